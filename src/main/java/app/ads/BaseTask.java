/*
 * Base for background tasks kept in ordered or hashed collections. compareTo sorts by timestamp,
 * while equals and hashCode decide identity by type, so two app-code tasks match on their code and
 * all update tasks collapse into one. The constructor stamps each task with the current time,
 * except an UpdateDownloader, which gets the epoch.
 */
package app.ads;

import android.os.AsyncTask;

import java.util.Date;
import java.util.Objects;

import app.media.UpdateDownloader;

public class BaseTask extends AsyncTask implements Comparable
{
    public final TaskType type;

    @Override
    public final int compareTo(Object obj)
    {
        BaseTask that = (BaseTask)obj;
        // Earlier timestamps sort first; an argument that is not a BaseTask makes the cast throw
        // ClassCastException.
        return this.timestamp.compareTo(that.timestamp);
    }

    // Update tasks are all equal; app-code tasks compare by code; the rest by timestamp.
    @Override
    public final boolean equals(Object that)
    {
        if(this == that)
        {
            return true;
        }
        if(that != null)
        {
            // An exact class match is required, so tasks of different subclasses are never equal,
            // even with equal timestamps.
            if(getClass() == that.getClass())
            {
                BaseTask task = (BaseTask)that;
                TaskType update = TaskType.UPDATE;
                if(task.type == update && this.type == update)
                {
                    return true;
                }

                // A queued task and a quick task with the same code count as equal.
                if((task.type == TaskType.QUEUE_APP_CODE || task.type == TaskType.QUICK_APP_CODE) &&
                        (this.type == TaskType.QUEUE_APP_CODE || this.type == TaskType.QUICK_APP_CODE))
                {
                    return ((AppCodeTask)task).appCode.equals(((AppCodeTask)this).appCode);
                }
                else
                {
                    return Objects.equals(this.timestamp, task.timestamp);
                }
            }
        }
        return false;
    }

    public BaseTask(TaskType type)
    {
        super();
        this.type = type;
        // Epoch 0 sorts an UpdateDownloader ahead of every task stamped with a later time.
        this.timestamp = (this instanceof UpdateDownloader) ? new Date(0L) : new Date();
    }

    @Override
    final public int hashCode()
    {
        // Follows equals: update tasks share one hash, app-code tasks use the code, the rest the timestamp.
        if(this.type == TaskType.UPDATE)
        {
            return 0;
        }
        if(this.type == TaskType.QUEUE_APP_CODE || this.type == TaskType.QUICK_APP_CODE)
        {
            return Objects.hashCode(((AppCodeTask)this).appCode);
        }
        return Objects.hash(this.timestamp);
    }

    @Override
    public Object doInBackground(Object... args)
    {
        return null;
    }

    /**
     * Not final because AppCodeTask overwrites it after this constructor has run.
     */
    public Date timestamp;
}
