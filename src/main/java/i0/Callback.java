package i0;

import android.util.Log;

import app.call.ApiResponseCallback;
import app.call.ServerHost;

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
import java.util.Scanner;

/**
 * The app's HTTP login request (an app class that only sits in this package). Kind 3, the only
 * kind the app builds, posts the credentials as a UTF-8 form to {baseUrl}/service/app/login and
 * hands the status code and the body, both as text, to the callback; a failure reaches the
 * callback's onError.
 */
public final class Callback implements Runnable {
    public final int kind;
    public final String baseUrl;
    public final String username;
    public final String password;
    public final String companyHash;
    public final ApiResponseCallback callback;

    public Callback(String baseUrl, String username, String password, String companyHash, ApiResponseCallback callback, int kind) {
        this.kind = kind;
        this.baseUrl = baseUrl;
        this.username = username;
        this.password = password;
        this.companyHash = companyHash;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The login sheet passes no server unless its debug field is filled in.
        String server = this.baseUrl == null || this.baseUrl.length() == 0 ? ServerHost.of("https://www.media-host.example") : this.baseUrl;
        try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
            HttpPost post = new HttpPost(server + "/service/app/login");
            post.setHeader("User-Agent", "example-app");
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("username", this.username));
            params.add(new BasicNameValuePair("password", this.password));
            // Without a company the server answers with every account of the user.
            if (this.companyHash != null) {
                params.add(new BasicNameValuePair("companyHash", this.companyHash));
            }
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse response = client.execute(post);
            String status = "" + response.getStatusLine().getStatusCode();
            String body = "";
            InputStream content = response.getEntity() == null ? null : response.getEntity().getContent();
            if (content != null) {
                try (Scanner scanner = new Scanner(content, "UTF-8").useDelimiter("\\A")) {
                    if (scanner.hasNext()) {
                        body = scanner.next();
                    }
                }
            }
            this.callback.call(status, body);
        } catch (IOException e) {
            Log.e("Login", "Login request failed: " + e.getMessage());
            this.callback.onError(e.getMessage() == null ? "" : e.getMessage());
        }
    }
}
