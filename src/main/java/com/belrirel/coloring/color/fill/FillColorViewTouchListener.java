/*
 * Turns a short single-finger touch into a tap on the FillColorImageView. The down position is
 * saved, and on release the point goes through calcualte and then clickEvent, unless a second
 * pointer went down or the finger moved more than 30 pixels on either axis.
 */
package com.belrirel.coloring.color.fill;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public class FillColorViewTouchListener implements View.OnTouchListener {

    public float[] mPoint;
    public float mX, mY;
    public boolean isPointerTwoDown;
    public FillColorImageView colorImageView;

    public FillColorViewTouchListener(FillColorImageView colorImageView) {
        this.colorImageView = colorImageView;
        mPoint = new float[2];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() keeps the pointer index bits, so this matches only a second pointer going
        // down with index 1.
        if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
            isPointerTwoDown = true;
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isPointerTwoDown) {
                float mX1 = event.getX();
                float mY1 = event.getY();
                // Down at (100,100) and up at (125,80) gives differences of 25 and 20, which count
                // as a tap; up at (140,100) moves 40 and is ignored.
                if ((Math.abs(mX - mX1) <= 30.0f) && (Math.abs(mY - mY1) <= 30.0f)) {
                    mPoint[0] = mX1;
                    mPoint[1] = mY1;

                    this.colorImageView.calcualte(mPoint);
                    PointF result = new PointF(mPoint[0], mPoint[1]);

                    this.colorImageView.clickEvent((int) result.x, (int) result.y);
                    return true;
                }
            }
            isPointerTwoDown = false;
            return false;
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mX = event.getX();
                mY = event.getY();
            }
            return false;
        }
    }
}
