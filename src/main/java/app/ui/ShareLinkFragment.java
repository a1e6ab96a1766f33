/*
 * Shows a page for sending links during a presentation. onCreate takes the hosting
 * PresentationActivity, the application and a main-thread handler. onCreateView then checks each
 * required view and wraps the views in a binding. It sets up a list backed by an initially empty
 * ArrayList, leaves the send button disabled and half transparent, and attaches a UrlTextWatcher
 * and a send action to the input. Finally it emits a "linkListRequest" message on the session
 * socket together with a JsonResponseHandler that holds the same list and adapter. onCreateView
 * reads app, so onCreate must have run first.
 */
package app.ui;

import androidx.recyclerview.widget.DividerItemDecoration;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.PresentationActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.LinkInfo;
import app.ads.TimedSlot;
import app.call.SocketController;
import app.call.BelvodorSocket;
import app.callbacks.ActionClickListener;
import app.holders.CompanySheetBinding;
import app.dispatch.ClickAction;
import app.dispatch.OptionsAdapter;
import app.media.JsonResponseHandler;
import androidx.viewbinding.ViewBindings;

public class ShareLinkFragment extends Fragment {
    public PresentationActivity activity;
    public LinkInfo selectedLink;
    public BelvodorOS app;
    public Handler handler;

    /**
     * Uses the system input method manager from the application and the given view's window token,
     * so the view must belong to the window whose keyboard should close, and app must already be
     * set by onCreate.
     */
    public final void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The host must be a PresentationActivity, whose application must be a BelvodorOS, or a cast
     * throws. The handler is tied explicitly to the main looper, whatever thread this runs on.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (PresentationActivity) getActivity();
        app = (BelvodorOS) activity.getApplication();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Same lookup pattern as the options page: id names the view being looked up, and the
        // first null result falls through to the throw at the end with that ID.
        View view = inflater.inflate(R.layout.fragment_viewpager_share_link, null, false);
        int id = R.id.backButton;
        AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.backButton);
        if (backButton != null) {
            id = R.id.linksRecyclerView;
            RecyclerView linksRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.linksRecyclerView);
            if (linksRecyclerView != null) {
                id = R.id.newLinkInputEditText;
                TextInputEditText newLinkInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.newLinkInputEditText);
                if (newLinkInputEditText != null) {
                    id = R.id.newLinkTextInputLayout;
                    TextInputLayout newLinkTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.newLinkTextInputLayout);
                    if (newLinkTextInputLayout != null) {
                        id = R.id.sendButton;
                        AppCompatButton sendButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.sendButton);
                        if (sendButton != null) {
                            id = R.id.textView6;
                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.textView6);
                            if (textView6 != null) {
                                id = R.id.textView7;
                                TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.textView7);
                                if (textView7 != null) {
                                    // Reached only when all seven views exist. Afterwards the
                                    // views are read back from the binding's fields with casts,
                                    // and each cast must match the widget stored there or it
                                    // throws ClassCastException.
                                    android.support.v4.media.d_2 binding = new android.support.v4.media.d_2((ConstraintLayout) view, backButton, linksRecyclerView, newLinkInputEditText, newLinkTextInputLayout, sendButton, textView6, textView7, 9);

                                    // Back button
                                    ((AppCompatImageButton) binding.c).setOnClickListener(new ClickAction(24, this));

                                    // init list view
                                    RecyclerView recyclerView = (RecyclerView) binding.d;
                                    // The RecyclerView's own size does not depend on its items, so
                                    // adapter changes do not force the RecyclerView itself to be
                                    // measured again.
                                    recyclerView.setHasFixedSize(true);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                    recyclerView.setLayoutManager(layoutManager);
                                    // The divider follows the layout manager's orientation, which
                                    // is vertical for this constructor.
                                    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
                                    // The same list object goes to the adapter and to the
                                    // JsonResponseHandler below; it starts empty, so the page
                                    // shows no links until something adds to it.
                                    ArrayList links = new ArrayList<>();
                                    CompanySheetBinding infoButton = new CompanySheetBinding(this, binding);
                                    OptionsAdapter adapter = new OptionsAdapter(links, infoButton, 2);
                                    recyclerView.setAdapter(adapter);

                                    // disable button by default
                                    ((AppCompatButton) binding.g).setEnabled(false);
                                    ((AppCompatButton) binding.g).setAlpha(0.5f);

                                    // add textchanged listener
                                    ((TextInputEditText) binding.e).addTextChangedListener(new UrlTextWatcher(this, binding, adapter));
                                    // the keyboard's send action presses the send button
                                    ((TextInputEditText) binding.e).setOnEditorActionListener(new SendOnEditorActionListener(binding));

                                    // label the send button for video stream appointments
                                    boolean isStreamlabs = app.preferences.appointment instanceof TimedSlot;
                                    // The same TimedSlot test drives both the send button's label
                                    // and the flag passed to its click listener, so the two cannot
                                    // disagree.
                                    if (isStreamlabs) {
                                        ((AppCompatButton) binding.g).setText(R.string.video_stream_link);
                                    }

                                    // send button
                                    ((AppCompatButton) binding.g).setOnClickListener(new ActionClickListener(1, this, isStreamlabs));

                                    // fetch past link list
                                    SocketController rtcManager = app.rtcManager;
                                    // Built even when there is no socket; in that case it is never
                                    // passed on and the list stays empty.
                                    JsonResponseHandler responseHandler = new JsonResponseHandler(this, links, adapter);
                                    BelvodorSocket socket = rtcManager.session;
                                    // With no session socket no request is sent, and the page is
                                    // still returned normally.
                                    if (socket != null) {
                                        // The emit arguments are the request string followed by
                                        // the response handler, in that order.
                                        Object[] args = new Object[2];
                                        JSONObject request = new JSONObject();
                                        try {
                                            request.put("type", "linkListRequest");
                                        } catch (JSONException e) {
                                            Log.e("sendLinkListRequest", "JSON Exception");
                                            return binding.b();
                                        }
                                        args[0] = request.toString();
                                        args[1] = responseHandler;
                                        socket.socket.emit("appointment", args);
                                    }

                                    return binding.b();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, naming the first missing view by its full
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
