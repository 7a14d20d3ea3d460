/*
 * Adapts a tab-layout page list to a state-saving pager and tells gallery fragments when they
 * become, or stop being, the shown page. The pager calls setPrimaryItem often, so the adapter
 * compares against the last fragment it told and only notifies on a change.
 */
package com.belrirel.coloring.activities.library.banner;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.belrirel.coloring.activities.library.gallery.LibraryGalleryFragment;

public class MyFragmentAdapter extends FragmentStatePagerItemAdapter {
    /**
     * The fragment last told it is primary; null until the first setPrimaryItem.
     */
    public LibraryGalleryFragment mFragment;

    public MyFragmentAdapter(@NonNull FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    @Override
    public Fragment getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Each page must be a LibraryGalleryFragment, or this cast throws.
        LibraryGalleryFragment fragment = (LibraryGalleryFragment) object;

        // The old page hears false before the new page hears true.
        if (fragment != mFragment) {
            if (mFragment != null) {
                mFragment.onSetPrimary(false);
            }
            fragment.onSetPrimary(true);
            mFragment = (LibraryGalleryFragment) object;
        }
    }
}
