package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AgreementItem;
import app.call.BelvodorSocket;
import app.call.SocketController;
import app.databinding.CameraSheetBinding;
import app.dispatch.OptionsAdapter;
import app.holders.PopupMenu;
import app.media.ArActivityHost;
import app.media.UploadResponseListener;

/**
 * The agreements page of the live presentation (page mode 12). It asks the server for the
 * appointment's agreements ("agreementListRequest"), lists them, lets the presenter pick one, type
 * a price for a priced one and send it ("agreementDeliver", OptionClickListener).
 */
public class AgreementFragment extends Fragment {
    public ArActivityHost activity;
    public BelvodorOS app;
    public Handler handler;
    /** The picked agreement, set by the list rows (ViewActionListener kind 5); null when none. */
    public AgreementItem selectedAgreement;
    /** The typed price, null while the input holds no number. */
    public Double selectedPrice;
    /** Shown while the list loads; dismissed when the request fails. */
    public Snackbar loadingView;

    /** The keyboard is hidden for the window of the given view. */
    public final void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The list could not be loaded: the page has nothing to offer, so its back button's action
     * (OptionClickListener mode 0) runs on the main thread, returning to the options page. The
     * failure arrives on the socket's thread.
     */
    public final void resetButton(AppCompatImageButton button) {
        handler.post(button::callOnClick);
    }

    /** The host must implement ArActivityHost and its application must be a BelvodorOS. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ArActivityHost) getActivity();
        app = (BelvodorOS) getActivity().getApplication();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewpager_agreements, null, false);
        // id tracks the last looked-up view, so the exception names the first one missing.
        int id = R.id.backButton;
        AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.backButton);
        if (backButton != null) {
            id = R.id.agreementsRecyclerView;
            RecyclerView agreementsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.agreementsRecyclerView);
            if (agreementsRecyclerView != null) {
                id = R.id.priceTextInputLayout;
                TextInputLayout priceTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.priceTextInputLayout);
                if (priceTextInputLayout != null) {
                    id = R.id.priceInputEditText;
                    TextInputEditText priceInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.priceInputEditText);
                    if (priceInputEditText != null) {
                        id = R.id.sendAgreementButton;
                        AppCompatButton sendAgreementButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.sendAgreementButton);
                        if (sendAgreementButton != null) {
                            final CameraSheetBinding binding = new CameraSheetBinding((ConstraintLayout) view, backButton, agreementsRecyclerView, priceTextInputLayout, priceInputEditText, sendAgreementButton);

                            binding.actionButton.setOnClickListener(new OptionClickListener(this, 0));

                            RecyclerView recyclerView = binding.agreementsRecyclerView;
                            recyclerView.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
                            // The same list goes to the adapter and to the response listener,
                            // which appends the server's agreements to it.
                            ArrayList agreements = new ArrayList<>();
                            OptionsAdapter adapter = new OptionsAdapter(agreements, new PopupMenu(binding, this), 1);
                            recyclerView.setAdapter(adapter);

                            // Nothing is picked yet: no price, no sending.
                            binding.inputLayout.setEnabled(false);
                            binding.confirmButton.setEnabled(false);
                            binding.confirmButton.setAlpha(0.5f);
                            binding.input.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    try {
                                        selectedPrice = Double.valueOf(s.toString().replace(',', '.'));
                                    } catch (NumberFormatException e) {
                                        selectedPrice = null;
                                    }
                                }
                            });
                            binding.confirmButton.setOnClickListener(new OptionClickListener(this, 1));

                            // fetch the appointment's agreements
                            SocketController rtcManager = app.rtcManager;
                            UploadResponseListener responseListener = new UploadResponseListener(this, agreements, adapter, binding);
                            BelvodorSocket socket = rtcManager.session;
                            // Without a socket no request is sent and the list stays empty.
                            if (socket != null) {
                                JSONObject request = new JSONObject();
                                try {
                                    request.put("type", "agreementListRequest");
                                    request.put("appointmentHash", app.preferences.appointment.hash);
                                } catch (JSONException e) {
                                    Log.e("sendAgreementListRequest", "JSON Exception");
                                    return binding.getRoot();
                                }
                                loadingView = Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.agreements_loading, Snackbar.LENGTH_SHORT);
                                loadingView.show();
                                socket.socket.emit("appointment", new Object[]{request.toString(), responseListener});
                            }
                            return binding.getRoot();
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries that view's name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
