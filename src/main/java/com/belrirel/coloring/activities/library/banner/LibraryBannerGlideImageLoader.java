/*
 * Fills each carousel page according to its banner type. onCreateViewHolder inflates an empty
 * page, and displayImage then sets its background, texts, button and cover image. Facebook and
 * gift pages get text and a cover whose size and margins grow by 1.5 on large screens. TikTok
 * pages are returned untouched, and every other type has its content hidden. Holders are reused
 * across types, so each branch sets the views it depends on again.
 */
package com.belrirel.coloring.activities.library.banner;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.belrirel.coloring.App;
import com.belrirel.coloring.R;
import com.youth.banner.loader.ImageLoaderInterface;

import app.common.util.AppUtils;
import app.library.banner.BannerViewHolder;
import app.library.banner.TextBannerBean;
import app.user.gift.GiftDayUtils;

public class LibraryBannerGlideImageLoader implements ImageLoaderInterface<BannerViewHolder> {
    /**
     * mRes is read from the fragment in the constructor, so the fragment must be attached to a
     * context by then, or getResources throws.
     */
    public final Fragment fragment;
    public final Resources mRes;

    public LibraryBannerGlideImageLoader(Fragment fragment) {
        this.fragment = fragment;
        mRes = fragment.getResources();
    }

    /**
     * Called once for each page bind; data is whatever item was added to the carousel.
     */
    @Override
    public void displayImage(int position, Context context, Object data, BannerViewHolder holder) {
        // Each carousel item must be a LibraryBannerBean or this cast throws, and type must not be
        // null for the equals calls below.
        LibraryBannerBean bannerBean = (LibraryBannerBean) data;
        float ratio = 1;
        boolean daily = bannerBean.type.equals(LibraryBannerBean.BannerType.DAILY);
        if (bannerBean.type.equals(LibraryBannerBean.BannerType.TIKTOK)) {
            // Returns before any view is set, so the holder keeps whatever an earlier bind left on
            // it.
            return;
        }
        holder.setContentVisible(true);
        float ratiox = mRes.getDisplayMetrics().density ;
        if (bannerBean.type.equals(LibraryBannerBean.BannerType.FACEBOOK)) {
            holder.itemView.setBackgroundResource(R.drawable.banner_bg_facebook);
            holder.titleView.setText(R.string.fb_vip_des);
            holder.subtitleView.setText(R.string.fb_vip_des2);
            holder.priceView.setText(R.string.fb_vip_btn);
            holder.priceView.setBackgroundResource(R.drawable.banner_btn_bg_red);

            // Scales the dimension resources on large screens: a 101 px margin becomes (int)(101 *
            // 1.5) = 151 px, because the cast truncates.
            ratio = AppUtils.isLargeScreen(App.instance) ? 1.5f : 1;
            // The cast requires the cover view to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holder.coverView.getLayoutParams();
            rp.topMargin = (int) (mRes.getDimensionPixelSize(R.dimen.banner_fb_top_margin) * ratio);
            rp.setMarginEnd ((int) (mRes.getDimensionPixelSize(R.dimen.banner_fb_right_margin) * ratio));
            rp.width = (int) (mRes.getDimensionPixelSize(R.dimen.banner_fb_width) * ratio);
            rp.height = (int) (mRes.getDimensionPixelSize(R.dimen.banner_fb_height) * ratio);
            holder.coverView.setLayoutParams(rp);
            Glide.with(App.instance).load(R.drawable.fb_banner_logo).into(holder.coverView);
        }else if (bannerBean.type.equals(LibraryBannerBean.BannerType.GIFT)) {
            boolean showToday = bannerBean instanceof TextBannerBean;
            // A text banner whose gift is not yet claimed today shows the offer with a closed box.
            // Any other gift banner shows the badge and count with an open box.
            if (showToday && !GiftDayUtils.isGiftClaimedToday()) {
                holder.badgeView.setVisibility(View.INVISIBLE);
                holder.countView.setVisibility(View.INVISIBLE);
                holder.titleView.setText(R.string.get_the_free_coloring_page);
                holder.subtitleView.setText(GiftDayUtils.isGiftClaimedToday() ? R.string.deco_399 : R.string.get_your_surprise_now);
                holder.priceView.setText(R.string.get_now);
                holder.priceView.setBackgroundResource(R.drawable.banner_btn_bg_purple);
                Glide.with(App.instance).load(R.drawable.box3_close).into(holder.coverView);
            } else {
                holder.titleView.setVisibility(View.INVISIBLE);
                holder.subtitleView.setVisibility(View.INVISIBLE);
                holder.priceView.setVisibility(View.INVISIBLE);
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.countView.setVisibility(View.VISIBLE);

                // Only a text banner has a count; a plain gift banner shows none.
                holder.countView.setText(showToday ? ((TextBannerBean)bannerBean).text : null);

                Glide.with(App.instance).load(R.drawable.box3_open).into(holder.coverView);
            }

            holder.itemView.setBackgroundResource(R.drawable.banner_bg_gift);
            ratio = AppUtils.isLargeScreen(App.instance) ? 1.5f : 1;
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holder.coverView.getLayoutParams();
            rp.topMargin = (int) (mRes.getDimensionPixelSize(R.dimen.banner_box_top_margin) * ratio);
            // Resets the end margin, which a Facebook bind on the same holder may have set.
            rp.setMarginEnd (0);
            rp.width = (int) (mRes.getDimensionPixelSize(R.dimen.banner_box_width) * ratio);
            rp.height = (int) (mRes.getDimensionPixelSize(R.dimen.banner_box_height) * ratio);
            holder.coverView.setLayoutParams(rp);
        } else {
            // Unknown types show an empty page with no background, so nothing from a previous
            // banner carries over.
            holder.setContentVisible(false);
            holder.itemView.setBackground(null);
        }
    }

    /**
     * Inflates without attaching; the carousel adds the page itself.
     */
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, Context context) {
        View imageView = LayoutInflater.from(context).inflate(R.layout.library_banner_image, parent, false);
        return new BannerViewHolder(imageView);
    }

    public boolean tiktokLoadFlag;
}
