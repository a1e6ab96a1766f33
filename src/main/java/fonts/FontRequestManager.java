/*
 * Resolves a font request to a Typeface. It checks a name-keyed cache first, and on a miss asks
 * FontProvider for font files and builds a typeface from them. Results come back as FontResult,
 * holding either the typeface or a status code. The static block also sets up a single-thread
 * executor, a lock object and a DataMap of pending callbacks, all shared statically.
 */
package fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import app.pipeline.ErrorInfo;

import providers.FontProvider;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import graphics.TypefaceBuilder;

import requests.FontRequest;

import cache.DataMap;
import cache.TypefaceCache;

public abstract class FontRequestManager {
    public static final TypefaceCache typefaceCache = new TypefaceCache(16);
    public static final ThreadPoolExecutor fontRequestExecutor;
    public static final Object lock;
    public static final DataMap pendingRequestCallbacks;

    static {
        FontThreadFactory fontThreadFactory = new FontThreadFactory();
        // With core size 0, max 1 and an unbounded queue, tasks wait in the queue and run one at a
        // time on at most one thread, which ends after 10 seconds idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                0, 1,
                10000, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque(),
                fontThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        fontRequestExecutor = threadPoolExecutor;
        lock = new Object();
        pendingRequestCallbacks = new DataMap();
    }

    /**
     * Possible status codes: -1 when the provider package is not found, -2 when the provider
     * status is 1, -3 for other failures, 1 when no font files come back, or a positive per-file
     * code.
     */
    public static FontResult fetchTypeface(String fontName, Context context, FontRequest requestCallback, int style) {
        Typeface typeface = (Typeface) typefaceCache.get(fontName);
        if (typeface != null) {
            return new FontResult(typeface);
        }
        try {
            ErrorInfo fontRequestResult = FontProvider.fetchFonts(context, requestCallback);
            int resultCode = -3;
            switch (fontRequestResult.statusCode) {
                case 0:
                    FontFileInfo[] fontFileInfos = (FontFileInfo[]) fontRequestResult.fonts;
                    // Per-file codes [0, 0, 2] give 2, [0, -1] give -3, and all zeros give 0,
                    // which is the only case that goes on to build a typeface.
                    if (fontFileInfos != null && fontFileInfos.length != 0) {
                        int length = fontFileInfos.length;
                        int i = 0;
                        resultCode = 0;
                        // The first non-zero per-file result decides; negative ones map to -3.
                        while (i < length) {
                            int resultCode2 = fontFileInfos[i].resultCode;
                            if (resultCode2 == 0) {
                                i++;
                            } else if (resultCode2 >= 0) {
                                resultCode = resultCode2;
                                break;
                            } else {
                                resultCode = -3;
                                break;
                            }
                        }
                    } else {
                        resultCode = 1;
                    }
                    if (resultCode == 0) {
                        // Only a typeface that was built is cached, under fontName, so later calls
                        // with that name skip the provider; a null build yields -3.
                        Typeface newTypeface = TypefaceBuilder.instance.createFromFonts(context, (FontFileInfo[]) fontRequestResult.fonts, style);
                        if (newTypeface != null) {
                            typefaceCache.put(fontName, newTypeface);
                            return new FontResult(newTypeface);
                        }
                        return new FontResult(-3);
                    }
                    return new FontResult(resultCode);
                case 1:
                    return new FontResult(-2);
                default:
                    return new FontResult(-3);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return new FontResult(-1);
        }
    }
}
