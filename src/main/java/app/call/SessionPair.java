package app.call;

import app.menu.PopupMenu;

/**
 * Holds a conference session and its popup menu, both fixed at construction.
 */
public final class SessionPair
{
    public final ConferenceSession room;
    public final PopupMenu config;
    
    public SessionPair(final ConferenceSession room, final PopupMenu config) {
        this.room = room;
        this.config = config;
    }
}
