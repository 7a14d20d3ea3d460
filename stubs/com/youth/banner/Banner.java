/*
 * Stand-in for the banner library's carousel view (com.youth.banner, not served here): a pager of
 * items, each page made and bound by the given loader, with a row of indicator dots; it moves on
 * by itself every delay while auto-play runs, and reports a click with the page's holder and its
 * position in the list.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseHolder;
import lib.bannerkit.view.holder.BannerClickListener;
import lib.bannerkit.view.listener.BannerListener;

public class Banner extends FrameLayout {

    private static final int LEFT = 5, CENTER = 6, RIGHT = 7;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> items = new ArrayList<>();
    private final SparseArray<Object> holders = new SparseArray<>();
    private ImageLoaderInterface loader;
    private BannerListener listener;
    private int delayTime = 2000;

    /**
     * Keeps running while the user touches the pager; the library's banner pauses auto-play on
     * touch and resumes it on release.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // From the last page this scrolls back across every page to the first, as there
                // are no extra wrap-around pages like those the library uses for endless looping.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
            }
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.bottomMargin = dp(6);
        addView(indicator, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        setIndicatorGravity(CENTER);
    }

    public void setIndicatorGravity(int type) {
        indicator.setGravity(type == LEFT ? Gravity.START : type == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setImageLoader(ImageLoaderInterface loader) {
        this.loader = loader;
    }

    public void setOnBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setImages(List<?> images) {
        items.clear();
        items.addAll(images);
    }

    /** Shows the items and starts auto-play. */
    public void start() {
        holders.clear();
        pager.setAdapter(new Pages());
        updateIndicator();
        startAutoPlay();
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlay);
    }

    public void releaseBanner() {
        handler.removeCallbacksAndMessages(null);
    }

    /** An item the banner already holds is bound again in place; any other is added at the end. */
    @SuppressWarnings("unchecked")
    public void addBanner(Object item) {
        int position = items.indexOf(item);
        if (position < 0) {
            items.add(item);
            if (pager.getAdapter() != null) {
                pager.getAdapter().notifyDataSetChanged();
                updateIndicator();
            }
        } else if (holders.get(position) != null) {
            loader.displayImage(position, getContext(), item, holders.get(position));
        }
    }

    private void updateIndicator() {
        indicator.removeAllViews();
        if (items.size() < 2) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == pager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object holder = loader.onCreateViewHolder(container, getContext());
            loader.displayImage(position, getContext(), items.get(position), holder);
            holders.put(position, holder);
            View page = ((BaseHolder) holder).getItemView();
            page.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick((BannerClickListener) holder, position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            holders.remove(position);
            container.removeView((View) object);
        }
    }
}
