package app.callbacks;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

/**
 * What the external display (the glasses) shows outside a presentation: an empty screen that the
 * viewport calibration frame is laid over (UiActionRunnable kind 17 adds it to rootLayout and sets
 * calibrationLayout; CalibrationCallback kind 0 removes it).
 */
public final class PrimaryPresentation extends Presentation {
    public final BelvodorOS app;
    public ConstraintLayout rootLayout;
    public ConstraintLayout calibrationLayout;

    /** The context must be the BelvodorOS application, or the cast throws ClassCastException. */
    public PrimaryPresentation(Context outerContext, Display display) {
        super(outerContext, display);
        this.app = (BelvodorOS) outerContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.presentation_primary, null, false);
        setContentView(this.rootLayout);
    }
}
