/*
 * Appointment tied to a key. Its mutable slotIndex serves as its spectator count, it is live only
 * inside its time window, and it reports the time left until an optional expiry.
 */
package app.ads;

import java.util.ArrayList;
import java.util.Date;

public final class TimedSlot extends Appointment
{
    public final Date earlyStart;
    public final String key;
    public final String label;
    public Date expiry;
    public int counter;
    public int slotIndex;

    // Live from one minute before the scheduled start until the deadline.
    @Override
    public boolean isLive()
    {
        Date now = new Date();
        // The comparisons are strict, so the exact start instant and the exact deadline instant
        // count as not live.
        if(this.earlyStart.before(now))
        {
            now = new Date();
            if(this.deadline.after(now))
            {
                return true;
            }
        }
        return false;
    }

    public int remainingMillis()
    {
        // Clamps the difference into int range and returns 0 when expiry is unset; past expiry the
        // result is negative, and 3,000,000,000 ms ahead clamps to 2,147,483,647.
        return (this.expiry != null) ? (int)Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, this.expiry.getTime() - System.currentTimeMillis())) : 0;
    }

    @Override
    public int getSpectatorCount()
    {
        return this.slotIndex;
    }

    public TimedSlot(String id, String key, String label, Date scheduled, Date deadline, PersonName info, ArrayList items, int slotIndex)
    {
        super(id, scheduled, deadline, info, items);
        this.earlyStart = new Date(scheduled.getTime() - 60000L);
        this.key = key;
        this.label = label;
        this.counter = 0;
        this.slotIndex = slotIndex;
    }
}
