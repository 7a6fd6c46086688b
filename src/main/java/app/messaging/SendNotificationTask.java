/*
 * Posts one JSON payload to the FCM endpoint on AsyncTask's background thread, then passes the
 * reply body to the callback on the main thread. doInBackground builds and sends the POST and
 * reads the reply, and onPostExecute hands the result on. Callers must pass both params in order.
 */
package app.messaging;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.callbacks.ResponseCallback;

/**
 * Sends one push alert through the FCM HTTP endpoint: params[0] is the JSON payload ("to" token
 * and "data"), params[1] the server key read from Firestore. The answer (or null on failure) goes
 * to the callback.
 */
public final class SendNotificationTask extends AsyncTask<String, Void, String> {
    public static final String FCM_URL = "https://fcm.googleapis.com/fcm/send";
    public final ResponseCallback callback;

    public SendNotificationTask(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(FCM_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // A call with fewer than two params throws here; the catch turns that into a null
            // result.
            connection.setRequestProperty("Authorization", "key=" + params[1]);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params[0].getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder response = new StringBuilder();
            // getInputStream throws on an HTTP error status such as 401, so a rejected request
            // also ends in the catch and returns null.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                // readLine drops line breaks, so a multi-line reply arrives as one joined string.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // connection stays null if the URL or openConnection failed; otherwise it is closed on
            // success and failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected final void onPostExecute(String result) {
        // With no callback the result is simply dropped.
        if (callback != null) {
            callback.onResponse(result);
        }
    }
}
