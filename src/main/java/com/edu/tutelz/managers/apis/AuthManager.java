/*
 * Signs a parent in by looking up their email or mobile number in the Firestore parents
 * collection, then loads the school document and stores the completed user through UserManager
 * before reporting success. Device registration and logout write or delete the device's document
 * under the parent's fcm_tokens path, while the password change goes over Volley as a PUT to the
 * REST backend. All Firestore listeners are bound to the activity passed in, and results reach
 * callers through CallbackWrapper, which forwards them only while the view is active.
 */
package com.edu.tutelz.managers.apis;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.edu.tutelz.managers.UserManager;
import com.edu.tutelz.managers.apis.network.ErrorListener;
import com.edu.tutelz.managers.apis.network.NetworkManager;
import com.edu.tutelz.managers.apis.network.NetworkRequest;
import com.edu.tutelz.managers.apis.requests.ChangePasswordRequest;
import com.edu.tutelz.managers.apis.responses.base.BaseResponse;
import com.edu.tutelz.models.SchoolConfig;
import com.edu.tutelz.models.User;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthManager extends BaseManager {

    private static final String TAG = AuthManager.class.getSimpleName();

    public AuthManager(AppCompatActivity context) {
        super(context);
    }

    public static AuthManager newInstance(AppCompatActivity context) {
        return new AuthManager(context);
    }

    public void loginByEmail(String email, final CallbackWrapper<User> onAuthResponseListener) {
        login("email", email, onAuthResponseListener);
    }

    /**
     * Runs the same parents lookup as loginByEmail, matching the mobile_number field; no code is
     * checked in this method.
     */
    public void verifyOTP(String mobileNumber, final CallbackWrapper<User> onAuthResponseListener) {
        login("mobile_number", mobileNumber, onAuthResponseListener);
    }

    /**
     * The value holds either an email or a mobile number and is matched by equality on
     * the given field of the parents collection. Listeners are scoped to the activity, so they are
     * removed once it stops.
     */
    private void login(String field, String value, final CallbackWrapper<User> onAuthResponseListener) {
        firebaseFirestore.collection(Constants.PARENTS).whereEqualTo(field, value).
                get().addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    ArrayList<User> users = parseResponse(task, User.class);
                    // When several parents share the value, only the first returned document is
                    // used.
                    if (!users.isEmpty()) {
                        User user = users.get(0);
                        fetchSchoolConfig(user, onAuthResponseListener);
                    } else {
                        // our user not existed in remote
                        // sign out from firebase
                        signOutFirebase();
                        // Success with null means no such parent, kept apart from onError for
                        // query failures; the Firebase session is ended in both cases so
                        // isAuthenticated reports false.
                        onAuthResponseListener.onSuccess(null);
                    }
                } else {
                    // sign out from firebase
                    signOutFirebase();
                    onAuthResponseListener.onError(getErrorMessage(task));
                }
            }
        });
    }

    public void fetchSchoolConfig(final User currentUser, final CallbackWrapper<User> onAuthResponseListener) {
        // The school document id comes from the build's SCHOOL_ID, not from the user record.
        firebaseFirestore.collection(Constants.SCHOOLS).document(getSchoolId()).get().addOnCompleteListener(mContext, new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    // If the school document does not exist this config is null, and the expiry
                    // and logout checks then report false.
                    SchoolConfig schoolConfig = parseResponse(task.getResult(), SchoolConfig.class);
                    // The config must be attached before setCurrentUser, because that call
                    // serializes the user to preferences and the expiry checks later read the
                    // config from that cached copy.
                    currentUser.setSchoolConfig(schoolConfig);
                    UserManager.getInstance().setCurrentUser(mContext, currentUser);
                    onAuthResponseListener.onSuccess(currentUser);
                } else {
                    onAuthResponseListener.onError(getErrorMessage(task.getException()));
                }
            }
        });
    }

    public void registerDevice(String token, String deviceId, int parentId, final CallbackWrapper<Void> onRegisterDeviceTokenListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // The int parent id fills the %s slot, giving e.g. /parents/42/fcm_tokens; the device id
        // names the document, so registering again overwrites the stored token instead of adding
        // one.
        String formatUrl = formatString(Constants.REGISTER_DEVICE, parentId);
        firebaseFirestore.collection(formatUrl).
                document(deviceId).set(map).addOnCompleteListener(mContext, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    onRegisterDeviceTokenListener.onSuccess(null);
                } else {
                    onRegisterDeviceTokenListener.onError(getErrorMessage(task.getException()));
                }
            }
        });
    }

    public void logout(String deviceId, int parentId, final CallbackWrapper<Void> onLogoutResponseListener) {
        String formatUrl = formatString(Constants.REGISTER_DEVICE, parentId);
        // Deletes the same document registerDevice wrote, removing this device's token; local user
        // data is not touched here.
        firebaseFirestore.collection(formatUrl).document(deviceId).delete().addOnCompleteListener(mContext, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    onLogoutResponseListener.onSuccess(null);
                } else {
                    onLogoutResponseListener.onError(getErrorMessage(task.getException()));
                }
            }
        });
    }

    public void changePassword(String tag, String newPassword, String passwordConfirmation, int parentId, final CallbackWrapper<ChangePasswordRequest> onChangePasswordListener) {
        String baseUrl = formatString(Constants.UPATE_PASSWORD, parentId);
        ErrorListener errorListener = new ErrorListener(mContext, false) {
            @Override
            protected void onError(String error) {
                onChangePasswordListener.onError(error);
            }
        };
        // Transport and HTTP failures reach errorListener, while a response the server marks
        // unsuccessful is handled in the listener below; both paths end in onError.
        NetworkRequest<BaseResponse> networkRequest = new NetworkRequest<>(Request.Method.PUT, baseUrl, errorListener);
        networkRequest.setResponseModel(BaseResponse.class);
        networkRequest.setHeaders(getHeaders(mContext));
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(newPassword, passwordConfirmation);
        // The body is the Gson JSON of a ChangePasswordRequest holding the new password and its
        // confirmation.
        networkRequest.setJsonBody(getJsonParams(changePasswordRequest));
        networkRequest.setResponseListener(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    onChangePasswordListener.onSuccess(null);
                } else {
                    onChangePasswordListener.onError(response.getErrors().getMessage());
                }
            }
        });
        NetworkManager.getInstance(mContext).addToRequestQueue(networkRequest, tag);
    }

    public void signOutFirebase() {
        // sign out from firebase
        if (FirebaseAuth.getInstance() != null) {
            Log.d(TAG, "firebase user is logged out");
            // Clears FirebaseAuth's current user, which makes isAuthenticated false even while a
            // cached user remains.
            FirebaseAuth.getInstance().signOut();
        }
    }
}
