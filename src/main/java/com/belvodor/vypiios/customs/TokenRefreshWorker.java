/*
 * A WorkManager job that exchanges the stored auth token for a new one. It posts the current
 * token, the current appointment id and a JSON push registration as a UTF-8 form to the
 * appointment server's /service/app/refresh endpoint. A 201 reply whose JSON holds a "token" is
 * saved and the job succeeds. A missing token fails at once; every other outcome clears the stored
 * token and host, marks the socket disconnected, reconnects any live session and reports failure.
 */
package com.belvodor.vypiios.customs;

import app.ads.Account2;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.call.SocketController;

import com.belvodor.vypiios.BelvodorOS;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshWorker extends Worker {

    public final BelvodorOS app;

    public TokenRefreshWorker(Context context, WorkerParameters params) {
        super(context, params);

        // The context passed in must be the BelvodorOS application, or this cast throws.
        app = (BelvodorOS)context;
    }

    @Override
    public ListenableWorker.Result doWork() {
        String token = app.appointments.getAuthHash();

        // Silently fail if there is no token!
        if (token == null)
            return new ListenableWorker.Result.Failure();

        Account2 mCurrentAppointment = app.getCurrentAppointment();

        try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
            // The request URL is based on the current appointment's serverUrl, so
            // getCurrentAppointment must return non-null here.
            HttpPost postRequest = new HttpPost(mCurrentAppointment.serverUrl + "/service/app/refresh");
            postRequest.setHeader("User-Agent", "example-app");

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("token", token));
                nameValuePairs.add(new BasicNameValuePair("hash",
                                                          mCurrentAppointment.id));

                // Provide push notification token with same tokenRefresh request
                JSONObject pushContent = new JSONObject();

                // The fields are type, the device language code such as "en", and
                // sessionStore.pendingUrl as the push token; a JSONException is only printed, so
                // the request is still sent with whichever fields were added.
                try {
                    pushContent.put("type", "fcm");
                    pushContent.put("language", Locale.getDefault().getLanguage());
                    pushContent.put("token", app.sessionStore.pendingUrl);
                }
                catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }

                // Add JSONObject pushContent as string
                nameValuePairs.add(new BasicNameValuePair("pushNotification", pushContent.toString()));

                postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));

                HttpResponse httpResponse = httpClient.execute(postRequest);
                InputStream content = httpResponse.getEntity().getContent();
                if (content != null) {
                    // The status is compared as text, so only exactly 201 counts; a 200, for
                    // example, still takes the failure path.
                    String statusCode = "" + httpResponse.getStatusLine().getStatusCode();
                    String body = "";

                    // The \A delimiter makes the whole stream one token, and an empty response
                    // leaves body as "".
                    try (Scanner scanner = new Scanner(content).useDelimiter("\\A")) {
                        if (scanner.hasNext())
                            body = scanner.next();

                        if (statusCode.equals("201")) {
                            try {
                                JSONObject rspObject = new JSONObject(body);
                                // A missing "token" key throws JSONException, which is logged and
                                // then falls through to clearing the stored credentials.
                                app.appointments.saveAuthHash(rspObject.getString("token"));

                                // These are closed explicitly because the return skips the close
                                // further down; try-with-resources then closes the scanner once
                                // more.
                                content.close();
                                scanner.close();

                                return new ListenableWorker.Result.Success(Data.EMPTY);
                            }
                            catch (JSONException jsonException) {
                                Log.e("TokenRefreshWoker",
                                        "Failed to read token from JSON: " + jsonException.getMessage());
                            }
                        }
                        else
                            Log.e("TokenRefreshWoker", "Failed to refresh token, status code was " + statusCode);
                    }

                    content.close();
                }
            }
            catch (IOException e) {
                Log.e("TokenRefreshWoker", "Failed to build HTTP token refresh post request: " + e.getMessage());
            }
        }
        catch (IOException e) {
            Log.e("TokenRefreshWoker", "Http client failed: " + e.getMessage());
        }

        // Reached after a non-201 status, unreadable JSON, or an I/O error while building or
        // sending the request.
        app.appointments.clearAuthHash();
        app.appointments.clearHost();

        // Reset the connection state
        SocketController socket = app.rtcManager;

        // An unknown state stays null, and true becomes false.
        socket.connected = socket.connected == null ? null : false;

        if (socket.session != null) {
            // Disconnecting and then connecting makes the live session reconnect.
            socket.session.socket.disconnect();
            socket.session.socket.connect();
        }

        return new ListenableWorker.Result.Failure();
    }
}
