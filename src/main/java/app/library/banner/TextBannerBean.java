package app.library.banner;

import com.belrirel.coloring.activities.library.banner.LibraryBannerBean;

/**
 * Passes null as the fourth constructor argument of the parent bean.
 */
public class TextBannerBean extends LibraryBannerBean {

    public String text;

    /**
     * The text argument is kept in the text field, the parent bean getting null.
     */
    public TextBannerBean(String title, String subtitle, int resId, String text, BannerType type) {
        super(title, subtitle, resId, null, type);
        this.text = text;
    }
}
