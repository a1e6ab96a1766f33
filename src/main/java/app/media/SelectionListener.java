/*
 * Callback for one selected position or a range given by two positions.
 */
package app.media;

public interface SelectionListener {
    void onItemSelected(int pos);

    void onRangeSelected(int pos1, int pos2);
}
