/*
 * Builds a JSON body that nests one device record under the key device, holding a push token, a
 * device UUID and a parent id. Each outer constructor passes its arguments to the matching inner
 * constructor.
 */
package com.edu.tutelz.managers.apis.requests;

import com.google.gson.annotations.SerializedName;

public class DeviceRequest {
    class Device {
        @SerializedName("device_token")
        private String fcmToken;

        @SerializedName("device_uuid")
        private String deviceId;

        @SerializedName("parent_id")
        private String parentId;

        public Device(String fcmToken, String deviceId, int parentId) {
            this.fcmToken = fcmToken;
            this.deviceId = deviceId;
            // The int parent id is stored as text, so Gson writes it as a JSON string: 42 becomes
            // "42".
            this.parentId = String.valueOf(parentId);
        }

        /**
         * Leaves fcmToken null, and Gson omits null fields by default, so this body carries only
         * device_uuid and parent_id.
         */
        public Device(String deviceId, int parentId) {
            this.deviceId = deviceId;
            this.parentId = String.valueOf(parentId);
        }
    }

    Device device;

    public DeviceRequest(String fcmToken, String deviceId, int parentId) {
        this.device = new Device(fcmToken, deviceId, parentId);
    }

    public DeviceRequest(String deviceId, int parentId) {
        this.device = new Device(deviceId, parentId);
    }
}
