// Stand-in for PRDownloader's OnStartOrResumeListener, written for this app: called on the main thread on start or resume.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
