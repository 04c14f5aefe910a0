// Stand-in for PRDownloader's OnDownloadListener, written for this app: completion or error, called on the main thread.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
