/*
 * Handles socket.io acknowledgements for two requests; which one is set by the constructor used
 * (type 0 or 1). Type 0 reads upload form data and starts a thread that uploads the item's file,
 * as a form post or a policy-signed upload depending on formData.technology. If that fails, the
 * item goes back into the pending list and a message is shown. Type 1 turns the agreements reply
 * into AgreementItem objects and posts them to the fragment's handler. If that fails, it logs,
 * dismisses the loading view and resets the action button. The fields owner, item, listener and
 * items mean different things per type, and each branch casts them.
 */
package app.media;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AgreementItem;
import app.ads.MediaThumbnail;
import ar.ArScreen;
import app.call.FormUploadTask;
import app.call.OssUploadTask;
import app.callbacks.DispatchRunnable;
import app.databinding.CameraSheetBinding;
import app.dispatch.OptionsAdapter;
import app.log.Logger2;
import io.socket.client.Ack;
import app.ui.AgreementFragment;
import fonts.TaskRunnable;

public final class UploadResponseListener implements Ack {

    public final int type;
    public final Object owner;
    public final Object item;
    public final Object listener;
    public final List items;

    /**
     * Type 0: the uploader's target must be a CollectionUploadTask, because reportError casts it.
     * item is the file entry to upload, and listener is handed to the upload task.
     */
    public UploadResponseListener(TaskRunnable uploader, MediaThumbnail uploadCollectionItem, ArScreen uploadCollectionItemListener, ArrayList uploadCollectionItems) {
        this.type = 0;
        this.owner = uploader;
        this.item = uploadCollectionItem;
        this.listener = uploadCollectionItemListener;
        this.items = uploadCollectionItems;
    }

    /**
     * The argument order differs from the field order: the adapter becomes item and the binding
     * becomes listener.
     */
    public UploadResponseListener(AgreementFragment fragment, ArrayList productList, OptionsAdapter agreementAdapter, CameraSheetBinding binding) {
        this.type = 1;
        this.owner = fragment;
        this.items = productList;
        this.item = agreementAdapter;
        this.listener = binding;
    }

    // -------------------------------------------------------------------------
    // Dispatch
    // -------------------------------------------------------------------------

    @Override
    public final void call(Object... response) {
        // Any type other than 0 takes the agreements branch.
        switch (this.type) {
            case 0: {
                // ----------------------------------------------------------------
                // Parse formData and start the appropriate uploader
                // ----------------------------------------------------------------
                try {
                    // The first ack argument is parsed from its string form, so a JSON string and
                    // a JSONObject both work.
                    JSONObject jsonObject = new JSONObject(response[0].toString());
                    JSONObject formData   = jsonObject.optJSONObject("formData");

                    // success must be true and formData must be present. Otherwise the server's
                    // error text is reported, or an empty message when it is absent.
                    if (jsonObject.optBoolean("success", false) && formData != null) {
                        // A missing technology counts as swift; any other value takes the policy
                        // path.
                        String technology = formData.optString("technology", "swift");

                        // A missing required field throws JSONException, which is reported below
                        // like a server error, so no upload thread starts.
                        if (technology.equals("swift")) {
                            startSwiftUpload(
                                    formData.getString("url"),
                                    formData.getString("redirectUrl"),
                                    formData.getLong  ("maxFileSize"),
                                    formData.getInt   ("maxFileCount"),
                                    formData.getLong  ("expires"),
                                    formData.getString("signature"),
                                    formData.getString("fileName")
                            );

                        } else {
                            startS3Upload(
                                    formData.getString("url"),
                                    formData.getString("policy"),
                                    formData.getString("signature"),
                                    formData.getString("redirectUrl"),
                                    formData.getString("accessKeyId"),
                                    formData.getString("fileName")
                            );
                        }
                    } else {
                        this.reportError(jsonObject.optString("error"));
                    }

                } catch (JSONException e) {
                    // Parse errors and missing-field errors take the same path as server errors,
                    // including re-queuing the item.
                    this.reportError("Could not parse JSON: " + e.getMessage());
                }
                break;
            }

            default: {
                // ----------------------------------------------------------------
                // Agreements list from the server
                // ----------------------------------------------------------------
                try {
                    JSONObject jsonObject = new JSONObject(response[0].toString());

                    if (jsonObject.optBoolean("success", false)) {
                        ArrayList<AgreementItem> contractInfos = new ArrayList<>();
                        // getJSONArray throws when agreements is missing, and that is reported as
                        // a failure. An empty array posts an empty list.
                        JSONArray  contracts         = jsonObject.getJSONArray("agreements");

                        for (int i = 0; i < contracts.length(); i++) {
                            JSONObject advertisingContract = contracts.getJSONObject(i);
                            // getBoolean accepts a boolean or the strings "true" and "false"; any
                            // other value throws and fails the whole reply.
                            AgreementItem contract = new AgreementItem(
                                    advertisingContract.getString ("title"),
                                    advertisingContract.getString ("hash"),
                                    advertisingContract.getBoolean("priceNecessary")
                            );
                            contractInfos.add(contract);
                        }

                        if (!jsonObject.isNull("productTitle") &&
                                jsonObject.getString("productTitle").length() != 0) {
                            jsonObject.getString("productTitle");
                        }
                        jsonObject.getString("appointmentHash");
                        jsonObject.optDouble("productPrice", 0.0);

                        Handler handler = ((AgreementFragment) this.owner).handler;
                        OptionsAdapter adapter = (OptionsAdapter) this.item;
                        // The list is changed on the fragment handler's thread, not on the
                        // socket's callback thread.
                        handler.post(new DispatchRunnable(this.items, contractInfos, adapter, 7));
                    } else {
                        this.reportError(jsonObject.optString("error"));
                    }

                } catch (JSONException e) {
                    this.reportError("Could not parse JSON: " + e.getMessage());
                }
                break;
            }
        }
    }

