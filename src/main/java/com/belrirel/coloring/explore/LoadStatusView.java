/*
 * FrameLayout that gives each child added through addView(View) full-size, centred layout params,
 * replacing any it had, and whose removeView skips a null view or one without a parent.
 */
package com.belrirel.coloring.explore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class LoadStatusView extends FrameLayout {

  public void setRetryListener(RetryListener retryListener) {

  }

  public interface RetryListener {

  }


  public LoadStatusView(Context context) {
    super(context);
  }

  @Override
  public void addView(View child) {
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    lp.gravity = Gravity.CENTER;
    addView(child, lp);
  }

  @Override
  public void removeView(View view) {
    // Such views are skipped instead of being passed to FrameLayout's removeView.
    if (view == null || view.getParent() == null) {
      return;
    }

    super.removeView(view);
  }

  public LoadStatusView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LoadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
