/*
 * Serves as the socket acknowledgement for two owners, and kind selects the branch everywhere.
 * Each constructor fixes kind and stores matching target and sink objects that deliver later casts
 * back. call parses the reply in args[0]. A successful reply becomes a model list; any other
 * outcome is logged through reportError. Kind 0 refills the popup's items and posts an adapter
 * refresh to the handler, and kind 1 posts the links to the fragment's handler.
 */
package app.media;

import androidx.recyclerview.widget.RecyclerView;
import android.os.Handler;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger2;
import app.ads.AnimationGroup;
import app.ads.LinkInfo;
import app.appointment.ui.DetailsAdapter;
import app.callbacks.DispatchRunnable;
import app.callbacks.UiActionRunnable;
import app.dispatch.OptionsAdapter;
import app.ui.ShareLinkFragment;
import io.socket.client.Ack;

/**
 * Socket response callback shared by the AR asset popup (kind 0) and the share link
 * fragment (kind 1). Parses the JSON reply and hands the result list to the owner.
 */
public final class JsonResponseHandler implements Ack {

    public final int kind;
    public final Object owner;
    public final Object target;
    public final RecyclerView.Adapter sink;

    public JsonResponseHandler(ArAssetsPopup owner, Handler handler, DetailsAdapter items) {
        this.kind   = 0;
        this.owner  = owner;
        this.target = handler;
        this.sink   = items;
    }

    public JsonResponseHandler(ShareLinkFragment owner, ArrayList<LinkInfo> links, OptionsAdapter adapter) {
        this.kind   = 1;
        this.owner  = owner;
        this.target = links;
        this.sink   = adapter;
    }

    @Override
    public final void call(Object... args) {
        switch (kind) {
            // Converting with toString lets the reply arrive as either a String or a JSONObject.
            case 0: onAssetsJson(args[0].toString());  break;
            default: onLinksJson(args[0].toString());  break;
        }
    }

    private void onAssetsJson(String data) {
        try {
            JSONObject jsonobject = new JSONObject(data);
            List<AnimationGroup> models = new ArrayList<>();
            // A reply without a success field counts as a failure and goes to reportError with its
            // error text.
            if (jsonobject.optBoolean("success", false)) {
                // getJSONArray and getJSONObject throw if a key is missing, so one malformed entry
                // abandons the whole list through the catch below.
                JSONArray arAssets = jsonobject.getJSONArray("arAssets");
                for (int i = 0; i < arAssets.length(); i++) {
                    JSONObject item = arAssets.getJSONObject(i);
                    JSONObject arObject = item.getJSONObject("arObject");
                    JSONArray animations = item.getJSONArray("arAssets");
                    // The AR object itself is only listed when it has a download URL
                    if (!arObject.optString("url").equals("")) {
                        models.add(new AnimationGroup(
                            arObject.getString("name"), arObject.optString("url"),
                            arObject.optString("preview"), arObject.optString("hash"),
                            arObject.optLong("checksum"), arObject.optLong("size")));
                    }
                    // Animations are added whether or not they have a URL; an item with an object
                    // URL and two animations yields three models, or two without the URL.
                    for (int j = 0; j < animations.length(); j++) {
                        JSONObject animation = animations.getJSONObject(j);
                        models.add(new AnimationGroup(
                            animation.getString("name"), animation.optString("url"),
                            animation.optString("preview"), animation.optString("hash"),
                            animation.optLong("checksum"), animation.optLong("size")));
                    }
                }
                deliver(models);
            } else {
                reportError(jsonobject.optString("error"));
            }
        } catch (JSONException e) {
            // Only this branch appends the parser's message; the links branch logs a fixed text.
            reportError("Could not parse JSON: " + e.getMessage());
        }
    }

    private void onLinksJson(String data) {
        try {
            JSONObject response = new JSONObject(data);
            if (response.optBoolean("success", false)) {
                ArrayList<LinkInfo> links = new ArrayList<>();
                JSONArray array = response.getJSONArray("links");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    // Title and url are both required, and one missing field discards every link.
                    links.add(new LinkInfo(json.getString("title"), json.getString("url")));
                }
                deliver(links);
            } else {
                reportError(response.optString("error"));
            }
        } catch (JSONException e) {
            reportError("Could not parse JSON");
        }
    }

    public void reportError(String error) {
        switch (kind) {
            case 0: Logger2.logError("Failed to get AR assets: ", error, "PopupWindowArAsset"); break;
            default: Logger2.logError("Failed to retrieve links: ", error, "YFragmentPagerShare"); break;
        }
    }

    /**
     * The casts depend on kind matching the constructor that stored target and sink.
     */
    public void deliver(List<?> models) {
        switch (kind) {
            case 0: {
                onAssets(models, (Handler) target, (DetailsAdapter) sink);
                break;
            }
            default: {
                onLinks(models, (ArrayList<LinkInfo>) target, (OptionsAdapter) sink);
                break;
            }
        }
    }

    /** Replaces the popup's asset list and refreshes the adapter on the handler's thread. */
    private void onAssets(List<?> models, Handler handler, DetailsAdapter items) {
        models.size();
        ArAssetsPopup owner = (ArAssetsPopup) this.owner;
        ((List) owner.items).clear();
        ((List) owner.items).addAll(models);
        handler.post(new UiActionRunnable(19, this, items));
    }

    /** Posts the received links to the fragment's handler. */
    private void onLinks(List<?> models, ArrayList<LinkInfo> links, OptionsAdapter adapter) {
        models.size();
        ShareLinkFragment owner = (ShareLinkFragment) this.owner;
        // The fragment's links list is not touched here; it, the new models and the adapter go
        // together in a DispatchRunnable with code 9.
        owner.handler.post(new DispatchRunnable(links, models, adapter, 9));
    }
}
