/*
 * Handles clicks for three kinds of list rows, chosen by type, with first and second holding
 * whatever each kind needs. Type 0 starts or stops inline playback in a MediaFileAdapter through
 * its one shared MediaPlayer. Type 1 opens the details screen of an appointment row, and any other
 * type opens a full-screen streaming screen for an attachment. Inline playback actually starts
 * later, in SurfaceCallback, once the row's video surface exists.
 */
package app.appointment.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.Appointment;
import app.ads.AttachmentItem;
import app.ads.MediaType;
import app.dispatch.HomeListAdapter;
import app.player.CallbackDispatcher;
import app.support.TaggedWrapper;
import app.ui.AppointmentsFragment;
import app.ui.AttachmentsFragment;

import com.belvodor.vypiios.activities.AppointmentDetailsActivity;
import com.belvodor.vypiios.activities.StreamAttachmentActivityLandscape;
import com.belvodor.vypiios.activities.StreamAttachmentActivityPortrait;
import com.belvodor.vypiios.activities.StreamVideoActivityLandscape;
import com.belvodor.vypiios.activities.StreamVideoActivityPortrait;

public final class MediaClickListener implements View.OnClickListener {

    /**
     * 0 means a media file row, 1 an appointment row, and any other value an attachment row; the
     * value also decides how adapter, first and second are cast.
     */
    public final int type;
    public final RecyclerView.Adapter adapter;
    public final Object first;
    public final Object second;

    public MediaClickListener(RecyclerView.Adapter adapter, Object first, Object second, int type) {
        this.type = type;
        this.adapter = adapter;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        RecyclerView.Adapter adapter = this.adapter;
        switch (type) {
            case 0: {
                MediaFileAdapter mediaFileAdapter = (MediaFileAdapter) adapter;
                boolean playing = mediaFileAdapter.player.isPlaying();
                MediaPlayer mediaPlayer = mediaFileAdapter.player;
                // While anything is playing, a click on any row stops playback. currentHolder is
                // the playing row, which need not be the clicked one; its thumbnail and play
                // button come back and its surface is hidden.
                if (playing) {
                    mediaPlayer.reset();
                    mediaFileAdapter.currentHolder.progressBar.setProgress(0);
                    mediaFileAdapter.currentHolder.imageView.setVisibility(View.VISIBLE);
                    mediaFileAdapter.currentHolder.playButton.setVisibility(View.VISIBLE);
                    mediaFileAdapter.currentHolder.videoSurface.setVisibility(View.GONE);
                    mediaFileAdapter.currentHolder = null;
                } else {
                    Log.e("MediaFileRecyclerViewAd", "Clicked!");
                    // The shared player is reset first so it drops any earlier source before
                    // SurfaceCallback sets a new one.
                    mediaPlayer.reset();
                    MediaViewHolder mediaViewHolder = (MediaViewHolder) first;
                    // Making the surface visible lets it be built; the callback added below then
                    // opens the file and prepares the player.
                    mediaViewHolder.videoSurface.setVisibility(View.VISIBLE);
                    mediaViewHolder.loadingIndicator.setVisibility(View.VISIBLE);
                    mediaViewHolder.imageView.setVisibility(View.GONE);
                    mediaViewHolder.playButton.setVisibility(View.GONE);
                    SurfaceView surfaceView = mediaViewHolder.videoSurface;
                    SurfaceHolder holder = surfaceView.getHolder();
                    // Fixes the surface buffer to the view's current size in pixels.
                    holder.setFixedSize(surfaceView.getWidth(), surfaceView.getHeight());
                    holder.addCallback(new SurfaceCallback(this));
                }
                return;
            }
            case 1: {
                TaggedWrapper taggedWrapper = (TaggedWrapper) ((HomeListAdapter) adapter).host;
                // Nothing happens when the adapter has no host.
                if (taggedWrapper != null) {
                    Appointment appointment = (Appointment) first;
                    ((EventViewHolder) second).getAdapterPosition();
                    Intent intent = new Intent(((AppointmentsFragment) taggedWrapper.payload).getActivity(), AppointmentDetailsActivity.class);
                    // The details screen receives only the appointment's hash, under the
                    // appointmentHash key.
                    intent.putExtra("appointmentHash", appointment.hash);
                    ((AppointmentsFragment) taggedWrapper.payload).startActivity(intent);
                }
                return;
            }
            default: {
                CallbackDispatcher callbackDispatcher = ((AttachmentAdapter) adapter).listener;
                if (callbackDispatcher != null) {
                    AttachmentItem attachmentItem = (AttachmentItem) first;
                    ((AttachmentViewHolder) second).getAdapterPosition();
                    AttachmentsFragment fragment = (AttachmentsFragment) callbackDispatcher.target;
                    int flag = AttachmentsFragment.flag;
                    // Picks one of four screens from the item type and the last saved orientation.
                    // For example, a non-video attachment with lastOrientationLandscape true opens
                    // StreamAttachmentActivityLandscape.
                    Class cls = attachmentItem.type == MediaType.VIDEO
                            ? fragment.app.appointments.settings.lastOrientationLandscape ? StreamVideoActivityLandscape.class : StreamVideoActivityPortrait.class
                            : fragment.app.appointments.settings.lastOrientationLandscape ? StreamAttachmentActivityLandscape.class
                            : StreamAttachmentActivityPortrait.class;
                    Intent intent2 = new Intent(fragment.getContext(), cls);
                    // Each streaming screen receives the same three extras: url, hash and
                    // attachmentType.
                    intent2.putExtra("url", attachmentItem.url);
                    intent2.putExtra("hash", attachmentItem.hash);
                    intent2.putExtra("attachmentType", attachmentItem.type);
                    fragment.startActivity(intent2);
                    // Marks the app preferences active only after the streaming screen has been
                    // launched.
                    fragment.app.preferences.setActive(true);
                }
                return;
            }
        }
    }
}
