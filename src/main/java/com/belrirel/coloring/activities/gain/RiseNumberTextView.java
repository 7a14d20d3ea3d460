/*
 * Animates a text view counting from one number to another with a ValueAnimator. Callers set the
 * range with setInteger or setFloat, and the last of these calls decides the mode. They may also
 * call setDuration and setOnEndListener, then call start, which does nothing while a run is in
 * progress. Integer runs show the animator's int value directly, while float runs round each frame
 * to hundredths and format it en-US. When the animated fraction reaches 1, the state returns to
 * STOPPED and the end listener fires.
 */
package com.belrirel.coloring.activities.gain;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class RiseNumberTextView extends AppCompatTextView implements IRaiseNumber {

    public static final int STOPPED = 0;  //停止的状态码
    public static final int RUNNING = 1;  //运行的状态码
    /**
     * In milliseconds, as ValueAnimator.setDuration takes it.
     */
    public long duration = 1500;  //默认的动画执行时间
    public int numberType = 2;  //1,表示数字为Integer,其它,表示number为Float
    public int mPlayingState = STOPPED;  //动画初始状态
    public float fromNumber;   //初始值
    public float toNumber;    //最终值
    public ValueAnimator valueAnimatorInt;  //整数动画
    public ValueAnimator valueAnimatorFloat;   //浮点动画
    /**
     * A fixed en-US locale shows '.' as the decimal separator whatever the device locale.
     */
    public Locale enlocale = new Locale("en", "US");

    /**
     * Up to two decimals without trailing zeros: 3.10 shows "3.1" and 3.0 shows "3".
     */
    public String pattern = "###.##";

    public DecimalFormat fnum = (DecimalFormat) NumberFormat.getNumberInstance(enlocale);

    public EndListener mEndListener = null;

    public RiseNumberTextView(Context context) {
        this(context, null);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor applies the pattern; the one-argument constructor goes through this
        // one.
        fnum.applyPattern(pattern);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fnum.applyPattern(pattern);
    }

    private void runFloat() {

        valueAnimatorFloat = ValueAnimator.ofFloat(fromNumber, toNumber);
        valueAnimatorFloat.setDuration(duration);
        valueAnimatorFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();

                // Rounds to hundredths: 1.236 becomes 123.6, rounds to 124 and shows 1.24.
                float v3 = (float) ((double) (Math.round(v * 100)) / 100);

                Log.i("kook", "v3:" + v3);
                setText(fnum.format(v3));
                // The end is detected on the last update frame, where the fraction reaches 1.
                if (animation.getAnimatedFraction() >= 1) {
                    //代表动画结束
                    mPlayingState = STOPPED;

                    if (mEndListener != null) {
                        mEndListener.onEndFinish();
                    }
                }

            }
        });
        valueAnimatorFloat.start();
    }

    private void runInt() {

        // setInteger stores its ints in float fields, so values beyond 16,777,216 may come back
        // changed by this cast.
        valueAnimatorInt = ValueAnimator.ofInt((int) fromNumber, (int) toNumber);
        valueAnimatorInt.setDuration(duration);
        valueAnimatorInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RiseNumberTextView.this.setText(animation.getAnimatedValue().toString());
                if (animation.getAnimatedFraction() >= 1) {
                    mPlayingState = STOPPED;

                    if (mEndListener != null) {
                        mEndListener.onEndFinish();
                    }
                }
            }
        });
        valueAnimatorInt.start();
    }


    public boolean isRunning() {
        return mPlayingState == RUNNING;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Fields are read only when a run starts, so a call during a run affects the next start.
     */
    @Override
    public void setFloat(float fromNumber, float toNumber) {
        this.toNumber = toNumber;
        this.numberType = 2;
        this.fromNumber = fromNumber;
    }

    @Override
    public void setInteger(int fromNumber, int toNumber) {
        this.toNumber = toNumber;
        this.numberType = 1;
        this.fromNumber = fromNumber;

    }

    @Override
    public void setOnEndListener(EndListener endListener) {
        mEndListener = endListener;
    }

    @Override
    public void start() {
        // A call while running is ignored, so calling setInteger or setFloat and then start
        // mid-run does not restart the count.
        if (!isRunning()) {
            mPlayingState = RUNNING;
            if (numberType == 1) runInt();
            else runFloat();
        }
    }

    /**
     * Requires an integer run to have started, because valueAnimatorInt stays null until runInt
     * runs. A paused run never ends, so the view counts as stopped and the next start runs.
     */
    public void stopintAnimation() {
        //数字停止动画
        if (valueAnimatorInt.isRunning()) {
            valueAnimatorInt.pause();
            mPlayingState = STOPPED;
        }
    }

    //接口，用于回调
    public interface EndListener {
        /**
         * 动画结束后，会被调用
         */
        void onEndFinish();
    }

}
