/*
 * Describes a remote media item by name, type and URL, and loads it. Images of type 2 become
 * drawables, decoded from cachedFile when it is set and otherwise downloaded on a new thread.
 * Other types hand their URL straight to the callback. downloadBitmap is a blocking
 * fetch-and-decode helper.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.common.ImageCallback;
import app.call.ServerHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import app.appointment.ui.ImageTask;
import app.appointment.ui.ResultCallback;
import app.callbacks.DispatchRunnable;

public final class RemoteMedia implements Serializable {
    public static final int DEFAULT_TYPE = 0;
    public final int type;
    public final String url;
    public File cachedFile;
    public final String name;
    public boolean loaded;

    public RemoteMedia(String name, int type, String url, boolean loaded) {
        super();
        this.name = name;
        this.type = type;
        this.url = url;
        this.loaded = loaded;
        return;
    }

    public static void downloadBitmapAsync(String url, ImageCallback callback) {
        // Each call starts its own thread, and DispatchRunnable receives the URL and the callback.
        Thread thread = new Thread(new DispatchRunnable(url, callback));
        thread.start();
    }

    // Images use the cached file when present, otherwise they are downloaded;
    // other media hand their URL to the callback.
    public final void loadInto(Context context, ResultCallback callback) {
        int type = this.type;
        if(type == 2) {
            File cached = this.cachedFile;
            if(cached != null) {
                // The cached file is decoded synchronously on the calling thread.
                callback.onResult(new BitmapDrawable(BitmapFactory.decodeFile(cached.getPath())));
                return;
            }
        }
        String url = this.url;
        if(type == 2) {
            // ImageTask receives this item, the context and the callback, and acts as the callback
            // for the asynchronous download.
            ImageTask task = new ImageTask(this, context, callback, 1);
            downloadBitmapAsync(url, task);
        }
        else {
            callback.loadSource(url);
        }
    }

    // Returns null when the download or decoding fails.
    public static Bitmap downloadBitmap(String url) {
        try {
            URL url_input = new URL(url);
            // Rebuilding the address through the multi-argument URI constructor percent-encodes
            // illegal characters, so a path "/a b.png" becomes "/a%20b.png"; toASCIIString also
            // encodes non-ASCII characters.
            URI uri = new URI(url_input.getProtocol(), url_input.getUserInfo(), url_input.getHost(), url_input.getPort(), url_input.getPath(), url_input.getQuery(), url_input.getRef());
            HttpURLConnection connection = (HttpURLConnection)new URL(uri.toASCIIString()).openConnection();
            try {
            // Request headers must be set before connect(), because HttpURLConnection rejects
            // changes once it is connected.
            connection.setRequestProperty("Referer", ServerHost.of("https://www.media-portal.example"));
            connection.connect();
            byte[] byteArray;
            try (InputStream inputStream = connection.getInputStream();
                 ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                byte[] bArr = new byte[2048];
                while (true) {
                    // Reads in 2048-byte chunks until read returns -1 at the end of the stream.
                    int read = inputStream.read(bArr);
                    if (read <= 0) {
                        break;
                    }
                    stream.write(bArr, 0, read);
                }
                byteArray = stream.toByteArray();
            }
            // decodeByteArray itself returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            } finally {
                connection.disconnect();
            }
        } catch (IOException | URISyntaxException | OutOfMemoryError ex) {
            return null;
        }
    }

}
