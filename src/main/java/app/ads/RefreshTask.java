package app.ads;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Timer task of a TaskScheduler: tells the listeners to redraw, for the moment an appointment's
 * deadline has passed. Kind 0 (refreshTask) then arms the next deadline; kind 1 (expiryTask) only
 * tells the listeners.
 */
public final class RefreshTask implements Runnable
{
    public final TaskScheduler scheduler;
    public final int kind;

    public RefreshTask(TaskScheduler scheduler, int kind)
    {
        super();
        this.scheduler = scheduler;
        this.kind = kind;
    }

    @Override
    public final void run()
    {
        TaskScheduler scheduler = this.scheduler;
        // A copy, so a listener may remove itself while being told.
        Iterator iterator = new ArrayList(scheduler.listeners).iterator();
        while(iterator.hasNext())
        {
            ((ChangeListener)iterator.next()).onChanged();
        }
        if(this.kind == 0)
        {
            scheduler.scheduleNextExpiry();
        }
    }
}
