/*
 * Records a choice from DisplayOptionsDialog. Each click saves whether the dialog's option radio
 * button is checked and selects index 0, 1 or 2 on extraBinding by mode. Any mode other than 0 or
 * 1 selects 2. The dialog is then dismissed with state loss allowed.
 */
package app.ui;

import android.view.View;
import android.widget.RadioButton;

public final class RadioOptionClickListener implements View.OnClickListener {
    public final int mode;
    public final DisplayOptionsDialog owner;

    public RadioOptionClickListener(DisplayOptionsDialog owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        DisplayOptionsDialog owner = this.owner;
        switch (mode) {
            case 0: {
                // In every branch the option state is saved before select and before dismissal,
                // while the binding's views are still present.
                owner.app.appointments.saveOptionChecked(((RadioButton) owner.binding.optionRadioButton).isChecked());
                owner.extraBinding.select(0);
                owner.dismissAllowingStateLoss();
                return;

            }
            case 1: {
                owner.app.appointments.saveOptionChecked(((RadioButton) owner.binding.optionRadioButton).isChecked());
                owner.extraBinding.select(1);
                owner.dismissAllowingStateLoss();
                return;
            }
            default: {
                owner.app.appointments.saveOptionChecked(((RadioButton) owner.binding.optionRadioButton).isChecked());
                owner.extraBinding.select(2);
                owner.dismissAllowingStateLoss();
            }
        }
    }
}
