/*
 * A ProgressBar subclass with no added behaviour; each constructor passes its arguments straight
 * to ProgressBar, so it can be declared in XML.
 */
package com.belrirel.coloring.explore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class FixedGifProgressBar extends ProgressBar {

  public FixedGifProgressBar(Context context) {
    super(context);
  }

  public FixedGifProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FixedGifProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

}
