/*
 * Keeps the current user and selected student in memory for the whole process, mirrors every
 * change into PreferencesManager and lazily reloads from that cache on first read after a restart.
 * As an Observable it notifies observers after setCurrentUser or setCurrentSelectedStudent, so
 * screens can refresh when either changes. logOut drops the singleton and wipes the preferences,
 * so the next getInstance starts empty and the cache no longer refills it. The expiry and logout
 * checks read the UpdateConfig nested in the cached user's school config.
 */
package com.edu.tutelz.managers;

import android.content.Context;

import com.edu.tutelz.models.Student;
import com.edu.tutelz.models.UpdateConfig;
import com.edu.tutelz.models.User;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Observable;

public class UserManager extends Observable {

    private static UserManager instance;
    private User currentUser;
    private Student currentStudent;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public synchronized User getCurrentUser(Context context) {
        // Only a null field triggers a cache read, so while nothing is cached the preferences are
        // read again on every call.
        if (currentUser == null) {
            currentUser = PreferencesManager.newInstance(context).getCachedUser();
        }
        return currentUser;
    }

    public synchronized void setCurrentUser(Context context, User currentUser) {
        this.currentUser = currentUser;
        PreferencesManager.newInstance(context).cacheUser(currentUser);
        // setChanged must come first, otherwise Observable skips the notification.
        setChanged();
        notifyObservers();
    }

    /**
     * Student
     */
    public synchronized void setCurrentSelectedStudent(Context context, Student student) {
        currentStudent = student;
        PreferencesManager.newInstance(context).cacheStudent(student);
        setChanged();
        notifyObservers();
    }

    public synchronized Student getCurrentStudent(Context context) {
        if (currentStudent == null) {
            currentStudent = PreferencesManager.newInstance(context).getCachedStudent();
        }
        return currentStudent;
    }

    public void logOut(Context context) {
        currentUser = null;
        currentStudent = null;
        instance = null;
        PreferencesManager.newInstance(context).clearCache();
    }

    /**
     * Both the Firebase session and the cached user must exist; either one alone counts as not
     * authenticated.
     */
    public boolean isAuthenticated(Context context) {
        return FirebaseAuth.getInstance().getCurrentUser() != null &&
                UserManager.getInstance().getCurrentUser(context) != null;
    }

    public boolean isAppExpired(Context context) {
        User currentUser = UserManager.getInstance().getCurrentUser(context);
        // Any missing link in the chain user, school config, update config yields false, so absent
        // data never marks the app expired.
        if (currentUser != null && currentUser.getSchoolConfig() != null &&
                currentUser.getSchoolConfig().getUpdateConfig() != null) {
            return currentUser.getSchoolConfig().getUpdateConfig().isExpired();
        }
        return false;
    }

    public boolean isAppNeedsToLogout(Context context) {
        User currentUser = UserManager.getInstance().getCurrentUser(context);
        if (currentUser != null && currentUser.getSchoolConfig() != null &&
                currentUser.getSchoolConfig().getUpdateConfig() != null) {
            return currentUser.getSchoolConfig().getUpdateConfig().isNeedsLogOut();
        }
        return false;
    }

    public void cacheAppConfig(Context context, UpdateConfig updateConfig) {
        PreferencesManager.newInstance(context).cacheAppConfig(updateConfig);
    }

    public UpdateConfig getAppConfig(Context context) {
        return PreferencesManager.newInstance(context).getAppConfig();
    }

    /**
     * Replaces the entry with the same id in the cached user's student list and saves the user;
     * break stops at the first match.
     */
    public void changeCachedStudent(Context context, Student student) {
        User user = getCurrentUser(context);
        ArrayList<Student> students = user.getStudents();
        if (students != null) {
            for (int i = 0; i < students.size(); i++) {
                if (student.getId() == students.get(i).getId()) {
                    students.set(i, student);
                    // setCurrentUser notifies observers, and setCurrentSelectedStudent below may
                    // notify a second time for the same change.
                    setCurrentUser(context, user);
                    Student currentStudent = getCurrentStudent(context);
                    // The selected student is replaced only when it is the one being updated, so a
                    // different selected child stays as it was.
                    if (currentStudent != null && (currentStudent.getId() == student.getId())) {
                        setCurrentSelectedStudent(context, student);
                    }
                    break;
                }
            }
        }
    }
}
