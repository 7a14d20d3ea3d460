/*
 * Frame that fills itself with twinkling star images when created from XML with attributes. Each
 * star is a randomly sized ImageView, placed by a fractional x/y position inside a square zone,
 * that pulses in scale and alpha forever after its own start delay. loadAttributes reads the star
 * drawable, the count and the cycle length, then calls addStar once per star. addStar depends on
 * the context, starResId and duration fields set before it. The one-argument constructor passes
 * null attributes, so it adds no stars.
 */
package com.belrirel.coloring.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrirel.coloring.R;

import java.util.Random;

public class ShineStarLayout extends FrameLayout {
    public Context context;
    public int starResId;
    public int starCount;
    public long duration;



    public ShineStarLayout(Context context) {
        super(context);
        loadAttributes(context,null);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs==null){
            return;
        }
        this.context=context;
        TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.ShineStarLayout, 0, 0);

        starResId=ta.getResourceId(2,R.drawable.icon_stars);
        starCount=ta.getInt(0,5);
        duration=ta.getInt(3,2500);
        context.getResources().getDimensionPixelSize(ta.getResourceId(4, R.dimen.shine_star_zone));
        ta.recycle();

        // Five stars use fixed positions, with delays from 500 to 2500 ms in steps of 500. Any
        // other count places stars at random with delays of 0, 500, 1000 ms and so on, and a count
        // of 0 or less adds none.
        if (starCount==5){
            Random random=new Random();
            addStar(random, 500, 0.2f, 0.8f);
            addStar(random, 1000, 0.1f, 0.3f);
            addStar(random, 1500, 0.3f, 0.5f);
            addStar(random, 2000, 0.6f, 0.1f);
            addStar(random, 2500, 0.9f, 0.7f);
        }else{
            Random random=new Random();
            for (int i=0;i<starCount;i++){
                addStar(random, 500*i, random.nextFloat(), random.nextFloat());
            }
        }
    }

    public final void addStar(Random random,long startOffset,float xProb,float yProb) {
        ImageView animationImageView = new ImageView(context);
        animationImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        animationImageView.setImageResource(starResId);

        // nextFloat is in [0,1), so each star is between one and two times shine_star_size.
        float xScale = random.nextFloat() + 1;
        int starSize=(int)(xScale*context.getResources().getDimensionPixelSize(R.dimen.shine_star_size));

        int canvasSize=context.getResources().getDimensionPixelSize(R.dimen.shine_star_zone);
        LayoutParams params = new LayoutParams(
                starSize,  starSize);

        //所有星点动画最后始终停留在左上角,要使这些UIView停留在左上角的原理如下：
        //所有星点动画最终会还原到原来的view大小,但由于view的左上角与父view重叠,因此星点会停在左上角
        // 因此我们需要动态设置 margin的值来对各个星进行位置分离
        int randLeftMargin=(int)(xProb*(canvasSize-starSize));
        int randTopMargin=(int)(yProb*(canvasSize-starSize));
        // The margins scale the free space rather than the whole zone, so the star stays inside
        // the zone. With a 100 px zone, a 30 px star and xProb 0.2, the left margin is
        // (int)(0.2*70) = 14.
        params.setMargins(randLeftMargin,randTopMargin,0,0);//对各个星进行刚好分离管理
        this.addView(animationImageView,params);

        // A view animation holding alpha at 0 for startOffset ms keeps the star hidden until its
        // animator starts. The view's own alpha is still 1 during the start delay, so without this
        // the star would show at full size.
        AlphaAnimation animationH=new AlphaAnimation(0,0);
        animationH.setFillBefore(true);
        animationH.setDuration(startOffset);
        animationImageView.startAnimation(animationH);

        ObjectAnimator flashAnimatorX = ObjectAnimator.ofFloat(animationImageView, View.SCALE_X,0.6f,1f,0.6f);
        ObjectAnimator flashAnimatorY = ObjectAnimator.ofFloat(animationImageView, View.SCALE_Y, 0.6f,1f,0.6f);
        ObjectAnimator flashAnimatorA = ObjectAnimator.ofFloat(animationImageView, View.ALPHA, 0f,   1f, 0f);
        AnimatorSet set=new AnimatorSet();
        set.playTogether(flashAnimatorX,flashAnimatorY,flashAnimatorA);

        // Repeat settings go on each child animator because AnimatorSet itself has no repeat
        // count. One cycle goes from scale 0.6 and alpha 0 up to full size and alpha 1 and back
        // down, over duration ms.
        flashAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        flashAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        flashAnimatorA.setRepeatCount(ValueAnimator.INFINITE);
        flashAnimatorX.setRepeatMode(ValueAnimator.RESTART);
        flashAnimatorY.setRepeatMode(ValueAnimator.RESTART);
        flashAnimatorA.setRepeatMode(ValueAnimator.RESTART);
        flashAnimatorX.setDuration(duration);
        flashAnimatorY.setDuration(duration);
        flashAnimatorA.setDuration(duration);
        flashAnimatorX.setInterpolator(new DecelerateInterpolator());
        flashAnimatorY.setInterpolator(new DecelerateInterpolator());
        flashAnimatorA.setInterpolator(new DecelerateInterpolator());

        set.setTarget(animationImageView);
        set.setStartDelay(startOffset);
        set.start();
    }

    public ShineStarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context,attrs);
    }

    public ShineStarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }
}
