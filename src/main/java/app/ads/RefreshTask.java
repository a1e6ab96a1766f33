package app.ads;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Timer task of a TaskScheduler. Kind 0 runs when an appointment's deadline has passed: it tells
 * the listeners, so ended appointments are redrawn, and arms the next deadline. Kind 1 drops the
 * appointments whose deadline has passed and tells the listeners.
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
        switch(this.kind)
        {
            case 0:
                notifyListeners(scheduler);
                scheduler.scheduleNextExpiry();
                return;
            default:
                Date now = new Date();
                boolean removed = false;
                synchronized(scheduler.tasks)
                {
                    Iterator iterator = scheduler.tasks.iterator();
                    while(iterator.hasNext())
                    {
                        Appointment entry = (Appointment)iterator.next();
                        if(entry.deadline.before(now))
                        {
                            iterator.remove();
                            removed = true;
                        }
                    }
                }
                if(removed)
                {
                    notifyListeners(scheduler);
                }
                return;
        }
    }

    private static void notifyListeners(TaskScheduler scheduler)
    {
        // A copy, so a listener may remove itself while being told.
        Iterator iterator = new ArrayList(scheduler.listeners).iterator();
        while(iterator.hasNext())
        {
            ((ChangeListener)iterator.next()).onChanged();
        }
    }
}
