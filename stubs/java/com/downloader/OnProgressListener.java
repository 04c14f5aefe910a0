// Stand-in for PRDownloader's OnProgressListener, written for this app: called on the main thread on progress.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
