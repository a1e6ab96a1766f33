/*
 * Appointment that groups other entries. Its spectator count is the number of entries passing
 * ItemFilter(20), and it reports itself live through the mutable ready flag.
 */
package app.ads;

import app.audio.ItemFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class GroupedEntry extends Appointment
{
    public final List entries;
    public final ArrayList items;
    public boolean visible;
    public final boolean locked;
    public boolean ready;

    @Override
    public synchronized int getSpectatorCount()
    {
        // Synchronized on this instance; the long count is narrowed to int.
        return (int)this.entries.stream().filter(new ItemFilter(20)).count();
    }

    @Override
    public boolean isLive()
    {
        return this.ready;
    }

    public GroupedEntry(String id, Date scheduled, Date deadline, PersonName info, ArrayList groupedEntries, ArrayList avatar, boolean mergeable, boolean locked, boolean visible)
    {
        super(id, scheduled, deadline, info, avatar);
        this.items = new ArrayList();
        this.entries = groupedEntries;
        // The visible field takes the mergeable argument, and ready takes the visible argument.
        this.visible = mergeable;
        this.locked = locked;
        this.ready = visible;
    }
}
