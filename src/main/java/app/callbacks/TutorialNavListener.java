/*
 * Steps a four-page battery tutorial forwards or backwards, with the page index held in a shared
 * AtomicInteger. Action 0 is next and any other value is back. Each reads the current step, shows
 * the image and text of the page it moves to, toggles the back, next and finish controls at the
 * ends, and then changes the counter by one. The counter changes even when no case matches, so the
 * step stays within 0 to 3 only as long as the hidden controls cannot be tapped.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.BatteryOnePlusTutorialActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class TutorialNavListener implements View.OnClickListener {
  public final int action;
  public final BatteryOnePlusTutorialActivity activity;
  public final AtomicInteger step;

  public TutorialNavListener(BatteryOnePlusTutorialActivity activity, AtomicInteger step, int m) {
    this.action = m;
    this.activity = activity;
    this.step = step;
  }

  @Override
  public final void onClick(View view) {
    BatteryOnePlusTutorialActivity activity;
    AtomicInteger counter;
    int current;
    switch (this.action) {
      case 0:
        current = BatteryOnePlusTutorialActivity.defaultValue;
        activity = this.activity;
        activity.getClass();
        counter = this.step;
        current = ((AtomicInteger)counter).get();
        // Example: at step 0, next shows page 2 and reveals back, and the counter becomes 1; at
        // step 2 it shows the last page and swaps next for finish.
        if (current != 0) {
          if (current == 1) {
            ((ImageSwitcher)activity.binding.tutorialImage).setImageResource(R.drawable.oneplus_battery_tut_3);
            ((TextView)activity.binding.tutorialText).setText(R.string.oneplus_battery_tut_3);
          } else if (current == 2) {
            ((ImageSwitcher)activity.binding.tutorialImage).setImageResource(R.drawable.oneplus_battery_tut_4);
            ((TextView)activity.binding.tutorialText).setText(R.string.oneplus_battery_tut_4);
            ((LinearLayout)activity.binding.nextLayout).setVisibility(View.INVISIBLE);
            ((LinearLayout)activity.binding.finishLayout).setVisibility(View.VISIBLE);
          }
        } else {
          ((ImageSwitcher)activity.binding.tutorialImage).setImageResource(R.drawable.oneplus_battery_tut_2);
          ((TextView)activity.binding.tutorialText).setText(R.string.oneplus_battery_tut_2);
          ((LinearLayout)activity.binding.backLayout).setVisibility(View.VISIBLE);
        }

        // Incrementing after the views change keeps the step equal to the shown page number minus
        // one, for example 2 while page 3 is visible.
        counter.incrementAndGet();
        return;
      default:
        current = BatteryOnePlusTutorialActivity.defaultValue;
        activity = this.activity;
        activity.getClass();
        counter = this.step;
        current = ((AtomicInteger)counter).get();
        // Going back from step 1 returns to page 1 and hides back; from step 3, the last page, it
        // shows page 3, brings next back and hides finish.
        if (current != 1) {
          if (current == 2) {
            ((ImageSwitcher)activity.binding.tutorialImage).setImageResource(R.drawable.oneplus_battery_tut_2);
            ((TextView)activity.binding.tutorialText).setText(R.string.oneplus_battery_tut_2);
          } else if (current == 3) {
            ((ImageSwitcher)activity.binding.tutorialImage).setImageResource(R.drawable.oneplus_battery_tut_3);
            ((TextView)activity.binding.tutorialText).setText(R.string.oneplus_battery_tut_3);
            ((LinearLayout)activity.binding.nextLayout).setVisibility(View.VISIBLE);
            ((LinearLayout)activity.binding.finishLayout).setVisibility(View.INVISIBLE);
          }
        } else {
          ((ImageSwitcher)activity.binding.tutorialImage).setImageResource(R.drawable.oneplus_battery_tut_1);
          ((TextView)activity.binding.tutorialText).setText(R.string.oneplus_battery_tut_1);
          ((LinearLayout)activity.binding.backLayout).setVisibility(View.INVISIBLE);
      }

      // The decrement mirrors the increment, so the step again equals the shown page number minus
      // one.
      counter.decrementAndGet();
    }
  }
}
