package app.ar;

import android.content.DialogInterface;

/**
 * Finishes the host activity when the dialog closes, unless the settings page was opened from it.
 */
public final class DismissFinishListener implements DialogInterface.OnDismissListener {
    public final ArFragmentBase fragment;

    public DismissFinishListener(ArFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ArFragmentBase fragment = this.fragment;
        if (!Boolean.valueOf(fragment.settingsOpened)) {
            fragment.requireActivity().finish();
        }
    }
}
