// Stand-in for PRDownloader's Error, written for this app: a failed download, either a connection error or a server error.
package com.downloader;

public class Error {
    private final boolean connectionError;

    public Error(boolean connectionError) {
        this.connectionError = connectionError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }
}
