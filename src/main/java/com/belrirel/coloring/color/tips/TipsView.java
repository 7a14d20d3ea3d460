/*
 * Builds a tip badge from the view_liked layout: a ProgressExIV holding a loading GIF, plus a
 * number card with text and an icon. Every constructor runs initView, which binds the child views,
 * reads the narrow and wide card widths and loads the GIF paused. showAd and setNumber switch the
 * card to text, hide the icon, turn the progress ring off and redraw it. setProgressExIV turns the
 * ring on or off without redrawing. releaseLoading frees the GIF, and stopAnimation tolerates the
 * null drawable it leaves.
 */
package com.belrirel.coloring.color.tips;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrirel.coloring.R;

import pl.droidsonroids.gif.GifDrawable;

public class TipsView extends FrameLayout {

    public ProgressExIV progressIv;
    public FrameLayout numCardLayout;
    public TextView numberText;
    public ImageView iconView;
    public int narrowWidth;
    public int wideWidth;
    public GifDrawable loadingDrawable;

    public TipsView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Only the width changes. The cast needs the card's parent to supply FrameLayout.LayoutParams,
     * and setting the params again triggers a new layout pass.
     */
    private void setNumCardWith(int width) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) numCardLayout.getLayoutParams();
        layoutParams.width = width;
        numCardLayout.setLayoutParams(layoutParams);
    }

    public void showAd(){
        numCardLayout.setVisibility(VISIBLE);
        iconView.setVisibility(INVISIBLE);
        numberText.setVisibility(VISIBLE);
        numberText.setText("AD");
        setNumCardWith(narrowWidth);
        iconView.setImageDrawable(null);
        progressIv.setProgressEnable(false);
        progressIv.invalidate();
    }

    public final void initView() {
        FrameLayout.inflate(getContext(), R.layout.view_liked, this);
        progressIv = findViewById(R.id.iv_hints);
        numCardLayout = findViewById(R.id.num_card_layout);
        numberText = findViewById(R.id.pic_number_text);
        iconView = findViewById(R.id.iv_icon);
        Resources resources = getResources();
        narrowWidth = resources.getDimensionPixelSize(R.dimen.tip_size_progression);
        wideWidth = resources.getDimensionPixelSize(R.dimen.tip_size_progression_wide);
        // From a constructor the field is still null here; a repeated initView call keeps the
        // existing GIF.
        if(loadingDrawable == null){
            loadingDrawable = GifDrawable.createFromResource(getResources(), R.raw.loading);
        }
        if (loadingDrawable!=null){
            // A single loop, stopped at once, leaves the GIF showing its first frame until
            // something starts it.
            loadingDrawable.setLoopCount(1);
            loadingDrawable.stop();
            progressIv.setImageDrawable(loadingDrawable);
        }
    }

    public void releaseLoading(){
        progressIv.setImageDrawable(null);
        progressIv.setBackground(null);
        if(loadingDrawable != null){
            loadingDrawable.recycle();
            loadingDrawable = null;
        }
    }



    /** Stops the loading animation and any running view animation. */
    public void stopAnimation() {
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
        clearAnimation();
    }

    public ImageView getIvHints() {
        return progressIv;
    }

    public void setNumber(int number){
        iconView.setVisibility(INVISIBLE);
        numberText.setVisibility(VISIBLE);
        numCardLayout.setVisibility(VISIBLE);
        // Example: 42 shows "42" on the narrow card; 100 and above show the tip_more_than_99
        // string on the wide card. Zero and negatives take the narrow branch.
        if(number < 100){
            numberText.setText(String.valueOf(number));
            setNumCardWith(narrowWidth);
        }else{
            numberText.setText(R.string.tip_more_than_99);
            setNumCardWith(wideWidth);
        }
        iconView.setImageDrawable(null);
        progressIv.setProgressEnable(false);
        progressIv.invalidate();
    }

    /**
     * Despite the name, anim only toggles the ring; without an invalidate the change shows on the
     * next redraw.
     */
    public void setProgressExIV(boolean anim, float value) {
        progressIv.setProgressEnable(anim);
        progressIv.setProgress(value);

    }

    public void setReverseProgress(boolean reverse) {
        progressIv.setReverseProgress(reverse);
    }
}
