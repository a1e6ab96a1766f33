/*
 * Lets a media row take part in a drag only while the adapter's shared player is playing. onDrag
 * logs and returns isPlaying for every drag event, and a false return on the start event declines
 * the rest of that drag.
 */
package app.appointment.ui;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;

public final class MediaDragListener implements View.OnDragListener {

    public final MediaFileAdapter adapter;

    public MediaDragListener(MediaFileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        MediaFileAdapter adapter = this.adapter;
        Log.e("MediaFileRecyclerViewAd", "isPlaying: " + adapter.player.isPlaying());
        return adapter.player.isPlaying();
    }
}
