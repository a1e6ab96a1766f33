/*
 * Audio focus listener that ignores every focus change.
 */
package app.audio;

import android.media.AudioManager;

public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int type) {

    }
}
