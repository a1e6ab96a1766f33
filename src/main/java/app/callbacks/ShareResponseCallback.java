/*
 * Parses a Socket.IO acknowledgement that holds either the media available for sharing or a poll's
 * questions; the constructor used fixes which. Mode 0, built from the share screen, reads plugins
 * and media and posts the media list to the share screen's handler. Mode 1, built from an account
 * listener, reads poll questions and shows their titles in a dialog headed by a label's value.
 * Both modes treat a missing or false success flag as an error and report the server's error text,
 * or a fixed message when parsing fails; mode 0 reports through the share screen's handler and
 * mode 1 only logs.
 */
package app.callbacks;

import android.os.Handler;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import app.ads.LabelValue;
import app.ads.PollQuestion;
import app.ads.RemoteMedia;
import app.polls.AccountListener;
import lists.CompanyListBinding;
import app.log.Logger2;
import app.media.OverlayDialogs;
import io.socket.client.Ack;
import app.ui.PollsFragment;

import com.belvodor.vypiios.activities.ShareMediaActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShareResponseCallback implements Ack {
    /**
     * Holds the list binding in mode 0 and, in mode 1, the LabelValue whose value becomes the
     * dialog title.
     */
    public final Object payload;
    public final Object owner;
    public final int mode;

    public ShareResponseCallback(ShareMediaActivity shareMediaActivity, CompanyListBinding companyListBinding) {
        this.mode = 0;
        this.owner = shareMediaActivity;
        this.payload = companyListBinding;
    }

    public ShareResponseCallback(AccountListener accountListBinding, LabelValue labelValue) {
        this.mode = 1;
        this.owner = accountListBinding;
        this.payload = labelValue;
    }

    @Override
    public void call(Object... response) {
        switch (mode) {
            case 0: {
                // Only the first argument is read, and its toString must be JSON text; an empty
                // argument array throws ArrayIndexOutOfBoundsException before the JSON catch can
                // handle it.
                String str1 = response[0].toString();
                try {
                    JSONObject jSONObject1 = new JSONObject(str1);
                    if (jSONObject1.optBoolean("success", false)) {
                        JSONArray jSONArray1 = jSONObject1.getJSONArray("plugins");
                        ArrayList arrayList1 = new ArrayList();
                        for (int k = 0; k < jSONArray1.length(); k++)
                            arrayList1.add(jSONArray1.getString(k));
                        // getJSONArray throws when media or plugins is missing, which ends in the
                        // parse error report even though success was true.
                        JSONArray jSONArray2 = jSONObject1.getJSONArray("media");
                        ArrayList arrayList2 = new ArrayList();
                        for (int j = 0; j < jSONArray2.length(); ) {
                            JSONObject jSONObject2 = jSONArray2.getJSONObject(j);
                            String str2 = jSONObject2.getString("hash");
                            String str3 = jSONObject2.getString("type");
                            // 1 for videos, 2 for everything else
                            int i = 1;
                            if (!str3.equals("video")) {
                                i = 2;
                            }
                            String str4 = jSONObject2.getString("url");
                            jSONObject2.optString("urlThumbnail");
                            jSONObject2.optBoolean("landscape");
                            // checked defaults to true, so an item without the field counts as
                            // checked.
                            boolean bl2 = jSONObject2.optBoolean("checked", true);
                            arrayList2.add(new RemoteMedia(str2, i, str4, bl2));
                            j++;
                        }
                        Handler handler = ((ShareMediaActivity) this.owner).handler;
                        // Posting hands the list to the handler's thread for the UI update.
                        handler.post(new app.camera.DispatchRunnable(this, arrayList2, (CompanyListBinding) this.payload, 29));
                    } else {
                        reportError(jSONObject1.optString("error"));
                    }
                } catch (JSONException e) {
                    reportError("Could not parse JSON");
                }
                break;
            }
            default: {
                String str1 = response[0].toString();
                try {
                    JSONObject jSONObject1 = new JSONObject(str1);
                    if (jSONObject1.optBoolean("success", false)) {
                        ArrayList<PollQuestion> arrayList1 = new ArrayList();
                        JSONArray jSONArray = jSONObject1.getJSONArray("pollQuestions");
                        // Only each title is kept, but type and time are still read with getInt,
                        // so one question lacking either field, or holding a non-numeric value,
                        // aborts the whole list with the parse error.
                        for (int i = 0; i < jSONArray.length(); ) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            String str3 = jSONObject.getString("title");
                            jSONObject.getInt("type");
                            jSONObject.getInt("time");
                            arrayList1.add(new PollQuestion(str3));
                            i++;
                        }
                        showPolls(arrayList1);
                    } else {
                        reportError(jSONObject1.optString("error"));
                    }
                } catch (JSONException e) {
                    reportError("Could not parse JSON");
                }
                break;
            }
        }
    }

    public void reportError(String message) {
        switch (mode) {
            case 0:
                ((ShareMediaActivity) this.owner).handler.post(new DispatchRunnable(this, message, this, 0));
                break;
            default:
                Logger2.logError("Failed to get poll questions: ", message, "PresentationFragmePolls");
                break;
        }
    }

    public void showPolls(List<PollQuestion> list) {
        String dashboardTitle = ((LabelValue) this.payload).value;
        StringBuilder stringBuilder = Logger2.newBuilder(dashboardTitle, "\n");
        for (PollQuestion question : list) {
            stringBuilder.append("\t\u2022 ");
            stringBuilder.append(question.title);
            stringBuilder.append("\n");
        }
        SpannableString s = new SpannableString(stringBuilder.toString());
        // With a 4-character title the 20 dip span runs from index 0 up to 5, covering the title
        // and the character after it.
        int i = dashboardTitle.length();
        // enlarge the title line, including its line break
        s.setSpan(new AbsoluteSizeSpan(20, true), 0, i + 1, 0x12);
        AccountListener dialogDashboardBinding = (AccountListener) this.owner;
        // The dialog has an OK button with no listener and is tied to the polls fragment's
        // activity.
        OverlayDialogs.showMessage(s, ((PollsFragment) dialogDashboardBinding.pollsFragment).getString(android.R.string.ok), null, ((PollsFragment) dialogDashboardBinding.pollsFragment).getActivity());
    }
}
