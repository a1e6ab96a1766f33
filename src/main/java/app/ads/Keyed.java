/*
 * Abstract base that gives subclasses an immutable key and label pair.
 */
package app.ads;

public abstract class Keyed
{
    public final String key;
    public final String label;

    public Keyed(String key, String label)
    {
        super();
        this.key = key;
        this.label = label;
    }
}
