/*
 * Counts completions of a fixed number of parallel requests and calls the listener when the count
 * reaches that number, passing along any error text appended through onError.
 */
package com.edu.tutelz.managers.apis.network;

import java.util.LinkedList;
import java.util.Queue;

public class SynchronizedRequests {
    int numberOfRequests;
    private OnRequestsFinishedListener onRequestsFinishedListener;
    Queue<Integer> requests;
    private String errorMessage;

    public SynchronizedRequests(int numberOfRequests, OnRequestsFinishedListener onRequestsFinishedListener) {
        this.numberOfRequests = numberOfRequests;
        this.onRequestsFinishedListener = onRequestsFinishedListener;
        requests = new LinkedList<>();
        errorMessage = "";
    }

    /**
     * Each call adds one entry. With numberOfRequests 3, the third call fires the listener; a
     * fourth makes the size 4, so the listener never fires twice. The listener runs inside the
     * lock, on the calling thread.
     */
    public synchronized void onFetchedRequest() {
        requests.add(1);
        if (requests.size() == numberOfRequests) {
            onRequestsFinishedListener.onRequestsFinished(errorMessage);
        }
    }

    public synchronized void onError(String errorMessage) {
        this.errorMessage += errorMessage;
    }

    public interface OnRequestsFinishedListener {
        void onRequestsFinished(String requestsError);
    }
}
