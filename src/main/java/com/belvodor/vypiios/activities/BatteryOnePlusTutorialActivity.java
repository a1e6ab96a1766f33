/*
 * Shows a step-by-step battery settings tutorial with the action bar hidden. onCreate inflates the
 * layout and checks six required views in order, throwing with the name of the first one missing.
 * It then shows the first image and text and attaches back and forward listeners that share one
 * AtomicInteger step index starting at 0. A separate click action is attached for finishing.
 */
package com.belvodor.vypiios.activities;

import android.os.Bundle;
import android.support.v4.media.ActivityBatteryOnePlusTutorialBinding;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.callbacks.TutorialImageFactory;
import app.callbacks.TutorialNavListener;

import com.belvodor.android.R;

import app.dispatch.ClickAction;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Full-screen tutorial whose screens are switched through an ImageSwitcher and a text view.
 */
public class BatteryOnePlusTutorialActivity extends AppCompatActivity {
  public static final int defaultValue = 0;
  public ActivityBatteryOnePlusTutorialBinding binding;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Hides the action bar, so this screen has no up navigation and relies on its own buttons.
    getSupportActionBar().hide();

    // inflate the layout and look up the required views
    View view = getLayoutInflater().inflate(R.layout.activity_battery_oneplus_tutorial, null, false);
    ActivityBatteryOnePlusTutorialBinding inflated = null;
    // Records the ID being looked up, so the exception below names the first absent view.
    int missingId;
    // Labeled block: a missing view breaks out, which leaves inflated null.
    lookup:
    {
      missingId = R.id.backButton;
      LinearLayout backButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.backButton);
      if (backButton == null) break lookup;
      // The whole inflated view is the binding's root and is cast to ConstraintLayout here.
      ConstraintLayout root = (ConstraintLayout) view;
      missingId = R.id.continueButton;
      LinearLayout continueButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.continueButton);
      if (continueButton == null) break lookup;
      missingId = R.id.goToSettingsButton;
      LinearLayout goToSettingsButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.goToSettingsButton);
      if (goToSettingsButton == null) break lookup;
      missingId = R.id.headlineTextView;
      TextView headlineTextView = (TextView) ViewBindings.findChildViewById(view, R.id.headlineTextView);
      if (headlineTextView == null) break lookup;
      missingId = R.id.imageSwitcher;
      ImageSwitcher imageSwitcher = (ImageSwitcher) ViewBindings.findChildViewById(view, R.id.imageSwitcher);
      if (imageSwitcher == null) break lookup;
      missingId = R.id.infoTextView;
      TextView infoTextView = (TextView) ViewBindings.findChildViewById(view, R.id.infoTextView);
      if (infoTextView == null) break lookup;

      inflated = new ActivityBatteryOnePlusTutorialBinding(root, backButton, continueButton, goToSettingsButton, headlineTextView,
              imageSwitcher, infoTextView);
    }
    // For example, if the image switcher is absent, the message ends with that view's resource
    // name.
    if (inflated == null) {
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    binding = inflated;

    // Uses the binding's root, which is the same view that was inflated above.
    setContentView(binding.getRoot());

    // set the first screenshot and text
    ((ImageSwitcher) binding.tutorialImage).setFactory(new TutorialImageFactory(this));
    ((ImageSwitcher) binding.tutorialImage).setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
    ((ImageSwitcher) binding.tutorialImage).setImageResource(R.drawable.oneplus_battery_tut_1);
    ((TextView) binding.tutorialText).setText(R.string.oneplus_battery_tut_1);

    // configure the buttons
    final AtomicInteger currentIndex = new AtomicInteger(0);
    ((LinearLayout) binding.nextLayout).setOnClickListener(new TutorialNavListener(this, currentIndex, 0));
    ((LinearLayout) binding.backLayout).setOnClickListener(new TutorialNavListener(this, currentIndex, 1));
    ((LinearLayout) binding.finishLayout).setOnClickListener(new ClickAction(6, this));
  }
}
