/*
 * Edits the task list held in a CaptureSession's second field, and tells the selection listeners
 * in its fifth field about each removal. Mode 0 removes the first FCM connection check item. Mode
 * 1 posts the app code of the first quick app code task. Any other mode removes every queued app
 * code task.
 */
package app.media;

import app.ads.AppCodeTask;
import app.ads.BaseTask;
import app.ads.TaskType;
import app.camera.capture.CaptureSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QueueCleanupTask implements Runnable {
  public final int mode;
  public final CaptureSession queueHolder;

  public QueueCleanupTask(CaptureSession queueHolder, int mode) {
    this.mode = mode;
    this.queueHolder = queueHolder;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        if (((List)this.queueHolder.second).size() > 0)
          for (int index = 0; index < ((List)this.queueHolder.second).size(); index++) {
            // Only the first matching item is removed. Listeners get its former index and a count
            // of 1, so a check item at index 2 yields onRangeSelected(2, 1).
            if (((BaseTask)((List)this.queueHolder.second).get(index)).type == TaskType.FCM_CONNECTION_CHECK_ITEM) {
              ((List)this.queueHolder.second).remove(index);
              for (SelectionListener selectionListener : (List<SelectionListener>) this.queueHolder.fifth) {
                if (selectionListener != null)
                  selectionListener.onRangeSelected(index, 1);
              }
              return;
            }
          }
        return;
      case 1:
        // Mode 1 holds the list's own lock while it iterates and stops at the first QUICK_APP_CODE
        // task, leaving the list unchanged.
        synchronized ((List) this.queueHolder.second) {
          if (((List)this.queueHolder.second).size() > 0)
            for (BaseTask baseTask : (List<BaseTask>) this.queueHolder.second) {
              if (baseTask.type == TaskType.QUICK_APP_CODE) {
                this.queueHolder.postMessage(TaskType.QUICK_APP_CODE, ((AppCodeTask)baseTask).appCode);
                break;
              }
            }
          return;
        }
    }
    CaptureSession captureSession = this.queueHolder;
    ArrayList<Integer> arrayList = new ArrayList();
    // All matching indices are gathered in ascending order before any removal, so the list does
    // not change while it is scanned.
    for (int index = 0; index < ((List)captureSession.second).size(); index++) {
      if (((BaseTask)((List)captureSession.second).get(index)).type == TaskType.QUEUE_APP_CODE)
        arrayList.add(Integer.valueOf(index));
    }
    // remove from the end so earlier indices stay valid
    Collections.reverse(arrayList);
    // For example, matches at 1 and 3 are removed as 3, then 1. Removing 1 first would shift the
    // item at 3 down to 2 and delete the wrong entry. The size check skips an index that is no
    // longer in range.
    for (Integer integer : arrayList) {
      int position = integer.intValue();
      if (position < ((List)captureSession.second).size()) {
        ((List)captureSession.second).remove(position);
        for (SelectionListener selectionListener : (List<SelectionListener>) captureSession.fifth) {
          if (selectionListener != null)
            selectionListener.onRangeSelected(position, 1);
        }
      }
    }
  }
}
