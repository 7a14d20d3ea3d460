/*
 * Bundles the activity, image view and tips view for the tips UI; the constructor does not set
 * dialog, so it stays null until assigned.
 */
package app.ui.color;

import android.app.Activity;
import android.widget.ImageView;

import com.belrirel.coloring.color.tips.TipsView;

public class ActivityViews {
  public Activity activity;
  public ImageView imageView;
  public TipsView tipsView;
  public TipsController dialog;

  public ActivityViews(Activity activity, TipsView tipsView, ImageView imageView) {
    this.activity = activity;
    this.tipsView = tipsView;
    this.imageView = imageView;
  }
}
