/*
 * Immutable pair of a label string and a value string.
 */
package app.ads;

public final class LabelValue
{
    public final String label;
    public final String value;

    public LabelValue(String label, String value) {
        super();
        this.label = label;
        this.value = value;
    }
}
