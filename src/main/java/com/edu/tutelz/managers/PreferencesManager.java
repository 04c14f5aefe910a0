/*
 * Persists the signed-in user, the selected student, per-page bulletin and gallery lists and an
 * update config as Gson JSON strings in the app's default SharedPreferences, plus one boolean flag
 * stored directly. Every cache method funnels into cacheObject and every typed getter passes its
 * key and a TypeToken to getCachedObject, so all entries share one preference file and one
 * serialization path. An instance holds only a Context, so separate instances read and write the
 * same data, and clearCache wipes every key at once, the flag included.
 */
package com.edu.tutelz.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.edu.tutelz.models.Bulletin;
import com.edu.tutelz.models.Gallery;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.models.UpdateConfig;
import com.edu.tutelz.models.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PreferencesManager {

    private static final String USER_KEY = "USER_KEY";
    private static final String STUDENT_KEY = "STUDENT_KEY";
    private static final String FCM_TOKEN_UPDATED_KEY = "FCM_TOKEN_UPDATED_KEY";
    /**
     * These are prefixes, not full keys: the page number is appended, so page 2 of bulletins lives
     * under BULLETINS_KEY_2 and each page is stored and replaced on its own.
     */
    private static final String BULLETINS_KEY = "BULLETINS_KEY_";
    private static final String GALLERIES_KEY = "GALLERIES_KEY_";
    private static final String APP_UPDATE_CONFIG = "APP_UPDATE_CONFIG";

    private final Context mContext;

    public PreferencesManager(Context context) {
        mContext = context;
    }

    public static PreferencesManager newInstance(Context context) {
        return new PreferencesManager(context);
    }

    public void cacheUser(User user) {
        cacheObject(user, USER_KEY);
    }

    public User getCachedUser() {
        Type type = new TypeToken<User>() {
        }.getType();
        return (User) getCachedObject(USER_KEY, type);
    }


    public void clearCache() {
        // Clears the entire default preference file, not only the keys named here, and commit
        // writes synchronously, so the data is gone by the time the call returns.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().clear().commit();
    }

    public void cacheFCMTokenUpdated(boolean updated) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().
                putBoolean(FCM_TOKEN_UPDATED_KEY, updated).commit();
    }

    public boolean isFCMTokenUpdated() {
        // Reads false when the flag was never written or after clearCache, so a fresh install and
        // a cleared session both count as not updated.
        return PreferenceManager.getDefaultSharedPreferences(mContext).
                getBoolean(FCM_TOKEN_UPDATED_KEY, false);
    }

    /**
     * Student
     */
    public void cacheStudent(Student student) {
        cacheObject(student, STUDENT_KEY);
    }

    public Student getCachedStudent() {
        Type type = new TypeToken<Student>() {
        }.getType();
        return (Student) getCachedObject(STUDENT_KEY, type);
    }

    private void cacheObject(Object object, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A null object is ignored rather than removing the key, so caching null leaves whatever
        // was stored before.
        if (object != null) {
            try {
                Gson gson = new Gson();
                String json = gson.toJson(object);
                // commit blocks until written; any serialization failure is printed and swallowed,
                // so callers get no signal that nothing was stored.
                prefs.edit().putString(key, json).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Object getCachedObject(String key, Type type) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        Object object = null;
        // A missing key and unparsable JSON both end as null, so callers can't tell never cached
        // from unreadable.
        String json = prefs.getString(key, null);
        if (json != null) {
            Gson gson = new Gson();
            try {
                // The TypeToken carries the full generic type, so list elements are built as the
                // model class rather than as generic maps; only JsonSyntaxException is caught
                // here.
                object = gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public void cacheBulletins(int pageNumber, ArrayList<Bulletin> bulletins) {
        String key = BULLETINS_KEY + pageNumber;
        cacheObject(bulletins, key);
    }

    public ArrayList<Bulletin> getCachedBulletins(int pageNumber) {
        String key = BULLETINS_KEY + pageNumber;
        Type type = new TypeToken<ArrayList<Bulletin>>() {
        }.getType();
        // The unchecked cast holds because the TypeToken above names exactly this type.
        return (ArrayList<Bulletin>) getCachedObject(key, type);
    }

    public void cacheGalleries(int pageNumber, ArrayList<Gallery> galleries) {
        String key = GALLERIES_KEY + pageNumber;
        cacheObject(galleries, key);
    }

    public ArrayList<Gallery> getCachedGalleries(int pageNumber) {
        String key = GALLERIES_KEY + pageNumber;
        Type type = new TypeToken<ArrayList<Gallery>>() {
        }.getType();
        return (ArrayList<Gallery>) getCachedObject(key, type);
    }

    public void cacheAppConfig(UpdateConfig updateConfig) {
        cacheObject(updateConfig, APP_UPDATE_CONFIG);
    }

    public UpdateConfig getAppConfig() {
        Type type = new TypeToken<UpdateConfig>() {
        }.getType();
        return (UpdateConfig) getCachedObject(APP_UPDATE_CONFIG, type);
    }
}
