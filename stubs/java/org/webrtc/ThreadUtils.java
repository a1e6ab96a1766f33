// Stand-in for WebRTC's ThreadUtils: the same plain-Java helpers as the real class (main-thread check,
// blocking invoke on a Handler's thread, uninterruptible waits, thread checker).
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

  public static class ThreadChecker {
    private Thread thread = Thread.currentThread();

    public void checkIsOnValidThread() {
      if (thread == null) {
        thread = Thread.currentThread();
      }
      if (Thread.currentThread() != thread) {
        throw new IllegalStateException("Wrong thread");
      }
    }

    public void detachThread() {
      thread = null;
    }
  }

  public static void checkIsOnMainThread() {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new IllegalStateException("Not on main thread!");
    }
  }

  public static void awaitUninterruptibly(CountDownLatch latch) {
    boolean interrupted = false;
    while (true) {
      try {
        latch.await();
        break;
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  public static boolean awaitUninterruptibly(CountDownLatch latch, long timeoutMs) {
    long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
    boolean interrupted = false;
    boolean done = false;
    while (true) {
      try {
        done = latch.await(Math.max(0, end - System.nanoTime()), TimeUnit.NANOSECONDS);
        break;
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
    return done;
  }

  public static void joinUninterruptibly(Thread thread) {
    boolean interrupted = false;
    while (true) {
      try {
        thread.join();
        break;
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  /** Runs the callable on the handler's thread, posted at the front of its queue, and waits for it. */
  public static <V> V invokeAtFrontUninterruptibly(Handler handler, final Callable<V> callable) {
    if (handler.getLooper().getThread() == Thread.currentThread()) {
      try {
        return callable.call();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    final Object[] result = new Object[1];
    final Exception[] error = new Exception[1];
    final CountDownLatch barrier = new CountDownLatch(1);
    handler.postAtFrontOfQueue(() -> {
      try {
        result[0] = callable.call();
      } catch (Exception e) {
        error[0] = e;
      }
      barrier.countDown();
    });
    awaitUninterruptibly(barrier);
    if (error[0] != null) {
      RuntimeException runtimeException = new RuntimeException(error[0]);
      throw runtimeException;
    }
    @SuppressWarnings("unchecked")
    V value = (V) result[0];
    return value;
  }

  public static void invokeAtFrontUninterruptibly(Handler handler, final Runnable runner) {
    invokeAtFrontUninterruptibly(handler, () -> {
      runner.run();
      return null;
    });
  }
}
