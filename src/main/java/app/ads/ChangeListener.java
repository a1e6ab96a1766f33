package app.ads;

/**
 * Told by TaskScheduler whenever its appointment list changes.
 */
public interface ChangeListener
{
    void onChanged();
}
