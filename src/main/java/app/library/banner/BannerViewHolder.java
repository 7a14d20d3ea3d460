/*
 * Holds the views of one library banner row, looked up once in the constructor, and switches the
 * banner's content on or off.
 */
package app.library.banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrirel.coloring.R;

import adapter.BaseHolder;

public class BannerViewHolder extends BaseHolder {

    public final View itemView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView priceView;
    public final ImageView coverView;
    public final TextView badgeView;
    public final TextView countView;

    /**
     * Each child is found by ID inside the given item view and cast to its widget type, so the row
     * layout must contain views of those types under those IDs.
     */
    public BannerViewHolder(View itemView) {
        this.itemView = itemView;

        this.titleView = (TextView) this.itemView.findViewById(R.id.bannerTitle);
        this.subtitleView = (TextView) this.itemView.findViewById(R.id.bannerSubtitle);
        this.priceView = (TextView) this.itemView.findViewById(R.id.bannerBuy);
        this.coverView = (ImageView) this.itemView.findViewById(R.id.bannerCover);
        this.badgeView = (TextView) this.itemView.findViewById(R.id.bannerBadge);
        this.countView = (TextView) this.itemView.findViewById(R.id.bannerCount);
    }

    /**
     * The two branches are not symmetric. Passing true shows only title, subtitle, price and cover
     * and leaves badge and count as they were, so those two stay hidden until other code shows
     * them. Passing false hides all six views.
     */
    public void setContentVisible(boolean visible) {
        if (visible) {
            this.titleView.setVisibility(View.VISIBLE);
            this.subtitleView.setVisibility(View.VISIBLE);
            this.priceView.setVisibility(View.VISIBLE);
            this.coverView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden views also give up their layout space.
            this.titleView.setVisibility(View.GONE);
            this.subtitleView.setVisibility(View.GONE);
            this.priceView.setVisibility(View.GONE);
            this.coverView.setVisibility(View.GONE);
            this.badgeView.setVisibility(View.GONE);
            this.countView.setVisibility(View.GONE);
        }
    }
}
