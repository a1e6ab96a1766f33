/*
 * Lazily creates one shared handler thread named MLHandler and wraps its looper in a handler.
 * runAsync builds a task around the callable, hands it to MainThreadExecutor, and returns the
 * field a of the source object it created. MainThreadExecutor posts to this same handler, so the
 * callable runs on MLHandler, not on the UI thread.
 */
package app.support;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;

import o7.r_2;

public final class BackgroundHandler
{
    public static final Object lock = new Object();
    public static BackgroundHandler instance;
    public final e7.d_2 handler;

    public BackgroundHandler(Looper looper){
        handler = new e7.d_2(looper, 3);
    }

    public static BackgroundHandler getInstance(){
        BackgroundHandler backgroundHandler;

        // The lock makes concurrent first callers share a single thread and instance. The thread
        // is started before getLooper, so a looper exists to hand over.
        synchronized (lock) {
            if (instance == null) {
                HandlerThread handlerThread = new HandlerThread("MLHandler", 9);

                handlerThread.start();

                instance = new BackgroundHandler(handlerThread.getLooper());
            }

            backgroundHandler = instance;
        }

        return backgroundHandler;
    }

    public static r_2 runAsync(Callable callable)
    {
        o7.j_2 taskSource = new o7.j_2();

        androidx.appcompat.widget.j_2 task = new androidx.appcompat.widget.j_2(callable, taskSource, 25);

        MainThreadExecutor.INSTANCE.execute(task);

        return taskSource.a;
    }
}
