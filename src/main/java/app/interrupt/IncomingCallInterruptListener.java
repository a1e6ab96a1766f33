package app.interrupt;

/**
 * The screen that shows the presentation's chat (BelvodorOS.bindListener keeps one in the
 * TaskQueues): it hears of each new message and of each message bubble that times out.
 */
public abstract class IncomingCallInterruptListener {
    /**
     * A new chat message from name; it is already in the TaskQueues lists.
     */
    public abstract void onMessage(String name, String text);

    /**
     * The oldest message bubble timed out and left the pending list.
     */
    public abstract void onCancelled();
}
