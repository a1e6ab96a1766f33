/*
 * Socket.IO acknowledgement handler that parses a JSON reply in one of two modes fixed by the
 * constructor. For a LoginActivity it reads an update check and then offers an update dialog,
 * continues login, or shows a Retry/Ignore error dialog. For an AttachmentsFragment it builds a
 * list of attachment items and posts it to the main thread, or logs the failure. Both modes read
 * only args[0]. Both send every failure, including malformed JSON, through showError.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.LoginActivity;

import app.ads.AttachmentItem;
import app.ads.MediaType;
import app.log.Logger2;
import app.media.OverlayDialogs;
import app.media.UpdateDownloader;
import app.ui.AttachmentsFragment;
import io.socket.client.Ack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerResponseHandler implements Ack {
    /**
     * 0 for a LoginActivity target and 1 for an AttachmentsFragment; only the constructors set it.
     */
    public final int kind;
    public final Object target;

    public ServerResponseHandler(LoginActivity activity) {
        this.kind=0;
        target=activity;
    }

    public ServerResponseHandler(AttachmentsFragment fragment) {
        this.kind=1;
        target=fragment;
    }

    @Override
    public final void call(Object... args) {
        switch(kind) {
        case 0:
            // Only the first ack argument is read, through toString, so a JSONObject and a JSON
            // string are treated the same.
            String reply=args[0].toString();
            try {
                JSONObject res=new JSONObject(reply);
                // A missing success field counts as failure. optString gives an empty error text
                // when error is absent, which showError turns into a trailing period.
                if(res.optBoolean("success",false)) {
                    // url, name, code and mandatory are all required. Any missing one throws
                    // JSONException and ends in the parse-error dialog.
                    String url=res.getString("url");
                    String name=res.getString("name");
                    int code=res.getInt("code");
                    boolean mandatory=res.getBoolean("mandatory");
                    showUpdateDialog(code,mandatory,url,name);
                } else {
                    showError(res.optString("error"));
                }
            } catch(JSONException e) {
                showError("Could not parse JSON: "+e.getMessage());
            }
            break;
        default:
            JSONArray array;
            try {
                JSONObject response=new JSONObject(args[0].toString());
                // A missing success field counts as failure, and a missing attachments array
                // throws into the parse-error path.
                boolean success=response.optBoolean("success",false);
                if(success) {
                    List<AttachmentItem> attachments=new ArrayList<AttachmentItem>();
                    array=response.getJSONArray("attachments");
                    for(int i=0;i<array.length();i++) {
                        JSONObject o=array.getJSONObject(i);
                        // Type strings other than image, video, document and image:panorama stay
                        // UNKNOWN, and that entry is skipped. A missing type field throws instead.
                        MediaType type=MediaType.UNKNOWN;
                        if(o.getString("type").equals("image")) {
                            type=MediaType.IMAGE;
                        } else if(o.getString("type").equals("video")) {
                            type=MediaType.VIDEO;
                        } else if(o.getString("type").equals("document")) {
                            type=MediaType.DOCUMENT;
                        } else if(o.getString("type").equals("image:panorama")) {
                            type=MediaType.PANORAMA;
                        }
                        if(type!=MediaType.UNKNOWN) {
                            AttachmentItem attachment=null;
                            // The third constructor argument depends on type: urlPreview for
                            // images, urlIcon for panoramas, null for videos and documents.
                            // Missing hash or url become empty strings, but a missing title throws
                            // and drops the whole list.
                            if(type==MediaType.IMAGE) {
                                attachment=new AttachmentItem(
                                    o.optString("hash"),
                                    o.optString("url"),
                                    o.optString("urlPreview"),
                                    o.getString("title"),
                                    type
                                );
                                attachments.add(attachment);
                            } else if(type==MediaType.PANORAMA) {
                                attachment=new AttachmentItem(
                                    o.optString("hash"),
                                    o.optString("url"),
                                    o.optString("urlIcon"),
                                    o.getString("title"),
                                    type
                                );
                                attachments.add(attachment);
                            } else if(type==MediaType.VIDEO||type==MediaType.DOCUMENT) {
                                attachment=new AttachmentItem(
                                    o.optString("hash"),
                                    o.optString("url"),
                                    null,
                                    o.getString("title"),
                                    type
                                );
                                attachments.add(attachment);
                            }
                        }
                    }
                    attachments.size();
                    // Posting to the main looper puts the UI update on the main thread, whatever
                    // thread delivered the ack.
                    new Handler(Looper.getMainLooper()).post(new UiActionRunnable(26,this,attachments));
                } else {
                    showError(response.optString("error"));
                }
            } catch(JSONException e) {
                showError("Could not parse JSON: "+e.getMessage());
            }
            break;
        }
    }

    public final void showError(String error) {
        switch(kind) {
        case 0:
            Log.e("LoginActivity","Failed to check update: "+error);
            // The message is the connection-failed text plus ": " and the error, or just a period
            // when the error is empty. For example, error timeout gives the text followed by ":
            // timeout". Retry and Ignore map to listener codes 1 and 2.
            StringBuilder errorMsg=new StringBuilder();
            LoginActivity activity=(LoginActivity)target;
            errorMsg.append(activity.getString(R.string.connection_failed_msg));
            if(error.length()>0) {
                errorMsg.append(": ").append(error);
            } else {
                errorMsg.append(".");
            }
            OverlayDialogs.showDialog(errorMsg.toString(),
                activity.getString(R.string.retry),new LoginDialogClickListener2(this,1),
                activity.getString(R.string.ignore),new LoginDialogClickListener2(this,2),activity);
            break;
        default:
            // Other kinds only log the failure and show nothing.
            Logger2.logError("Failed to get attachments: ",error,"PresentationPagerOverlayF");
            break;
        }
    }

    public final void showUpdateDialog(int code,boolean mandatory,String url,String name) {
        // Only valid in the LoginActivity mode, since target is cast to it. A finishing activity
        // gets neither a dialog nor a login.
        if(((LoginActivity)target).isFinishing()) {
            return;
        }
        // Only codes above 102 offer an update. For example, 102 goes straight to login(false) and
        // 103 opens the dialog.
        if(code>102) {
            // Created before the dialog so the positive listener can start it with url when
            // tapped.
            final UpdateDownloader downloader=new UpdateDownloader(((LoginActivity)target).app,name,mandatory);
            // A mandatory update shows only an OK button, because both the negative text and its
            // listener are null. An optional one shows Yes and No, and No continues to
            // login(false).
            OverlayDialogs.showDialog(
                (mandatory?
                    ((LoginActivity)target).getString(R.string.install_update_mandatory):
                    ((LoginActivity)target).getString(R.string.install_update_question,name)),
                ((LoginActivity)target).getString(
                    mandatory?android.R.string.ok:R.string.yes),new UpdateDownloadClickListener(this,mandatory,downloader,url),
                (mandatory?null:((LoginActivity)target).getString(R.string.no)),
                    (!mandatory?new LoginDialogClickListener2(this,0):null),(LoginActivity)target);
        } else {
            ((LoginActivity)target).login(false);
        }
    }
}
