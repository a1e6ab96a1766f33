/*
 * A Keyed key and label pair with an integer width and height fixed at construction.
 */
package app.ads;

public final class SizedItem extends Keyed
{
    public final int width;
    public final int height;

    public SizedItem(String key, String label, int width, int height) {
        super(key, label);
        this.width = width;
        this.height = height;
    }
}
