package app.ads;

import java.util.ArrayList;
import java.util.Date;

/**
 * An appointment the server lists: a live event (TimedSlot) or an appointment with customers
 * (GroupedEntry), keyed by the server's hash. The server sends times in seconds; they are kept as
 * Dates.
 */
public abstract class Appointment
{
    public final String hash;
    public final Date startTime;
    public final Date deadline;
    public final PersonName host;
    public final ArrayList products;
    // Set when the server deletes the appointment; the lists filter hidden entries out.
    public boolean hidden;

    // Whether the appointment can be started now: an event inside its time window, or an
    // appointment whose customer is online.
    public abstract boolean isLive();

    // Spectators of an event, or online customers of an appointment.
    public abstract int getSpectatorCount();

    public Appointment(String hash, Date startTime, Date deadline, PersonName host, ArrayList products)
    {
        super();
        this.hash = hash;
        this.startTime = startTime;
        this.deadline = deadline;
        this.host = host;
        this.products = products;
        this.hidden = false;
    }
}
