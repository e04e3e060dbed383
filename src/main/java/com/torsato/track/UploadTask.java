/*
 * Sends one encrypted tracking string to the configured track URL as a gzip-compressed POST body,
 * on a pool thread queued by TrackReporter.upload. A 200 response removes that exact string from
 * TrackCache, so only acknowledged events leave local storage. Any other status, or an
 * IOException, leaves the string in place for the next track call to resend. The response body is
 * read only to log it.
 */
package com.torsato.track;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class UploadTask implements Runnable {
    final String payload;
    final Context context;

    UploadTask(String payload, Context context) {
        this.payload = payload;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // The target URL is read from SdkConfig each time the task runs.
            URL url = new URL(SdkConfig.getInstance().getTrackUrl());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Declares the body gzip-compressed, matching what TrackReporter.gzip produces.
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("sdk_type", "usdk");
            connection.setRequestProperty("sdk_version", "2.1.5");
            // Both connect and read time out after 20 seconds, so a stalled server cannot hold a
            // pool thread indefinitely.
            connection.setReadTimeout(20000);
            connection.setConnectTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            byte[] gzipData = TrackReporter.gzip(payload);
            // A null result from gzip, for example for an empty payload, sends nothing and leaves
            // the entry cached.
            if (gzipData != null) {
                OutputStream stream = connection.getOutputStream();
                stream.write(gzipData);
                stream.flush();
                stream.close();

                // getResponseCode completes the request. Only HTTP 200 counts as delivered, so
                // other 2xx codes leave the entry cached.
                int rspCode = connection.getResponseCode();
                Log.d(TrackReporter.LOG_TAG,"du rsp:" + rspCode);
                if (rspCode == HttpURLConnection.HTTP_OK) {
                    // The entry is deleted before the body is read, so a failure while reading the
                    // response does not cause a resend.
                    TrackCache.getInstance(context).delete(payload);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        Log.d(TrackReporter.LOG_TAG,"du...return msg: " + line);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TrackReporter.LOG_TAG,"du IOException");
            e.printStackTrace();
        }
    }



}
