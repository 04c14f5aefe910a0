/*
 * Holds one process-wide Volley RequestQueue; callers get it through getInstance, add tagged
 * requests and can later cancel them by tag.
 */
package com.edu.tutelz.managers.apis.network;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class NetworkManager {

    public static final String BASE_URL = "backend-service.example" + "/api/v1";

    private static NetworkManager networkManagerInstance;

    public RequestQueue mRequestQueue;

    /**
     * Uses the application context so the queue does not keep the first caller's activity alive.
     */
    private NetworkManager(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so two threads racing on first use cannot create two queues; the context
     * argument is ignored after the first call.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (networkManagerInstance == null) {
            networkManagerInstance = new NetworkManager(context);
        }
        return networkManagerInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        mRequestQueue.add(req);
    }

    public Cache getCache() {
        return mRequestQueue.getCache();
    }

    /**
     * Static and null-tolerant: before any getInstance call, or with a null tag, it does nothing.
     */
    public static void cancelAllRequests(String tag) {
        if (networkManagerInstance != null && networkManagerInstance.mRequestQueue != null && tag != null) {
            networkManagerInstance.mRequestQueue.cancelAll(tag);
        }
    }
}
