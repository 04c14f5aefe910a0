// Stand-in for PRDownloader's OnCancelListener, written for this app: called on the main thread on cancel.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
