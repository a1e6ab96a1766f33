/*
 * Handles the JSON result of two kinds of request, chosen by mode. In mode 0 it stores an auth
 * hash through the manager's app. In the other modes it updates a CollectionUploadTask and its
 * sheet.
 */
package app.media;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.appointment.ui.InvitationViewHolder;
import app.call.JsonResultCallback;
import app.callbacks.UiActionRunnable;
import app.sheets.CompanySheetBinding;
import app.dispatch.HomeListAdapter;
import fonts.TaskRunnable;

/**
 * In mode 0 the owner is a PresentationManager. In other modes it is a TaskRunnable whose target
 * is a CollectionUploadTask.
 */
public final class StatusCallback extends JsonResultCallback {
  public final int mode;
  public final Object owner;

  public StatusCallback(Object owner, String[] keys, int mode) {
    super(keys);
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void onError(String message) {
    // Only mode 1 reacts to errors; mode 0 and every other mode ignore them.
    switch (this.mode) {
      case 1:
        // The upload task's state is reset first. Then its sheet, if any, is updated through the
        // adapter's handler, and the message is shown on the resumed activity's UI thread. With no
        // resumed activity, the message is not shown.
        TaskRunnable taskRunnable = (TaskRunnable) this.owner;
        ((CollectionUploadTask) taskRunnable.target).resetState();
        Object target = taskRunnable.target;
        CompanySheetBinding companySheetBinding = ((CollectionUploadTask) target).uploadCallback;
        if (companySheetBinding != null)
          ((Handler) ((HomeListAdapter) companySheetBinding.adapter).host).post(new androidx.activity.d_2(26, companySheetBinding));
        AppCompatActivity activity = ((CollectionUploadTask) target).app.resumedActivity;
        if (activity != null)
          activity.runOnUiThread(new ShowMessageTask(activity, message, 3));
        return;
      default:
        return;
    }
  }

  @Override
  public final void onSuccess(String[] results) {
    switch (this.mode) {
      case 0:
        ((PresentationManager) this.owner).app.appointments.saveAuthHash(results[0]);
        return;
      default:
        // Any mode other than 0 takes this branch.
        TaskRunnable taskRunnable = (TaskRunnable) this.owner;
        CollectionUploadTask statusUpdateTask = (CollectionUploadTask) taskRunnable.target;
        // The first element of results becomes the product hash before the sheet is refreshed.
        statusUpdateTask.productHash = results[0];
        CompanySheetBinding companySheetBinding = statusUpdateTask.uploadCallback;
        if (companySheetBinding != null) {
          Handler handler = (Handler) ((HomeListAdapter) companySheetBinding.adapter).host;
          InvitationViewHolder invitationViewHolder = (InvitationViewHolder) companySheetBinding.viewHolder;
          handler.post(new UiActionRunnable(16, companySheetBinding, invitationViewHolder));
        }
        // Each success schedules pollTask again 60 s later; the error path schedules no new poll.
        statusUpdateTask.mainHandler.postDelayed(statusUpdateTask.pollTask, 60000L);
        return;
    }
  }
}
