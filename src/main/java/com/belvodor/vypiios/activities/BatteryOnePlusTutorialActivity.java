package com.belvodor.vypiios.activities;

import android.os.Bundle;
import android.support.v4.media.d_2;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

import app.callbacks.TutorialImageFactory;
import app.callbacks.TutorialNavListener;

import com.belvodor.android.R;

import app.dispatch.ClickAction;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A screenshot tutorial with back, continue and settings buttons. The back and continue listeners
 * share one AtomicInteger index, so both always move through the same position.
 */
public class BatteryOnePlusTutorialActivity extends AppCompatActivity {
  public static final int defaultValue = 0;
  public d_2 binding;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // This action bar call is made before any content view is set.
    getSupportActionBar().f();

    // inflate the layout and look up the required views
    View view = getLayoutInflater().inflate(R.layout.activity_battery_oneplus_tutorial, null, false);
    d_2 inflated = null;
    int missingId;
    // missingId is assigned before each lookup, so a break leaves it naming the absent view and
    // inflated stays null.
    lookup:
    {
      missingId = R.id.backButton;
      LinearLayout backButton = (LinearLayout) ViewFinder.findChildView(view, R.id.backButton);
      if (backButton == null) break lookup;
      // The root is passed to the binding twice, both as the root view and as a separate field.
      ConstraintLayout root = (ConstraintLayout) view;
      missingId = R.id.continueButton;
      LinearLayout continueButton = (LinearLayout) ViewFinder.findChildView(view, R.id.continueButton);
      if (continueButton == null) break lookup;
      missingId = R.id.goToSettingsButton;
      LinearLayout goToSettingsButton = (LinearLayout) ViewFinder.findChildView(view, R.id.goToSettingsButton);
      if (goToSettingsButton == null) break lookup;
      missingId = R.id.headlineTextView;
      TextView headlineTextView = (TextView) ViewFinder.findChildView(view, R.id.headlineTextView);
      if (headlineTextView == null) break lookup;
      missingId = R.id.imageSwitcher;
      ImageSwitcher imageSwitcher = (ImageSwitcher) ViewFinder.findChildView(view, R.id.imageSwitcher);
      if (imageSwitcher == null) break lookup;
      missingId = R.id.infoTextView;
      TextView infoTextView = (TextView) ViewFinder.findChildView(view, R.id.infoTextView);
      if (infoTextView == null) break lookup;

      inflated = new d_2(root, backButton, root, continueButton, goToSettingsButton, headlineTextView,
              imageSwitcher, infoTextView, 4);
    }
    // This is reached only through a break. It fails before setContentView, so no partial layout
    // is shown.
    if (inflated == null) {
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    binding = inflated;

    setContentView(binding.b());

    // set the first screenshot and text
    ((ImageSwitcher) binding.h).setFactory(new TutorialImageFactory(this));
    ((ImageSwitcher) binding.h).setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
    ((ImageSwitcher) binding.h).setImageResource(R.drawable.oneplus_battery_tut_1);
    ((TextView) binding.i).setText(R.string.oneplus_battery_tut_1);

    // configure the buttons
    final AtomicInteger currentIndex = new AtomicInteger(0);
    ((LinearLayout) binding.e).setOnClickListener(new TutorialNavListener(this, currentIndex, 0));
    ((LinearLayout) binding.c).setOnClickListener(new TutorialNavListener(this, currentIndex, 1));
    ((LinearLayout) binding.f).setOnClickListener(new ClickAction(6, this));
  }
}
