/*
 * Click listener that forwards every click to PlaybackControlView.handleClick on the owner it was
 * built with. The kind is stored and switched on, but every value, 0 or any other, makes the same
 * call.
 */
package app.dispatch;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final int kind;
    public final PlaybackControlView owner;

    public ClickForwarder(PlaybackControlView controlView, int i) {
        this.kind = i;
        this.owner = controlView;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        PlaybackControlView controlView = this.owner;
        switch (i) {
            case 0:
                PlaybackControlView.handleClick(controlView);
                return;
            default:
                PlaybackControlView.handleClick(controlView);
                return;
        }
    }
}
