// Stand-in for PRDownloader's OnPauseListener, written for this app: called on the main thread on pause.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
