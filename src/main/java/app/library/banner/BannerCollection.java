/*
 * Keeps a mutable list of library banners and finds a banner by its type.
 */
package app.library.banner;

import com.belrirel.coloring.activities.library.banner.LibraryBannerBean;

import java.util.ArrayList;
import java.util.List;

public class BannerCollection {

    public List<LibraryBannerBean> banners = new ArrayList<>();

    /**
     * Scans every banner without stopping early, so the last match wins: for [A(type X), B(type
     * X)] it returns B. It returns null when the list is empty or nothing matches.
     */
    public LibraryBannerBean findByType(LibraryBannerBean.BannerType type) {
        LibraryBannerBean result = null;
        for (LibraryBannerBean banner : this.banners) {
            // Compares with ==, which treats two types as a match only when they are the same
            // instance.
            if (type == banner.type) {
                result = banner;
            }
        }
        return result;
    }
}
