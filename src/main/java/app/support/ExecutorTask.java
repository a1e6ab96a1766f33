/*
 * Immutable pairing of an executor with a runnable, both fixed at construction.
 */
package app.support;

import java.util.concurrent.Executor;

public final class ExecutorTask
{

	public final Executor executor;
	public final Runnable task;

	public ExecutorTask(
			Executor executor,
			Runnable task
	)
	{
		this.executor = executor;
		this.task = task;
	}


}
