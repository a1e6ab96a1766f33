/*
 * Shared runnable whose run does nothing, used as CleanupReference's cleanup action.
 */
package app.support;

public final class NoOpRunnable
      implements Runnable
{
    public static final NoOpRunnable NO_OP = new NoOpRunnable();

    @Override
    public final void run()
    {

    }


}
