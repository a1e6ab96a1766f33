/*
 * Shows the change-camera page inside an ArActivityHost. onCreate caches the host and the
 * application object. onCreateView checks four required views and decides which camera options
 * stay visible from the capturer, the stored orientation flag, the capture-active state and
 * whether the activity is an ArActivity. A VisibilityController registered with the session store
 * shows or hides the whole page root as the store reports activation or release, and onDestroy
 * unregisters it.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.ArActivity;

import org.webrtc.CameraVideoCapturer;

import app.call.CaptureController;
import app.media.ArActivityHost;
import app.media.CameraController;
import androidx.viewbinding.ViewBindings;
import app.views.CameraVisibilityViews;

public class ChangeCameraFragment extends Fragment
{
    public static final int DEFAULT_MODE = 0;

    public BelvodorOS app;
    public ArActivityHost host;
    /**
     * Listener registered with app.sessionStore for this fragment's current views; it is null
     * until the first onCreateView.
     */
    public VisibilityController visibilityController;

    @Override
    public final void onAttach(Context attrs)
    {
        super.onAttach(attrs);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The hosting activity must implement ArActivityHost and its application must be a
        // BelvodorOS, or these casts throw.
        host = (ArActivityHost) getActivity();
        app = (BelvodorOS) getActivity().getApplication();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the root must be a ConstraintLayout for the cast further
        // down.
        final View view = inflater.inflate(R.layout.fragment_viewpager_change_camera, null, false);
        // missingId follows the lookup in progress, so the exception at the end names the first
        // view that could not be found.
        int missingId = R.id.backButton;
        final AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.backButton);
        if (backButton != null)
        {
            missingId = R.id.frontCameraLayout;
            final LinearLayout frontCameraLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.frontCameraLayout);
            if (frontCameraLayout != null)
            {
                missingId = R.id.glassesLayout;
                final LinearLayout glassesLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.glassesLayout);
                if (glassesLayout != null)
                {
                    missingId = R.id.mainCameraLayout;
                    final LinearLayout mainCameraLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.mainCameraLayout);
                    if (mainCameraLayout != null)
                    {
                        final ConstraintLayout rootView = (ConstraintLayout) view;
                        final CameraVisibilityViews binding = new CameraVisibilityViews(rootView, backButton,
                                frontCameraLayout, glassesLayout, mainCameraLayout, 0);

                        // When onCreateView runs again on the same instance, the old controller
                        // still points at the previous views, so it is removed before the new one
                        // is registered. Without this step, the store would keep toggling a layout
                        // that is no longer shown.
                        if (visibilityController != null)
                            app.sessionStore.removeListener(visibilityController);
                        visibilityController = new VisibilityController(binding);
                        app.sessionStore.addListener(visibilityController);

                        backButton.setOnClickListener(new PresentationClickListener(this, 0));

                        // Used for the visibility rules and passed on to the option click
                        // listeners.
                        final boolean isAR = getActivity() instanceof ArActivity;
                        // The capturer and useFrontCamera fields of this controller drive the
                        // visibility decisions below.
                        final CaptureController capture = app.rtcManager.networkMonitor;

                        // The glasses option stays visible only when all of these hold: the
                        // capturer is not a CameraController, the stored flag is landscape,
                        // glasses mode is on, and the host is not an ArActivity.
                        if (capture.capturer instanceof CameraController || !app.appointments.settings.lastOrientationLandscape || !app.sessionStore.isCaptureActive() || isAR)
                            glassesLayout.setVisibility(View.GONE);

                        // True only when the front camera is flagged and the capturer is a
                        // CameraVideoCapturer. If useFrontCamera is true but the capturer is of
                        // another type, this is false and the front option stays visible.
                        boolean usingFrontCamera = capture.useFrontCamera && capture.capturer instanceof CameraVideoCapturer;

                        // When not on the front camera, the main option is hidden unless the
                        // capturer is a CameraController or the host is an ArActivity. In those
                        // two cases both options remain.
                        if(usingFrontCamera)
                            frontCameraLayout.setVisibility(View.GONE);
                        else if(!(capture.capturer instanceof CameraController) && !isAR)
                           mainCameraLayout.setVisibility(View.GONE);

                        // Glasses and back both use PresentationClickListener, with modes 1 and 0.
                        // Main and front use PresentationOptionClickListener with modes 0 and 1
                        // plus the isAR flag. Rows hidden above still get their listeners.
                        glassesLayout.setOnClickListener(new PresentationClickListener(this, 1));
                        mainCameraLayout.setOnClickListener(new PresentationOptionClickListener(this, isAR, 0));
                        frontCameraLayout.setOnClickListener(new PresentationOptionClickListener(this, isAR, 1));

                        return rootView;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries that view's resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Unregisters here so the session store stops calling into this fragment's views once it
        // is destroyed.
        if (visibilityController != null)
            app.sessionStore.removeListener(visibilityController);
    }
}
