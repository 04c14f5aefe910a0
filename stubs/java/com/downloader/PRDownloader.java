// Stand-in for PRDownloader's PRDownloader, written for this app: plain HTTP(S) downloads on background threads, cancel by tag.
package com.downloader;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops every running download with this tag and deletes its partial file. */
    public static void cancel(Object tag) {
        DownloadRequest.cancelByTag(tag);
    }
}
