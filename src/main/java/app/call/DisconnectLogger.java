package app.call;

import app.events.DisconnectEvent;
import app.events.DisconnectListener;

/**
 * Reads the cause message and discards it. getCause() must not return null here.
 */
public final class DisconnectLogger implements DisconnectListener {
   @Override
   public final void onDisconnected(DisconnectEvent event) {
      event.getCause().getMessage();
   }
}
