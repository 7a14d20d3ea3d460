/*
 * Wraps a carousel and a background image in one frame. The frame inflates its layout into itself,
 * looks up both child views, sets the carousel's timing and fixes the frame's height from a
 * dimension resource. addBannerItem then passes each item on to the carousel.
 */
package com.belrirel.coloring.activities.library.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrirel.coloring.R;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class LibraryBanner extends FrameLayout {
    public Banner bannerView;
    public ImageView imageView;
    public boolean loaded;

    public LibraryBanner(Context context) {
        super(context);
        initLayout(context);
    }

    public LibraryBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public LibraryBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public void addBannerItem(Object item) {
        if (bannerView != null) {
            bannerView.addBanner(item);
        }
    }

    public final void initLayout(Context context){
        // Inflating against this frame without attaching it still gives the root layout params, so
        // getLayoutParams below is not null; addView then attaches it with those params.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.library_banner, this, false);
        addView(rootView);
        bannerView = rootView.findViewById(R.id.banner);
        bannerView.setIndicatorGravity(6);
        // The carousel library reads this as milliseconds, so pages change every three seconds.
        bannerView.setDelayTime(3000);
        imageView = rootView.findViewById(R.id.banner_bg);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // The height comes from a dimension resource and overrides the height set in the layout
        // file.
        layoutParams.height =  getResources().getDimensionPixelSize(R.dimen.library_banner_height);
        rootView.setLayoutParams(layoutParams);

        List<LibraryBannerBean> list = new ArrayList<>();
    }
}
