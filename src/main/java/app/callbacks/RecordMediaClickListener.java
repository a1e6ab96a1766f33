/*
 * Click listener for RecordMediaActivity. Kind 0 leaves the media editor. Any other kind queues an
 * upload of the collected media files and closes the activity.
 */
package app.callbacks;

import android.view.View;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.RecordMediaActivity;

import app.ar.DialogClickListener;
import app.media.CollectionUploadTask;
import app.media.OverlayDialogs;

import java.io.File;

public final class RecordMediaClickListener implements View.OnClickListener {
    public final int kind;
    public final RecordMediaActivity activity;

    public RecordMediaClickListener(RecordMediaActivity activity,int kind) {
        this.kind=kind;
        this.activity=activity;
    }

    @Override
    public final void onClick(View v) {
        switch(kind) {
        case 0:
            // When recorded media exists, leaving needs confirmation through a No/Yes dialog. When
            // there is none, the temp directory's files are removed and the activity finishes
            // right away.
            if(activity.mediaFiles.size()>0) {
                OverlayDialogs.showTwoButtonDialogById(R.string.leave_media_editor_text,
                    R.string.no,null,R.string.yes,new DialogClickListener(6,activity),activity);
            } else {
                File[] files=activity.tempDirectory.listFiles();
                // listFiles returns null when the path is not a readable directory, and the
                // cleanup loop is then skipped.
                if(files!=null) {
                    for(int i=0;i<files.length;i++) {
                        files[i].delete();
                    }
                }
                activity.finish();
            }
            break;
        default:
            CollectionUploadTask uploadTask=
                new CollectionUploadTask(activity.app,activity.productHash,activity.mediaFiles);
            activity.app.callStateHolder.postEvent(uploadTask);
            activity.finish();
            break;
        }
    }
}
