package app.camera;

import java.io.File;
import java.util.Comparator;

/**
 * Kind 24: orders the AR model cache's files least recently used first (oldest lastModified),
 * so that freeing space deletes what was used longest ago. A cache hit touches its file
 * (ViewActionListener kind 4), which moves it to the end.
 */
public final class SortComparator implements Comparator<File> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
