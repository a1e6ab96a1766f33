package ar.bravotix;

import android.widget.Toast;

import app.callbacks.AssetDownloadCallback;

import java.util.function.Function;

/**
 * One Function covering several mappings chosen by kind. Cases 2 to 11 pass the argument to a
 * builder setter and return that setter's result.
 */
public final class TrackableMapper implements Function {
    // Selects which of the bundled mappings this instance performs.
    public final int kind;
    public final Object target;

    public TrackableMapper(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            default:
                AssetDownloadCallback assetDownloadCallback = (AssetDownloadCallback) this.target;
                Throwable loadError = (Throwable) obj;
                // getClass() throws NullPointerException early if the callback is null.
                assetDownloadCallback.getClass();
                // A null message is concatenated as the text "null". 1 = Toast.LENGTH_LONG.
                Toast.makeText(assetDownloadCallback.activity, "Unable to load remote model: " + loadError.getMessage(), 1).show();
                return null;
        }
    }
}
