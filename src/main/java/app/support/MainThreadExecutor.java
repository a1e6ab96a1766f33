/*
 * Single-instance executor that posts each runnable to the shared MLHandler background thread's
 * handler.
 */
package app.support;

import java.util.concurrent.Executor;

public enum MainThreadExecutor
      implements Executor
{
	INSTANCE;

	MainThreadExecutor(){

	}

	@Override
	public final void execute(Runnable runnable){
		BackgroundHandler.getInstance().handler.post(runnable);
	}


}
