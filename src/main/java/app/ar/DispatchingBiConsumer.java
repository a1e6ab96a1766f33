package app.ar;

import android.app.AlertDialog;

import com.belvodor.android.R;

import java.util.function.BiConsumer;

/**
 * One BiConsumer shared by several callers; kind picks the branch and sets the type target must
 * have, or the casts throw.
 */
public final class DispatchingBiConsumer implements BiConsumer {
    public final int kind;
    public final Object target;

    public DispatchingBiConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object key, Object value) {
        switch (this.kind) {
            // Key is a permission name and value its granted flag; granted entries do nothing.
            case 0: {
                ArFragmentBase fragment = (ArFragmentBase) target;
                String permission = (String) key;
                Boolean isGranted = (Boolean) value;
                // A denied camera permission gets a dialog that offers the app settings; any other
                // denied permission finishes the activity at once.
                if (permission.equals("android.permission.CAMERA")) {
                    if (!isGranted) {
                        // OK opens settings through DialogClickListener kind 0; any dismissal
                        // finishes the activity unless settings were opened.
                        new AlertDialog.Builder(
                            fragment.requireActivity(),
                            android.R.style.Theme_Material_Dialog_Alert)
                            .setTitle(R.string.sceneform_camera_permission_required)
                            .setMessage(R.string.sceneform_add_camera_permission_via_settings)
                            .setPositiveButton(android.R.string.ok,
                                               new DialogClickListener(0,
                                                                            fragment))
                            .setNegativeButton(android.R.string.cancel, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setOnDismissListener(
                                new DismissFinishListener(fragment))
                            .show();
                    }
                } else if (!isGranted) {
                    fragment.requireActivity().finish();
                }

                return;
            }
        }
    }
}
