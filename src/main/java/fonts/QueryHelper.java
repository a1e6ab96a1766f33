/*
 * Forwards a content query to ContentResolver.query unchanged, except that the last argument, held
 * as a plain Object, is cast to CancellationSignal.
 */
package fonts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

public abstract class QueryHelper {
    public static Cursor query(ContentResolver resolver, Uri uri,
            String[] strings, String str, String[] strs, String str2,
            Object cancellationSignal) {
        return resolver.query(uri, strings, str, strs, str2, (CancellationSignal) cancellationSignal);
    }
}
