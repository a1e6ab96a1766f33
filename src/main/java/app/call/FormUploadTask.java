package app.call;

import android.util.Log;

import cz.msebera.android.httpclient.Consts;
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
 * Posts a file as a multipart form with redirect, size, count, expiry and signature fields, and
 * reports the outcome to the callback.
 */
public final class FormUploadTask implements Runnable {
    public final String url;
    public final String redirect;
    public final long maxFileSize;
    public final int maxFileCount;
    public final long expires;
    public final String signature;
    public final String fileName;
    public final File file;
    public final ArScreen callback;

    public FormUploadTask(String url, String redirect, long maxFileSize, int maxFileCount, long expires, String signature, String fileName, File file, ArScreen callback) {
        this.url = url;
        this.redirect = redirect;
        this.maxFileSize = maxFileSize;
        this.maxFileCount = maxFileCount;
        this.expires = expires;
        this.signature = signature;
        this.fileName = fileName;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void run() {
        File file = this.file;
        String fileName = this.fileName;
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

                builder.addPart("redirect", new StringBody(redirect, ContentType.TEXT_PLAIN));
                // Numeric fields are sent as decimal text, e.g. 10485760 becomes "10485760".
                builder.addPart("max_file_size", new StringBody("" + maxFileSize, ContentType.TEXT_PLAIN));
                builder.addPart("max_file_count", new StringBody("" + maxFileCount, ContentType.TEXT_PLAIN));
                builder.addPart("expires", new StringBody("" + expires, ContentType.TEXT_PLAIN));
                builder.addPart("signature", new StringBody(signature, ContentType.TEXT_PLAIN));
                // Two parts share the name "file": the file name as text first, then the file
                // contents.
                builder.addPart("file", new StringBody(fileName, ContentType.TEXT_PLAIN));

                FileBody fivd = new FileBody(file, ContentType.MULTIPART_FORM_DATA, fileName);
                builder.addPart("file", fivd);

                ProgressHttpEntity httpEntity = new ProgressHttpEntity(builder.build(), callback);
                postReq.setEntity(httpEntity);
                HttpResponse response = client.execute(postReq);
                InputStream respStream = response.getEntity().getContent();

                // Without a callback the body is not read and no outcome is reported.
                if (respStream != null && callback != null) {
                    Scanner s = new Scanner(respStream).useDelimiter("\\A");
                    // Read the whole response body before checking the status
                    if (s.hasNext()) {
                        s.next();
                    }

                    int status = response.getStatusLine().getStatusCode();
                    // Only 200 and 201 count as success. Any other status, including redirects,
                    // reports failure.
                    if (status == 200 || status == 201) {
                        callback.onUploadComplete();
                    } else {
                        callback.onUploadFailed();
                    }

                    respStream.close();
                    s.close();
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