    // -------------------------------------------------------------------------
    // Error reporting
    // -------------------------------------------------------------------------

    public final void reportError(String message) {
        switch (this.type) {
            case 0: {
                // Put the item back into the pending list
                MediaThumbnail uploadCollectionItem =
                        (MediaThumbnail) this.item;
                // The item is put back at the end of the list so that a later pass can retry it.
                this.items.add(uploadCollectionItem);

                String msg = "Was not able to get form data to upload media file: "
                        + uploadCollectionItem.file.getName() + ": " + message;
                Log.e("MediaUploader", msg);

                // Show the message on the UI thread of the resumed activity
                CollectionUploadTask collectionUploader =
                        (CollectionUploadTask) ((TaskRunnable) this.owner).target;
                // Without a resumed activity, the message is only logged.
                AppCompatActivity resumedActivity = collectionUploader.app.resumedActivity;
                if (resumedActivity != null) {
                    resumedActivity.runOnUiThread(
                            new ShowMessageTask(resumedActivity, msg, 2));
                }
                break;
            }
            default: {
                // Undoes the loading state: the loading view is dismissed and the binding's action
                // button is reset.
                Logger2.logError("Failed to retrieve agreements: ", message, "YFragmentPagerAgreements");
                AgreementFragment fragment = (AgreementFragment) this.owner;
                fragment.loadingView.dismiss();
                fragment.resetButton((AppCompatImageButton) ((CameraSheetBinding) this.listener).actionButton);
                break;
            }
        }
    }

    // -------------------------------------------------------------------------
    // Start Swift upload
    // -------------------------------------------------------------------------

    public final void startSwiftUpload(
            String url,
            String redirectUrl,
            long maxFileSize,
            int maxFileCount,
            long expires,
            String signature,
            String fileName
    ) {
        // Each call starts its own thread, with no pool or limit.
        File file = ((MediaThumbnail) this.item).file;
        ArScreen uploadListener = (ArScreen) this.listener;
        new Thread(new FormUploadTask(url, redirectUrl, maxFileSize, maxFileCount, expires,
                signature, fileName, file, uploadListener)).start();
    }

    // -------------------------------------------------------------------------
    // Start policy-based upload
    // -------------------------------------------------------------------------

    public final void startS3Upload(
            String url,
            String policy,
            String signature,
            String redirectUrl,
            String accessKeyId,
            String fileName
    ) {
        File file = ((MediaThumbnail) this.item).file;
        ArScreen uploadListener = (ArScreen) this.listener;
        // The argument order differs from this method's: OssUploadTask takes the access key id
        // second.
        new Thread(new OssUploadTask(url, accessKeyId, policy, redirectUrl,
                signature, fileName, file, uploadListener)).start();
    }
}
