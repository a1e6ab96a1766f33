/*
 * Acts as a Function that turns a failed model load into a long toast on the AR screen. The
 * argument is cast to Throwable, and its message is appended to a prefix that names the cached
 * model for mode 0 and the remote model for any other mode. Both branches return null, so a chain
 * that maps the failure gets no value back.
 */
package app.callbacks;

import android.widget.Toast;

import com.belvodor.vypiios.activities.ArActivity;

import java.util.function.Function;

public final class ModelLoadErrorHandler implements Function {

    public final int mode;
    public final ArActivity activity;

    public ModelLoadErrorHandler(ArActivity paramArActivity, int paramInt) {
        this.mode = paramInt;
        this.activity = paramArActivity;
    }

    /**
     * A non-Throwable argument makes the cast throw ClassCastException, and a null message is
     * appended as the text null.
     */
    public Object apply(Object paramObject) {
        switch (this.mode) {
            default:
                ArActivity arActivity2 = this.activity;
                Throwable throwable2 = (Throwable) paramObject;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("Unable to load remote model: ");
                stringBuilder2.append(throwable2.getMessage());
                Toast.makeText(arActivity2, stringBuilder2.toString(), 1).show();
                return null;
            case 0:
                ArActivity arActivity1 = this.activity;
                Throwable throwable1 = (Throwable) paramObject;
                StringBuilder stringBuilder1 = new StringBuilder();
                stringBuilder1.append("Unable to load cached model: ");
                stringBuilder1.append(throwable1.getMessage());
                Toast.makeText(arActivity1, stringBuilder1.toString(), 1).show();
                return null;
        }
    }
}
