/*
 * Firestore model of app update rules: a minimum version code and a flag that asks for log-out.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;

public class UpdateConfig extends BaseModel {
    @PropertyName("min_version_code")
    private int minVersionCode;

    @PropertyName("needs_log_out")
    private boolean needsLogOut;

    @PropertyName("min_version_code")
    public int getMinVersionCode() {
        return minVersionCode;
    }

    @PropertyName("needs_log_out")
    public boolean isNeedsLogOut() {
        return needsLogOut;
    }

    /**
     * True when the minimum version code is greater than 10; excluded so Firestore does not map it
     * as a property.
     */
    @Exclude
    public boolean isExpired() {
        return minVersionCode > 10;
    }
}
