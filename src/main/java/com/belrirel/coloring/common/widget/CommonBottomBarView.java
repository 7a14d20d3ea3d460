/*
 * Bottom tab bar holding four BottomBarItemView cells inflated from a layout, where a cell's index
 * in itemViews is its tab position. A tap checks that cell, unchecks the rest and reports its
 * position to the TabSelectedListener. A page change from an attached ViewPager only moves the
 * check mark and does not call the listener.
 */
package com.belrirel.coloring.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.belrirel.coloring.R;

import java.util.ArrayList;

public class CommonBottomBarView extends RelativeLayout{
    public ArrayList<BottomBarItemView> itemViews;
    public TabSelectedListener tabListener;
    public ViewPager viewPager;

    public CommonBottomBarView(Context context) {
        super(context);
        init();
    }

    public CommonBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init(){
        itemViews=new ArrayList<>();
        LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_bar,this);
        BottomBarItemView detailItem=(BottomBarItemView) findViewById(R.id.detail_item);
        detailItem.setContent(R.drawable.ic_main_library_checked,R.drawable.ic_main_library_normal,R.string.tab_library);
        BottomBarItemView colorItem=(BottomBarItemView)findViewById(R.id.color_item);
        colorItem.setContent(R.drawable.ic_main_featured_checked,R.drawable.ic_main_featured_normal,R.string.tab_featured);
        BottomBarItemView galleryItem=(BottomBarItemView)findViewById(R.id.gallery_item);
        galleryItem.setContent(R.drawable.ic_main_daily_checked,R.drawable.ic_main_daily_normal,R.string.tab_daily);
        BottomBarItemView shopItem=(BottomBarItemView)findViewById(R.id.shop_item);
        shopItem.setContent(R.drawable.ic_main_self_checked,R.drawable.ic_main_self_normal,R.string.tab_my_works);

        // Insertion order fixes the positions used by setCheckPos and passed to onTabChanged.
        itemViews.add(detailItem);
        itemViews.add(colorItem);
        itemViews.add(galleryItem);
        itemViews.add(shopItem);

        for (BottomBarItemView item:itemViews){
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i=0;i<itemViews.size();i++){
                        // Cells are matched by view id, so the four ids in the layout must differ;
                        // the tapped cell is the one whose id equals the clicked view's id.
                        boolean isCur=itemViews.get(i).getId()==v.getId();

                        if (isCur&&tabListener!=null){


                            // Called only for the tapped cell, so isUserInput is always true here.
                            // This class never moves the pager, so the listener has to do that.
                            tabListener.onTabChanged(i,isCur);
                        }
                        itemViews.get(i).setChecked(isCur);
                    }
                }
            });
        }

        // Every cell starts unchecked, so this animates position 0 into the checked state. The
        // listener is still null at this point, so nothing is reported.
        setCheckPos(0);
    }

    /**
     * A position outside 0..3, such as -1, leaves every cell unchecked.
     */
    public void setCheckPos(int pos){
        for (int i=0;i<itemViews.size();i++){
            if (pos==i){
                itemViews.get(i).setChecked(true);
            }else{
                itemViews.get(i).setChecked(false);
            }
        }
    }
    public void setOnTabSelectedListener(TabSelectedListener listener){
        this.tabListener=listener;
    }
    public interface TabSelectedListener{
        public void onTabChanged(int pos, boolean isUserInput);
    }

    /**
     * setOnPageChangeListener keeps a single listener, so a later call on the same pager replaces
     * this one. Swipes update the bar but never reach tabListener.
     */
    public void setupViewPager(ViewPager pager){
        this.viewPager=pager;

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCheckPos(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
