// Stand-in for Firebase Instance ID's InstanceIdResult, written for this app: carries the locally issued token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
