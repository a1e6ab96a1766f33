package app.ar;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.ar.core.exceptions.UnavailableApkTooOldException;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.core.exceptions.UnavailableSdkTooOldException;
import com.google.ar.sceneform.ArSceneView;
import com.belvodor.android.R;
import com.belvodor.vypiios.activities.ArActivity;

import com.google.ar.sceneform.LightEstimationConfig;
import com.google.ar.sceneform.SceneView;

/**
 * AR fragment that shows readable errors and hands its scene view to the hosting ArActivity.
 */
public class ArSceneFragment extends ArFragmentBase {
	public ArSceneHost host;

	/**
	 * Left empty: this fragment adds no session settings of its own.
	 */
	@Override
	public final void configureSession() {}

	@Override
	public final void showAvailabilityError(UnavailableException
			exception) {
		// Generic failure text, kept when the exception matches none of the specific subtypes
		// below.
		int error = R.string.sceneform_failed_to_create_ar_session;
		if (exception instanceof UnavailableArcoreNotInstalledException) {
			error = R.string.sceneform_unavailable_arcore_not_installed;
		} else if (exception instanceof UnavailableApkTooOldException) {
			error = R.string.sceneform_unavailable_apk_too_old;
		} else if (exception instanceof UnavailableSdkTooOldException) {
			error = R.string.sceneform_unavailable_sdk_too_old;
		} else if (exception instanceof UnavailableDeviceNotCompatibleException) {
			error = R.string.sceneform_unavailable_device_not_compatible;
		}

		String message = getString(error);
		Log.e("StandardArFragment", "Error: " + message, exception);

		Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onViewCreated(View view,
				  Bundle bundle) {
		super.onViewCreated(view, bundle);
		// Hand-over only happens when a host is set; the host must be an ArActivity or the cast
		// throws.
		if (host != null) {
			ArSceneHost hostObj = host;
			ArSceneView arSceneView = this.arSceneView;
			ArActivity activity = (ArActivity) hostObj;
			// Clears the host on the activity's fragment; when that is this fragment, a later
			// onViewCreated skips the hand-over.
			activity.sceneFragment.host = null;
			activity.sceneView = arSceneView;
			// Full frame rate and default render options for the scene view now shared with the
			// activity.
			arSceneView.setFrameRateFactor(SceneView.FrameRate.FULL);
			arSceneView.setLightEstimationConfig(LightEstimationConfig.DISABLED);
		}
	}
}
