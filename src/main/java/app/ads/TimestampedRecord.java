/*
 * Immutable title, subtitle and item list, stamped with the time of construction; the list is kept
 * by reference, not copied.
 */
package app.ads;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TimestampedRecord
{
    public final String title;
    public final String subtitle;
    public final List items;
    public final Date createdAt;

    public TimestampedRecord(String title, String subtitle, ArrayList items)
    {
        super();
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
        this.createdAt = new Date();
    }
}
