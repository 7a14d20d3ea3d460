/*
 * Supplies the main screen's four tab pages to a view pager, creating a fresh fragment for each
 * position and reading tab titles from string resources through the app instance. It also tracks
 * which page is primary. Each time the pager reports a primary item, the adapter compares it with
 * the previously stored page. On a change it tells the old page onSetPrimary(false) and the new
 * one onSetPrimary(true). The previous page is held only weakly, so getPrimaryFragment can return
 * null before any page is primary or after that page has been collected.
 */
package com.belrirel.coloring.activities.main;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belrirel.coloring.App;
import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.daily.DailyFragment;
import com.belrirel.coloring.activities.featured.FeaturedFragment;
import com.belrirel.coloring.activities.library.LibraryFragment;
import com.belrirel.coloring.self.SelfFragment;

import e.j.a.i.events.PrimaryListener;

import java.lang.ref.WeakReference;

public class MainViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab order here must match the switch in getItem, and its length sets getCount, which is 4.
     */
    public int[] mTitle ={R.string.tab_library, R.string.tab_featured, R.string.tab_daily, R.string.tab_my_works};


    public Fragment mCurrentFragment;

    public WeakReference<PrimaryListener> primaryFragmentRef;

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Every page this adapter hands out must implement PrimaryListener, since the cast is
        // unchecked.
        PrimaryListener fragment = (PrimaryListener) object;
        if (fragment != null) {
            // The stored page is absent on the first call, or after it has been collected. Only
            // the new page is then told it became primary, because there is no old one to turn
            // off.
            if (primaryFragmentRef == null || primaryFragmentRef.get() == null) {
                fragment.onSetPrimary(true);
                primaryFragmentRef = new WeakReference<>(fragment);
            }else{
                // The pager repeats setPrimaryItem for the same page, and an identical object
                // triggers no callbacks.
                if (fragment != primaryFragmentRef.get()){
                    primaryFragmentRef.get().onSetPrimary(false);
                    fragment.onSetPrimary(true);
                    primaryFragmentRef = new WeakReference<>(fragment);
                }
            }
        }
    }
    /**
     * Returns the page last marked primary, or null if none has been recorded or it has since been
     * garbage collected.
     */
    public Fragment getPrimaryFragment(){
        if (primaryFragmentRef != null){
            return (Fragment) primaryFragmentRef.get();
        }
        return null;
    }
    public MainViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return mTitle.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        switch (i){
            case 0:
                return new LibraryFragment();
            case 1:
                return new FeaturedFragment();
            case 2:
                return new DailyFragment();
            case 3:
                return new SelfFragment();
        }
        return null;
    }

    public CharSequence getTitle(int position) {
        return App.instance.getString(mTitle[position]);
    }

}
