/*
 * CardView kept square by measuring its height from its width. It has an optional press effect
 * that shrinks it while touched and an optional shadow setup, both read from XML. Touch events
 * drive the effect and then pass on to CardView, so clicks still work.
 */
package com.belrirel.coloring.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;

import com.belrirel.coloring.R;

public class SquareCardView extends CardView {
    /**
     * Without attributes (the one-argument constructor), enableScale stays false and scale stays
     * 0, so no press effect runs. From XML the defaults are true and 0.93.
     */
    public boolean enableScale;
    public boolean autoElevate;
    public float scale;

    public SquareCardView(Context context) {
        super(context);
        init(context, null);
    }

    private void animatePress(boolean isDown) {
        if (enableScale){
            if (isDown){
                // Cancels this card's own scale animation still running before the press one
                // starts; the window's shared handler is left alone.
                animate().cancel();
            }
            animateScale(isDown);
        }
    }

    private void animateScale(boolean isZoomIn) {
        // Pressing scales to the scale attribute, such as 0.93, over 50 ms; releasing returns to
        // 1.0.
        float s=isZoomIn? scale :1.0f;
        animate()
                .scaleX(s)
                .scaleY(s)
                .setDuration(50)
                .start();
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs!=null){
            TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.SquareCardView);
            enableScale=ta.getBoolean(1,true);
            scale=ta.getFloat(2,0.93f);
            autoElevate=ta.getBoolean(0,false);
            ta.recycle();
            if (autoElevate){
                setUseCompatPadding(true);
                setPreventCornerOverlap(false);
                // From API 28 the view's shadow colors can be set, so the card's own elevation is
                // zeroed and the view's elevation alone casts a shadow in the fixed color. Older
                // versions set the same dimension on both.
                if (Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.P){
                    int color= Color.parseColor("#aeaeae");
                    setOutlineSpotShadowColor(color);
                    setOutlineAmbientShadowColor(color);
                    setCardElevation(0);

                    setElevation(getResources().getDimensionPixelSize(R.dimen.card_elevation_p));
                }else{
                    setCardElevation(getResources().getDimensionPixelSize(R.dimen.card_elevation));
                    setElevation(getResources().getDimensionPixelSize(R.dimen.card_elevation));
                }

            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width=MeasureSpec.getSize(widthMeasureSpec);
        // Only the size of the width spec is used: a 300 px width of any mode yields an exact 300
        // px height, and an unspecified width of size 0 gives a height of 0.
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            animatePress(true);
        }else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            animatePress(false);
        }
        return super.onTouchEvent(event);
    }

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
