/*
 * Downloads a file from a URL passed in the intent and reports progress while it does so.
 * onHandleIntent runs on the IntentService worker thread, so a blocking Retrofit call is
 * acceptable there. It reads the "download_url" extra and posts a notification, then streams the
 * response body into the app's external Downloads folder under a fixed file name. During the copy
 * it sends "message_progress" local broadcasts and updates the same notification about once per
 * second. A final broadcast carries progress 100 and the saved file's path. Every notification
 * call uses id 0, so each one replaces the previous entry.
 */
package com.sytarix.printapp.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytarix.printapp.R;
import com.sytarix.printapp.beans.Download;
import com.sytarix.printapp.net.ApiUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DownloadService extends IntentService {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String url;
    public DownloadService() {
        super("Download Service");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            url =
                    intent.getExtras().
                            getString("download_url", null);
        }
        // A missing, null or empty URL ends the intent before any notification is posted.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The manager and builder are kept in fields because sendNotification and
        // onDownloadComplete later rebuild the same notification from this builder.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this, "my_channel_id_01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.downloading_new_version))
                .setAutoCancel(true);
        notificationManager.notify(0, notificationBuilder.build());

        initDownload();
    }

    private void initDownload() {

        // execute() blocks until the response arrives, which is acceptable only because this runs
        // on the worker thread. An IOException from the network or from a null body is caught
        // below and shown as a toast.
        Call<ResponseBody> request = ApiUtils.getAPIService().downloadFileWithUrl(url);
        try {
            downloadFile(request.execute().body());

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void downloadFile(ResponseBody body) throws IOException {
        // Retrofit gives no body for an answer that is not a success.
        if (body == null) {
            throw new IOException(getString(R.string.text_error_general_msg));
        }

        int count;
        byte data[] = new byte[4096];
        // contentLength() can be -1 when the size is unknown, so the progress line guards against
        // fileSize <= 0.
        long fileSize = body.contentLength();
        InputStream bis = new BufferedInputStream(body.byteStream(), 8192);
        File outputFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getString(R.string.apk_file_name));
        OutputStream output = new FileOutputStream(outputFile);
        long total = 0;
        long startTime = System.currentTimeMillis();
        int timeCount = 1;
        while ((count = bis.read(data)) != -1) {

            total += count;
            // Sizes are converted to MiB for display; for example, 5,242,880 bytes becomes 5.0.
            double totalFileSize = (fileSize / (Math.pow(1024, 2)));
            double current = total / (Math.pow(1024, 2));

            // total * 100 is computed in long before dividing. For example, 1,048,576 bytes out of
            // 4,194,304 gives 25.
            int progress = fileSize > 0 ? (int) ((total * 100) / fileSize) : 0;

            long currentTime = System.currentTimeMillis() - startTime;

            Download download = new Download();
            download.setTotalFileSize(totalFileSize);

            // report progress at most once per second
            if (currentTime > 1000 * timeCount) {

                download.setCurrentFileSize(current);
                download.setProgress(progress);
                sendNotification(download);
                timeCount++;
            }

            output.write(data, 0, count);
        }
        // The completion broadcast carries the absolute path, which the receiver uses to locate
        // the downloaded file.
        onDownloadComplete(outputFile.getAbsolutePath());
        output.flush();
        output.close();
        bis.close();

    }

    /**
     * The listener broadcast and the notification are updated together. The bar's maximum is fixed
     * at 100 to match the percentage in the Download object.
     */
    private void sendNotification(Download download) {

        sendIntent(download);
        notificationBuilder.setProgress(100, download.getProgress(), false);
        notificationBuilder.setContentText(download.toString());
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void sendIntent(Download download) {

        Intent intent = new Intent("message_progress");

        intent.putExtra("progress_status", download);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void onDownloadComplete(String filePath) {

        Download download = new Download();
        download.setProgress(100);
        download.setFilePath(filePath);
        sendIntent(download);

        // setProgress(0, 0, false) removes the progress bar, so the reposted notification shows
        // only the finished text.
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(getString(R.string.file_downloaded));
        notificationManager.notify(0, notificationBuilder.build());

    }

    /**
     * Scales a byte count down by the largest whole power of 1024 not above it and returns no
     * unit. For example, 3,145,728 gives log base 1024 of about 2.16, so it is divided by 1024^2
     * to give 3.0.
     */
    public double getFileSize(long size) {
        if (size < 1024) {
            return size;
        }
        double unit = (Math.log(size) / Math.log(1024));

        return size / Math.pow(1024, (int) (unit));
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The null check covers removal before any intent has reached the notification setup.
        if (notificationManager != null)
            notificationManager.cancel(0);
    }

}
