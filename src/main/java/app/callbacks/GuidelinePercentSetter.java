/*
 * Runnable that moves one guideline of a PresentationViews layout to a stored percent when run.
 * The index picks the guideline: 0 and 2 set the left one, 1 and 3 the right, 4 and 6 the top, and
 * 5 or any other value the bottom. For example, index 6 with percent 0.25 places the top guideline
 * a quarter of the way across its parent.
 */
package app.callbacks;

import androidx.constraintlayout.widget.Guideline;

import app.views.PresentationViews;

public final class GuidelinePercentSetter implements Runnable {
  public final int index;
  public final PresentationViews layout;
  public final float percent;

  public GuidelinePercentSetter(PresentationViews layout, float percent, int index) {
    this.index = index;
    this.layout = layout;
    this.percent = percent;
  }

  @Override
  public final void run() {
    switch (this.index) {
      case 0:
        ((Guideline)this.layout.guidelineLeft).setGuidelinePercent(this.percent);
        break;
      case 1:
        ((Guideline)this.layout.guidelineRight).setGuidelinePercent(this.percent);
        break;
      case 2:
        ((Guideline)this.layout.guidelineLeft).setGuidelinePercent(this.percent);
        break;
      case 3:
        ((Guideline)this.layout.guidelineRight).setGuidelinePercent(this.percent);
        break;
      case 4:
        ((Guideline)this.layout.guidelineTop).setGuidelinePercent(this.percent);
        break;
      case 5:
        ((Guideline)this.layout.guidelineBottom).setGuidelinePercent(this.percent);
        break;
      case 6:
        ((Guideline)this.layout.guidelineTop).setGuidelinePercent(this.percent);
        break;
      default:
        ((Guideline)this.layout.guidelineBottom).setGuidelinePercent(this.percent);
    }

  }
}
