/*
 * Stand-in for the banner library's page holder type (com.youth.banner, not served here): what a
 * click reports as the page that was clicked.
 */
package lib.bannerkit.view.holder;

public interface BannerClickListener {
}
