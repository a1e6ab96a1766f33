/*
 * Supplies the views for the tutorial's ImageSwitcher: each call makes a new ImageView on the
 * application context that fills its FrameLayout parent (-1 is MATCH_PARENT for both sizes) and
 * scales images to fit, centered.
 */
package app.callbacks;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.belvodor.vypiios.activities.BatteryOnePlusTutorialActivity;

public final class TutorialImageFactory implements ViewSwitcher.ViewFactory {
  public final BatteryOnePlusTutorialActivity activity;

  public TutorialImageFactory(BatteryOnePlusTutorialActivity activity) {
    this.activity = activity;
  }

  @Override
  public final View makeView() {
    int defaultValue = BatteryOnePlusTutorialActivity.defaultValue;
    BatteryOnePlusTutorialActivity activity = this.activity;
    activity.getClass();
    ImageView imageView = new ImageView(activity.getApplicationContext());
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    return imageView;
  }
}
