/*
 * A Keyed key and label pair that carries an extra note string.
 */
package app.ads;

public final class NotedItem extends Keyed
{
    public final String note;

    public NotedItem(String key, String label, String note) {
        super(key, label);
        this.note = note;
    }
}
