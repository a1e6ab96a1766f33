// Stand-in for Sceneform's Renderable (Sceneform is not served; Filament's native renderer cannot run here):
// a loaded model. Builder.build() reads the source (file, content or http(s) URI) off the main thread, checks
// it is a glTF model (binary .glb or JSON .gltf) and reads the names of its animations, then completes the
// future on the main thread, as Sceneform does; an unreadable or non-glTF source completes it exceptionally.
// Nothing is drawn.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.ar.sceneform.Node;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Renderable {
  private static final ExecutorService LOADER = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "sceneform-loader");
    t.setDaemon(true);
    return t;
  });

  private final Uri source;
  private final byte[] data;
  private final List<String> animationNames;

  protected Renderable(Uri source, byte[] data, List<String> animationNames) {
    this.source = source;
    this.data = data;
    this.animationNames = Collections.unmodifiableList(new ArrayList<>(animationNames));
  }

  protected Renderable(Renderable other) {
    this(other.source, other.data, other.animationNames);
  }

  public abstract Renderable makeCopy();

  public Uri getSource() {
    return source;
  }

  public int getSizeInBytes() {
    return data.length;
  }

  public List<String> getAnimationNames() {
    return animationNames;
  }

  public RenderableInstance createInstance(Node node) {
    return new RenderableInstance(node, this);
  }

  public abstract static class Builder<T extends Renderable, B extends Builder<T, B>> {
    protected Context context;
    protected Uri sourceUri;
    protected boolean isFilamentGltf;
    protected boolean asyncLoadEnabled;

    public B setSource(Context context, Uri sourceUri) {
      this.context = context;
      this.sourceUri = sourceUri;
      return getSelf();
    }

    public B setIsFilamentGltf(boolean isFilamentGltf) {
      this.isFilamentGltf = isFilamentGltf;
      return getSelf();
    }

    public B setAsyncLoadEnabled(boolean asyncLoadEnabled) {
      this.asyncLoadEnabled = asyncLoadEnabled;
      return getSelf();
    }

    public CompletableFuture<T> build() {
      final CompletableFuture<T> result = new CompletableFuture<>();
      final Handler main = new Handler(Looper.getMainLooper());
      if (sourceUri == null) {
        main.post(() -> result.completeExceptionally(
            new IllegalArgumentException("ModelRenderable must have a source.")));
        return result;
      }
      final Uri uri = sourceUri;
      final Context ctx = context;
      LOADER.execute(() -> {
        try {
          byte[] bytes = read(ctx, uri);
          List<String> names = readAnimationNames(bytes);
          T renderable = makeRenderable(uri, bytes, names);
          main.post(() -> result.complete(renderable));
        } catch (Exception e) {
          main.post(() -> result.completeExceptionally(e));
        }
      });
      return result;
    }

    protected abstract T makeRenderable(Uri source, byte[] data, List<String> animationNames);

    protected abstract B getSelf();
  }

  static byte[] read(Context context, Uri uri) throws IOException {
    String scheme = uri.getScheme();
    InputStream in;
    if (scheme == null || "file".equals(scheme)) {
      in = new FileInputStream(uri.getPath());
    } else if ("http".equals(scheme) || "https".equals(scheme)) {
      in = new URL(uri.toString()).openStream();
    } else {
      in = context.getContentResolver().openInputStream(uri);
      if (in == null) {
        throw new IOException("Cannot open " + uri);
      }
    }
    try (InputStream stream = in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] chunk = new byte[16384];
      int n;
      while ((n = stream.read(chunk)) > 0) {
        out.write(chunk, 0, n);
      }
      return out.toByteArray();
    }
  }

  // The glTF JSON of a .glb (its first chunk) or of a .gltf file; its animations' names.
  static List<String> readAnimationNames(byte[] bytes) throws IOException {
    String json;
    if (bytes.length >= 20 && bytes[0] == 'g' && bytes[1] == 'l' && bytes[2] == 'T'
        && bytes[3] == 'F') {
      ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
      int chunkLength = buffer.getInt(12);
      int chunkType = buffer.getInt(16);
      if (chunkType != 0x4E4F534A || 20 + chunkLength > bytes.length || chunkLength < 0) {
        throw new IOException("Malformed glb: no JSON chunk");
      }
      json = new String(bytes, 20, chunkLength, StandardCharsets.UTF_8);
    } else {
      json = new String(bytes, StandardCharsets.UTF_8).trim();
      if (!json.startsWith("{")) {
        throw new IOException("Not a glTF model");
      }
    }
    List<String> names = new ArrayList<>();
    try {
      JSONObject gltf = new JSONObject(json);
      if (!gltf.has("asset")) {
        throw new IOException("Not a glTF model: no asset");
      }
      JSONArray animations = gltf.optJSONArray("animations");
      for (int i = 0; animations != null && i < animations.length(); i++) {
        JSONObject animation = animations.optJSONObject(i);
        String name = animation != null ? animation.optString("name", "") : "";
        names.add(name.isEmpty() ? "animation_" + i : name);
      }
    } catch (org.json.JSONException e) {
      throw new IOException("Malformed glTF JSON: " + e.getMessage());
    }
    return names;
  }
}
