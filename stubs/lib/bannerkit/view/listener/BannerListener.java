/*
 * Stand-in for the banner library's listener (com.youth.banner, not served here).
 */
package lib.bannerkit.view.listener;

import app.library.banner.BannerCallback;
import lib.bannerkit.view.holder.BannerClickListener;

public interface BannerListener {

    /** A page was clicked: its holder and its position in the list given to setImages. */
    void OnBannerClick(BannerClickListener holder, int position);

    void onBannerTimeChanged(BannerCallback listener);
}
