/*
 * A SmartTabLayout that gives default tabs the app's regular typeface and vertical margins. When
 * the app is right-to-left, it scrolls once to the far end after its first layout that has
 * children. Each constructor sets that scroll flag from App.instance.isRtl.
 */
package com.belrirel.coloring.activities.library;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.belrirel.coloring.App;
import com.belrirel.coloring.R;

public class LibraryTabLayout extends SmartTabLayout {

    /**
     * True only when the app is RTL at construction; cleared by the first layout that has
     * children.
     */
    public boolean pendingScroll = false;

    public Context mContext;

    public LibraryTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollFlag();
        mContext = context;
    }

    public LibraryTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollFlag();
        mContext = context;
    }

    public LibraryTabLayout(Context context) {
        super(context);
        initScrollFlag();
        mContext = context;
    }

    @Override
    public TextView createDefaultTabView(CharSequence text) {
        TextView view = super.createDefaultTabView(text);
        Typeface regularTypeface = App.instance.regularTypeface;
        if(regularTypeface != null){
            view.setTypeface(regularTypeface);
        } else {
            // With no regular typeface loaded, the null typeface plus BOLD gives the platform
            // default typeface in bold.
            view.setTypeface(regularTypeface, Typeface.BOLD);
        }
        // The cast relies on the parent tab strip giving tab views LinearLayout params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.tab_text_margin);
        params.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.tab_text_margin);
        return view;
    }

    public final void initScrollFlag(){
        pendingScroll = App.instance.isRtl;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // scroll to the far end once after the first layout
        if(pendingScroll && tabStrip != null){
            if(getChildCount() > 0){
                try {
                    // The flag is cleared before scrolling, so even a failed attempt is not
                    // repeated on later layouts.
                    pendingScroll = false;

                    // The first child's width times the child count: for example, one child 900 px
                    // wide gives scrollTo(900, 0). HorizontalScrollView.scrollTo clamps values
                    // past the end to the largest scroll offset.
                    int width = getChildAt(0).getWidth() * getChildCount();

                    scrollTo(width, 0);

                    Log.i("LibraryTabLayout", "l:" + l + " t:" + t + " r:" + r + " b:" + b + " width:" + width);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
