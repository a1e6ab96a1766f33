package app.events;

/**
 * The type of the call's event callbacks (NoopCallback is the one that reacts to nothing). Its
 * implementations use no members of it.
 */
public interface EventHandler {
}
