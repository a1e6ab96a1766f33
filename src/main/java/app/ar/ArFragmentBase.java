package app.ar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.ar.core.ArCoreApk;
import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.ux.TransformationSystem;

/**
 * The AR fragment: an ArSceneView filling the fragment, the camera permission request, the ARCore
 * session (installed through ArCoreApk, created, configured and resumed with the view), tap
 * placement (TapGestureListener kind 0) and immersive full screen (FullscreenFocusListener).
 * Subclasses configure the session and show availability errors.
 */
public abstract class ArFragmentBase extends Fragment {
    private static final String TAG = "ArFragmentBase";

    public ArSceneView arSceneView;
    public TransformationSystem selectionSystem;
    public PlaneTapListener tapListener;
    public ArControlListener controlListener;
    public ArMarkerListener overlayListener;
    public ArRecordingListener recordingListener;
    /** Set when the camera permission dialog opened the app settings; the dismissal then keeps the screen. */
    public boolean settingsOpened;
    /** Immersive full screen while the window has focus. */
    public boolean fullscreen = true;
    /** Asked ArCoreApk to install ARCore; the next resume goes on when the install is done. */
    public boolean installRequested;
    public GestureDetector gestureDetector;
    private ActivityResultLauncher<String[]> permissionLauncher;
    private boolean permissionRequested;

    /** Adds this fragment's settings to the session config before the session is configured. */
    public abstract void configureSession();

    /** Tells the user why no AR session could be made. */
    public abstract void showAvailabilityError(UnavailableException exception);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new CameraPermissionCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(requireContext());
        arSceneView = new ArSceneView(requireContext());
        frame.addView(arSceneView, new FrameLayout.LayoutParams(-1, -1));
        selectionSystem = new TransformationSystem();
        gestureDetector = new GestureDetector(requireContext(), new TapGestureListener(0, this));
        arSceneView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnWindowFocusChangeListener(new FullscreenFocusListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // One request per fragment; a denial is handled by CameraPermissionCallback.
            if (!permissionRequested) {
                permissionRequested = true;
                permissionLauncher.launch(new String[] {Manifest.permission.CAMERA});
            }
            return;
        }
        if (arSceneView.getSession() == null && !startSession()) {
            return;
        }
        try {
            arSceneView.resume();
        } catch (Exception e) {
            Log.e(TAG, "Could not resume the AR scene", e);
        }
    }

    /** Installs ARCore when needed and makes the session; false when there is none yet. */
    private boolean startSession() {
        try {
            ArCoreApk.InstallStatus status =
                    ArCoreApk.getInstance().requestInstall(requireActivity(), !installRequested);
            if (status == ArCoreApk.InstallStatus.INSTALL_REQUESTED) {
                installRequested = true;
                return false;
            }
            Session session = new Session(requireActivity());
            Config config = new Config(session);
            config.setUpdateMode(Config.UpdateMode.LATEST_CAMERA_IMAGE);
            configureSession();
            session.configure(config);
            arSceneView.setupSession(session);
            return true;
        } catch (UnavailableException e) {
            showAvailabilityError(e);
            return false;
        } catch (RuntimeException | LinkageError e) {
            // ARCore's native library is missing or the session failed otherwise: no AR session.
            Log.e(TAG, "Could not create the AR session", e);
            showAvailabilityError(new UnavailableException(String.valueOf(e.getMessage())));
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (arSceneView != null) {
            arSceneView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (arSceneView != null) {
            arSceneView.destroy();
        }
        super.onDestroy();
    }
}
