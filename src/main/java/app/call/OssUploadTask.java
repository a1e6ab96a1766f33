package app.call;

import android.util.Log;

import cz.msebera.android.httpclient.Consts;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import ar.ArScreen;

import app.media.ProgressHttpEntity;

/**
 * Posts a file as a multipart form with access key, policy, redirect and signature fields, and
 * reports the outcome to the callback.
 */
public final class OssUploadTask implements Runnable {
    public final String url;
    public final String accessKeyId;
    public final String policy;
    public final String redirect;
    public final String signature;
    public final String key;
    public final File file;
    public final ArScreen callback;

    public OssUploadTask(String url, String accessKeyId, String policy, String redirect, String signature, String key, File file, ArScreen callback) {
        this.url = url;
        this.accessKeyId = accessKeyId;
        this.policy = policy;
        this.redirect = redirect;
        this.signature = signature;
        this.key = key;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void run() {
        File file = this.file;
        String key = this.key;
        ArScreen callback = this.callback;

        // Try-with-resources closes the client. The outer catch only sees failures from creating
        // or closing it, and it only logs them.
        try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
            HttpPost postReq = new HttpPost(url);
            postReq.setHeader("User-Agent", "client-app");

            try {
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                builder.setCharset(Consts.UTF_8);

                // Part names are sent exactly as written, including the capitalised
                // "OSSAccessKeyId" and "Signature".
                builder.addPart("OSSAccessKeyId", new StringBody(accessKeyId, ContentType.TEXT_PLAIN));
                builder.addPart("policy", new StringBody(policy, ContentType.TEXT_PLAIN));
                builder.addPart("redirect", new StringBody(redirect, ContentType.TEXT_PLAIN));
                builder.addPart("Signature", new StringBody(signature, ContentType.TEXT_PLAIN));
                builder.addPart("key", new StringBody(key, ContentType.TEXT_PLAIN));

                // The file part is added after all text fields and carries the key as its file
                // name.
                FileBody fivd = new FileBody(file, ContentType.MULTIPART_FORM_DATA, key);
                builder.addPart("file", fivd);

                ProgressHttpEntity httpEntity = new ProgressHttpEntity(builder.build(), callback);
                postReq.setEntity(httpEntity);
                HttpResponse response = client.execute(postReq);
                HttpEntity respEntity = response.getEntity();
                InputStream respStream;

                int status = response.getStatusLine().getStatusCode();

                // 204 also counts as success here, and the body is not read on success.
                if (status == 200 || status == 201 || status == 204) {
                    callback.onUploadComplete();
                } else {
                    // On failure the body, when present, is drained and closed before the callback
                    // is told.
                    if (respEntity != null && (respStream = respEntity.getContent()) != null) {
                        Scanner s = new Scanner(respStream).useDelimiter("\\A");
                        // Read the whole response body before closing it
                        if (s.hasNext()) {
                            s.next();
                        }

                        respStream.close();
                        s.close();
                    }
                    callback.onUploadFailed();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onUploadFailed();
                }
            }
        } catch (IOException e) {
            Log.e("r", "Http client failed: " + e.getMessage());
        }
    }
}
