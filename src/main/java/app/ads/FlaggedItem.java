/*
 * A Keyed key and label pair with an enabled flag fixed at construction.
 */
package app.ads;

public final class FlaggedItem extends Keyed
{
    public final boolean enabled;

    public FlaggedItem(String key, String label, boolean enabled) {
        super(key, label);
        this.enabled = enabled;
    }
}
