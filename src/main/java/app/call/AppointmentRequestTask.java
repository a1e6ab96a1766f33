/*
 * Sends one form-encoded POST to the appointment endpoint under baseUrl and reports the outcome to
 * an optional ApiResponseCallback. The type field picks the action. Type 0 answers a queued
 * appointment with accept or decline. Any other value reports a received call and reuses accept as
 * the locked flag. run builds the client, the form and the request, executes it, then maps the
 * status code to onSuccess or onError.
 */
package app.call;

import android.util.Log;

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

public final class AppointmentRequestTask implements Runnable {
   public final int type;
   public final String baseUrl;
   public final boolean accept;
   public final String token;
   public final String accountHash;
   public final String hash;
   public final ApiResponseCallback listener;

   public AppointmentRequestTask(String baseUrl, boolean accept, String token, String accountHash, String hash, ApiResponseCallback listener, int type) {
      this.type = type;
      this.baseUrl = baseUrl;
      this.accept = accept;
      this.token = token;
      this.accountHash = accountHash;
      this.hash = hash;
      this.listener = listener;
   }

   @Override
   public final void run() {
      ApiResponseCallback listener = this.listener;
      try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
         HttpPost post = new HttpPost(this.baseUrl + "/service/app/ia");
         post.setHeader("User-Agent", "example-app");
         try {
            ArrayList<NameValuePair> params = new ArrayList<>();
            // Example: type 0 with accept false sends action=decline; type 1 with accept true
            // sends action=callReceived and locked=true.
            switch (this.type) {
               case 0:
                  params.add(new BasicNameValuePair("action", this.accept ? "accept" : "decline"));
                  break;
               default:
                  params.add(new BasicNameValuePair("action", "callReceived"));
                  params.add(new BasicNameValuePair("locked", this.accept ? "true" : "false"));
                  break;
            }
            // The token, accountHash and hash pairs follow the action fields in every request,
            // whatever the type.
            params.add(new BasicNameValuePair("token", this.token));
            params.add(new BasicNameValuePair("accountHash", this.accountHash));
            params.add(new BasicNameValuePair("hash", this.hash));
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse response = client.execute(post);
            // The listener hears nothing when it is null or when the response entity yields no
            // content stream.
            if (listener != null) {
               InputStream content = response.getEntity().getContent();
               if (content != null) {
                  // Only 201 counts as success; any other code, including 200, goes to onError as
                  // its decimal string, for example "404".
                  String status = "" + response.getStatusLine().getStatusCode();
                  if (!status.equals("201")) {
                     listener.onError(status);
                  } else {
                     listener.onSuccess();
                  }
                  content.close();
               }
            }
         } catch (IOException e) {
            // Failures while encoding the form or executing the request land here, and the logged
            // text depends on type.
            if (listener != null) {
               listener.onError(e.getMessage());
            }
            Log.e("r", (this.type == 0
                  ? "Failed to build accept queue appointment post request: "
                  : "Failed to build call received post request: ") + e.getMessage());
         }
      } catch (IOException e) {
         // Reached when creating or closing the client throws an IOException.
         if (listener != null) {
            listener.onError(e.getMessage());
         }
         Log.e("r", "Http client failed: " + e.getMessage());
      }
   }
}
