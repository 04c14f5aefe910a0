/*
 * Downloads a file with PRDownloader into app-private storage and mirrors its progress in a
 * notification that, on completion, opens the file as a PDF. Each instance takes one notification
 * id from a static counter at construction and keeps one reused builder, so an instance tracks a
 * single download's notification. A static list of the ids of running downloads lets cancelByTag
 * clear their notifications before it cancels the requests. Both completion and error end in the
 * caller's OnDownloadCompleteListener.
 */
package com.edu.tutelz.managers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.edu.tutelz.R;
import com.edu.tutelz.fcm.FirebaseMessagingService;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.view.activities.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DownloadManager extends BaseManager {
    private static final String TAG = "DownloadManager";
    /**
     * Static counter starting at 5000; each new instance takes the current value and advances it,
     * so the first instance gets 5000 and the second 5001.
     */
    private static int DOWNLOAD_NOTIFICATION_ID = 5000;
    /**
     * Shared by all instances: an id is added when its download starts and removed when it
     * completes, and cancelByTag cancels every notification still listed.
     */
    private static ArrayList<Integer> notificationIdsList = new ArrayList<>();
    /**
     * One builder per instance, updated in place, so settings from earlier updates carry over into
     * later ones.
     */
    private NotificationCompat.Builder notificationBuilder;
    private final int notificationId = DOWNLOAD_NOTIFICATION_ID++;

    public static DownloadManager newInstance(MainActivity activity) {
        return new DownloadManager(activity);
    }

    public DownloadManager(MainActivity activity) {
        super(activity);
        initNotificationBuilder();
    }

    public interface OnDownloadCompleteListener {
        void onDownloadCompleted(File file);

        void onError(String message);
    }

    public void downloadFile(String requestTag, String url, OnDownloadCompleteListener listener) {
        // Path and name are computed once and captured as finals, so the completion callback
        // rebuilds the same file the downloader wrote.
        final String downloadedDirPath = getDownloadedDirPath();
        final String downloadedFileName = getDownloadedFileName();
        DownloadRequest request = PRDownloader.download(url, downloadedDirPath, downloadedFileName)
                .build();
        request.setTag(requestTag);
        // Listed before the request starts, so a cancelByTag during the download also clears this
        // notification.
        notificationIdsList.add(notificationId);
        request.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {

            }
        }).setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {

            }
        }).setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        }).setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Worked example: 512 of 2048 bytes gives 25 and posts nothing, while 1024 gives
                // 50 and posts. If totalBytes is 0, the division yields NaN or infinity, which the
                // cast turns into 0 or Integer.MAX_VALUE.
                int percent = (int) ((double) progress.currentBytes / (double) progress.totalBytes * 100);
                Log.d(TAG, percent +" >>");
                // Updates go out only on multiples of ten below 100; the 100% notification comes
                // from the completion path together with its open-file intent.
                if(percent < 100 && percent%10 == 0) {
                    generateNotification(mContext.getString(R.string.downloading), percent, null);
                }
            }
        }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete()
            {
                Handler handler = new Handler();
                // Runs one second after completion. The id leaves the shared list before the final
                // notification is posted, so a later cancelByTag does not clear the finished
                // notice.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(downloadedDirPath + "/" + downloadedFileName);
                        notificationIdsList.remove(Integer.valueOf(notificationId));
                        // Tapping the final notification opens the chooser built by openPdfFile.
                        generateNotification(mContext.getString(R.string.downloaded), 100, openPdfFile(file));
                        listener.onDownloadCompleted(file);
                    }
                }, 1000);
            }
            @Override
            public void onError(com.downloader.Error error) {
                String errorMessage = mContext.getString(R.string.server_error);
                // Connection errors get the network message; all other errors keep the
                // server-error message.
                if(error.isConnectionError())
                    errorMessage = mContext.getString(R.string.network_error);
                listener.onError(errorMessage);
                ((MainActivity) mContext).showMessage(errorMessage);
                // Removes only this download's progress notification.
                cancelDownloadingNotification();
            }
        });
    }

    /**
     * Resolves to a downloads folder under the app's internal files directory.
     */
    private String getDownloadedDirPath() {
        return new File(mContext.getFilesDir(),"downloads").getPath();
    }

    private String getDownloadedFileName() {
        // The name has one-second resolution; the notification id keeps two downloads started in
        // the same second apart.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        return mContext.getString(R.string.app_name) + "_" + timeStamp + "_" + notificationId + ".pdf";
    }

    private void initNotificationBuilder() {
        // Registers the shared channel first; setChannelId then routes this notification to that
        // channel on API 26 and later.
        FirebaseMessagingService.createNotificationChannel(mContext);
        notificationBuilder = new NotificationCompat.Builder(mContext);
        // setAutoCancel is called twice, and the later true wins, so tapping the notification
        // dismisses it.
        notificationBuilder.setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(mContext, R.color.dusty_orange))
                .setContentText(mContext.getString(R.string.downloading))
                .setProgress(100, 0, false)
                .setChannelId(FirebaseMessagingService.CHANNEL_ID)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mContext.getString(R.string.downloading)));
    }

    /**
     * Synchronized because it changes the shared builder. A null message keeps the previous text,
     * and once a content intent or high priority is set, it stays on the builder.
     */
    private synchronized void generateNotification(String message, int progress, Intent intent) {
        if(intent != null) {
            // The request code is the notification's id, so each notification opens its own file.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
            notificationBuilder.setContentIntent(pendingIntent);
        }
        if(progress == 100)
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        if(message != null) {
            notificationBuilder.setContentText(message);
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        // Maximum of 100 and determinate, so the progress value is read as a percentage.
        notificationBuilder.setProgress(100, progress, false);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id is used each time, so every call replaces this download's previous
        // notification rather than adding a new one.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private Intent openPdfFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for the app, and the file must lie in a
        // path that provider exposes; otherwise getUriForFile throws IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(mContext, "com.edu.tutelz.rmsi.fileprovider", file);
        intent.setDataAndType(fileUri, "application/pdf");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Grants the chosen viewer read access to the content URI; NO_HISTORY keeps the viewer out
        // of the back stack.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Wraps the intent in a chooser titled "Open File", so the user picks which app views the
        // PDF.
        return Intent.createChooser(intent, "Open File");
    }

    /**
     * Clears the notifications of downloads still running first, then cancels every request with
     * this tag.
     */
    public static void cancelByTag(Context context, String requestTag) {
        cancelDownloadingNotifications(context);
        PRDownloader.cancel(requestTag);
    }

    private static void cancelDownloadingNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Walks every listed id, not only those of requests with this tag, and leaves the list
        // unchanged.
        for (Integer notificationId : notificationIdsList) {
            notificationManager.cancel(notificationId);
        }
    }

    private void cancelDownloadingNotification() {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
