/*
 * Creates the threads for font work, each a FontThread carrying the fixed name and priority value
 * set in the constructor.
 */
package fonts;

import java.util.concurrent.ThreadFactory;

public final class FontThreadFactory implements ThreadFactory {
    public final String mName;
    public final int mPriority;

    public FontThreadFactory() {
        this.mName = "fonts-androidx";
        this.mPriority = 10;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable r) {
        return new FontThread(r, this.mName, this.mPriority);
    }
}
