/*
 * Dialog button listener that sends a login over the controller's socket session with the
 * category, the user id and the task's result, then schedules the presentation manager's reset
 * task.
 */
package app.call;

import android.content.DialogInterface;

import app.ads.Account2;
import com.google.android.gms.tasks.Task;
import app.media.PresentationManager;

public final class ReportSendClickListener implements DialogInterface.OnClickListener
{
	public final androidx.appcompat.app.ServerEventListener owner;
	public final Task optionalComment;
	public final ResponseCallback callback;
	public final Account2 userInfo;
	public final String category;
	
	public ReportSendClickListener(androidx.appcompat.app.ServerEventListener owner, Task optionalComment, Account2 userInfo, ResponseCallback listener, String category)
	{
		this.owner = owner;
		this.optionalComment = optionalComment;
		this.category = category;
		this.userInfo = userInfo;
		this.callback = listener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		// An unfinished task also reports isSuccessful() as false, so getResult() is only called
		// on a completed task and the click never waits for it.
		androidx.appcompat.app.ServerEventListener owner = this.owner;
		Task optionalComment = this.optionalComment;
		// A failed token task is sent as a null messaging token.
		String comment = optionalComment.isSuccessful() ? (String) optionalComment.getResult() : null;
		((SocketController) owner.controller).session.sendLogin(this.category, this.userInfo.id, comment, this.callback);
		PresentationManager mediaManager = ((SocketController) owner.controller).app.sessionStore;
		// The reset task runs 10 seconds after the click on the manager's main handler, without
		// waiting for any answer to the login.
		mediaManager.mainHandler.postDelayed(mediaManager.resetTask, 10000L);
	}
}
