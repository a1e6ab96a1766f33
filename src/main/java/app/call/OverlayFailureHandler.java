package app.call;

import android.util.Log;

import app.log.Logger2;

public final class OverlayFailureHandler extends ApiResponseCallback {
    public final int mode;

    public OverlayFailureHandler(int mode) {
        super(2);

        this.mode = mode;
    }

    /**
     * Mode 0 logs the error text through Logger. Mode 1 logs a fixed message under tag "r".
     */
    @Override
    public final void onError(String error) {
        switch (mode) {
            case 0: {
                Logger2.logError("Failed to send last overlay: ", error, "r");
                break;
            }
            case 1: {
                Log.e("r", "Failed to send last overlay");
            }
        }
    }
}
