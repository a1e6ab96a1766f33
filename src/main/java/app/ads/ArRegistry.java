package app.ads;

import app.call.VideoQuality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * State of the running presentation, one instance held by the application, and the static list
 * of ArListeners told about it. The overlay selection (index and shown or hidden) is static, so
 * every screen shares it.
 */
public final class ArRegistry
{
    public static final List listeners = Collections.synchronizedList(new ArrayList());
    public static ContentStatus state = ContentStatus.HIDE_CONTENT;
    public static int trackIndex = -1;

    // The appointment being presented; kept after the end so the screens can still read it.
    public Appointment appointment;
    // The appointment whose presentation broke off, for the reconnect prompt; null after a
    // regular end.
    public Appointment lastAppointment;
    public boolean active;
    public boolean initialized;
    public Date startedAt;

    // The quality chosen in the settings, the one the bandwidth check settled on, and the one the
    // running capturer was built with.
    public VideoQuality requestedQuality;
    public VideoQuality quality;
    public VideoQuality appliedQuality;
    // The largest video height the server allows, from the start reply.
    public int maxResolution;

    // Polls that can be started (LabelValue: hash, title), from the start reply.
    public ArrayList options;
    public final AppointmentContent content;
    public final ArrayList overlayItems;
    public ArrayList discussedTopics;
    public int attachmentCount;
    public int likes;
    public boolean chatExpanded;
    public boolean markingEnabled;
    // A snapshot or recording was made for a customer appointment, so the media is offered for
    // sharing at the end.
    public boolean shareMediaPending;

    public ArRegistry()
    {
        super();
        this.content = new AppointmentContent();
        this.overlayItems = new ArrayList();
        this.maxResolution = 720;
        this.options = new ArrayList();
    }

    public static void register(ArListener listener)
    {
        listeners.add(listener);
    }

    public static void unregister(ArListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Selects the overlay at index and shows or hides it, then tells every listener the old and
     * the new index, and whether an overlay is now shown.
     */
    public static void setOverlayVisible(int index, boolean visible)
    {
        int previous = trackIndex;
        trackIndex = index;
        state = visible ? ContentStatus.SHOW_CONTENT : ContentStatus.HIDE_CONTENT;
        synchronized(listeners)
        {
            Iterator iterator = listeners.iterator();
            while(iterator.hasNext())
            {
                ArListener listener = (ArListener)iterator.next();
                listener.onTrackChanged(previous, index);
                listener.onWarningVisibilityChanged(visible);
            }
        }
    }

    /** The server accepted the presenter's start: every listener hears that the host is connected. */
    public static void hostConnected()
    {
        synchronized(listeners)
        {
            Iterator iterator = listeners.iterator();
            while(iterator.hasNext())
            {
                ((ArListener)iterator.next()).onHostConnected();
            }
        }
    }

    /**
     * A new presentation of this appointment begins; what the last one left is cleared. Called
     * before the start request, so what the server sends for this presentation comes after.
     */
    public final void setAppointment(Appointment appointment)
    {
        reset();
        this.appointment = appointment;
        this.lastAppointment = null;
        this.active = true;
        this.likes = 0;
        this.attachmentCount = 0;
        this.chatExpanded = false;
        this.markingEnabled = false;
        this.shareMediaPending = false;
        this.discussedTopics = null;
        this.options = new ArrayList();
        this.overlayItems.clear();
        this.content.clear();
        trackIndex = -1;
        state = ContentStatus.HIDE_CONTENT;
    }

    public final void setActive(boolean active)
    {
        this.active = active;
    }

    /**
     * Forgets the joined session, so listeners hear onStarted again at the next join and the
     * elapsed time restarts with the next published stream.
     */
    public final void reset()
    {
        this.initialized = false;
        this.startedAt = null;
    }

    /**
     * Ends the presentation. When the connection was lost (the socket's disconnect passes true)
     * the appointment is kept, so the home screen can offer to reconnect. Listeners hear that it
     * stopped.
     */
    public final void stopRegistry(boolean lost)
    {
        this.active = false;
        this.lastAppointment = lost ? this.appointment : null;
        Appointment appointment = this.appointment;
        synchronized(listeners)
        {
            // Over a copy: a viewer's listener unregisters itself when it hears the stop.
            Iterator iterator = new ArrayList(listeners).iterator();
            while(iterator.hasNext())
            {
                ((ArListener)iterator.next()).onUpdated(false, appointment);
            }
        }
    }

    // The server's limit, in pixels of height, e.g. 720.
    public final void setQuality(int maxResolution)
    {
        this.maxResolution = maxResolution;
    }

    /**
     * The best quality allowed: the one requested in the settings, lowered to the server's
     * limit. With no request the limit alone counts.
     */
    public final VideoQuality getTier()
    {
        VideoQuality tier = VideoQuality.SD_LOW;
        VideoQuality[] all = VideoQuality.values();
        for(int i = 0; i < all.length; i++)
        {
            if(VideoQuality.heightOf(all[i]) <= this.maxResolution)
            {
                tier = all[i];
            }
        }
        VideoQuality requested = this.requestedQuality;
        if(requested != null && requested.ordinal() < tier.ordinal())
        {
            return requested;
        }
        return tier;
    }

    // The quality to capture with now: the bandwidth's choice, never above the tier.
    public final VideoQuality currentQuality()
    {
        VideoQuality tier = getTier();
        VideoQuality active = this.quality;
        if(active == null || active.ordinal() > tier.ordinal())
        {
            return tier;
        }
        return active;
    }

    public final void addLike()
    {
        this.likes++;
        int likes = this.likes;
        synchronized(listeners)
        {
            Iterator iterator = listeners.iterator();
            while(iterator.hasNext())
            {
                ((ArListener)iterator.next()).onUpdate(likes);
            }
        }
    }

    /**
     * Stores the count on the running event and tells the listeners.
     */
    public final void setSpectatorCount(int count)
    {
        Appointment appointment = this.appointment;
        if(appointment instanceof TimedSlot)
        {
            ((TimedSlot)appointment).slotIndex = count;
        }
        synchronized(listeners)
        {
            Iterator iterator = listeners.iterator();
            while(iterator.hasNext())
            {
                ((ArListener)iterator.next()).onCountChanged(count);
            }
        }
    }

    // Milliseconds since the stream was published, 0 before.
    public final int elapsedMillis()
    {
        Date startedAt = this.startedAt;
        return (startedAt != null) ? (int)(System.currentTimeMillis() - startedAt.getTime()) : 0;
    }
}
