/*
 * CardView subclass whose constructors pass straight to CardView's matching constructors.
 */
package com.belrirel.coloring.activities.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class DialogCardView extends CardView {

    public DialogCardView(Context context) {
        super(context);
    }

    /**
     * Turns off corner-overlap prevention and turns on compat padding, which reserves space for
     * the card's shadow.
     */
    private void init() {
        setPreventCornerOverlap(false);
        setUseCompatPadding(true);
    }


    public DialogCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
