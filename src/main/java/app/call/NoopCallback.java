/*
 * Event handler whose constructor takes a name and ignores it.
 */
package app.call;

import app.events.EventHandler;

public final class NoopCallback implements EventHandler {
   public NoopCallback(String name) {
   }
}
