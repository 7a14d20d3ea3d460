/*
 * Builds an icon-over-badge view in code rather than from XML. Both constructors run init, which
 * adds an ImageView sized from tips_icon_size and a white, centred RubikTextView badge below it.
 * Afterwards callers change only the picture and the badge text, through setImageResId and
 * setNumber, which reach the two children via the public fields.
 */
package com.belrirel.coloring.pay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrirel.coloring.R;
import com.belrirel.coloring.common.widget.RubikTextView;

/**
 * The view is a vertical stack: the icon on top, with a fixed-size number badge centred below it.
 */
public class TipsImageView extends LinearLayout {
    public ImageView iconView;
    public TextView numberView;

    public TipsImageView(Context context) {
        super(context);
        init(context);
    }

    public TipsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both constructors call this, so iconView and numberView exist before any setter runs. Being
     * final, it cannot be replaced by a subclass while the object is still half built.
     */
    public final void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        Resources res = getResources();
        // All sizes come from dimension resources converted to whole pixels, so they scale with
        // screen density.
        int imageSize = res.getDimensionPixelSize(R.dimen.tips_icon_size);
        int numberWidth = res.getDimensionPixelSize(R.dimen.tips_badge_width);
        int numberHeight = res.getDimensionPixelSize(R.dimen.tips_badge_height);

        iconView = new ImageView(context);
        // The icon box is a fixed square, and the picture is fitted into it by the ImageView's
        // default scaling.
        addView(iconView, new LinearLayout.LayoutParams(imageSize, imageSize));

        RubikTextView number = new RubikTextView(context);
        number.setFontType(1);
        number.setTextColor(Color.WHITE);
        number.setGravity(Gravity.CENTER);
        number.setBackgroundResource(R.drawable.bg_tips_anim_text);
        LayoutParams numberLp = new LayoutParams(numberWidth, numberHeight);
        // The badge has a fixed size from resources and is spaced from the icon by a
        // resource-defined top margin.
        numberLp.gravity = Gravity.CENTER_HORIZONTAL;
        numberLp.topMargin = res.getDimensionPixelSize(R.dimen.tips_badge_top_margin);
        addView(number, numberLp);
        // The field is assigned the same badge instance that was just added, so setNumber changes
        // the text actually on screen.
        this.numberView = number;
    }

    public void setImageResId(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Takes a String, so the caller formats any count before passing it in.
     */
    public void setNumber(String number) {
        numberView.setText(number);
    }

}
