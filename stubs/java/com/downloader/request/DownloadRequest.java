// Stand-in for PRDownloader's DownloadRequest, written for this app: one HTTP(S) GET into dirPath/fileName on its own thread; listeners run on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Set<DownloadRequest> RUNNING = new CopyOnWriteArraySet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private Object tag;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    /** Nothing pauses a download here, so this listener is never called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Returns the download id. */
    public int start(final OnDownloadListener listener) {
        RUNNING.add(this);
        // Each request gets its own new thread with no queue or limit, unlike PRDownloader's
        // shared thread pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "PRDownloader-" + url).start();
        // The id is the next value of a process-wide counter, so repeating the same url, folder
        // and file name gives a new id, unlike PRDownloader, where the id is derived from those
        // three.
        return NEXT_ID.getAndIncrement();
    }

    /** Called by PRDownloader.cancel. */
    public static void cancelByTag(Object tag) {
        for (DownloadRequest request : RUNNING) {
            if (tag != null && tag.equals(request.tag)) {
                request.cancelled = true;
                HttpURLConnection c = request.connection;
                if (c != null) {
                    c.disconnect();
                }
            }
        }
    }

    private void download(final OnDownloadListener listener) {
        if (onStartOrResumeListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onStartOrResumeListener.onStartOrResume();
                }
            });
        }
        Error error = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                error = new Error(false);
            } else {
                copy(connection.getInputStream(), Math.max(connection.getContentLengthLong(), 0));
            }
        } catch (IOException e) {
            error = new Error(true);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            RUNNING.remove(this);
        }
        if (cancelled || error != null) {
            file.delete();
        }
        final Error finalError = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                } else if (finalError != null) {
                    listener.onError(finalError);
                } else {
                    listener.onDownloadComplete();
                }
            }
        });
    }

    /** Reports progress each time the whole percent changes (once when the total is unknown). */
    private void copy(InputStream in, long total) throws IOException {
        file.getParentFile().mkdirs();
        long current = 0;
        int lastPercent = -2;
        byte[] buffer = new byte[8192];
        // Opening the stream truncates the file, so an existing partial file is never continued,
        // unlike PRDownloader, which can resume one.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            int n;
            while (!cancelled && (n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                int percent = total > 0 ? (int) (current * 100 / total) : -1;
                if (percent != lastPercent && onProgressListener != null) {
                    lastPercent = percent;
                    final Progress progress = new Progress(current, total);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onProgressListener.onProgress(progress);
                        }
                    });
                }
            }
        }
    }
}
