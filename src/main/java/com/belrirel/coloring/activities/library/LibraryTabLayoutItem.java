/*
 * A tab view holding two copies of the title, a selected one and an unselected one, plus a
 * selected background. Selection only swaps which of these is visible. Text and icon setters write
 * to both titles so that the swap never changes what the tab shows.
 */
package com.belrirel.coloring.activities.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belrirel.coloring.R;

public class LibraryTabLayoutItem extends ConstraintLayout {

    public LibraryTabLayoutItem(Context context) {
        super(context);


    }

    public LibraryTabLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryTabLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set first
     * from the tab icon dimensions.
     */
    private void setDrawable(TextView view, int id){
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.tab_icon_width), (int) getContext().getResources().getDimension(R.dimen.tab_icon_height));
        view.setCompoundDrawables(drawable, null, null, null);
        view.setCompoundDrawablePadding((int) getContext().getResources().getDimension(R.dimen.tab_icon_padding));
    }

    /**
     * Both titles get the same icon, so the selected and unselected states line up.
     */
    public void setDrawableLeft(int id){
        TextView unSelectTextView = findViewById(R.id.library_tab_strip_title_unselect);
        TextView selectTextView = findViewById(R.id.library_tab_strip_title);

        setDrawable(unSelectTextView, id);
        setDrawable(selectTextView, id);
    }

    public void setText(CharSequence title){
        TextView unSelectTextView = findViewById(R.id.library_tab_strip_title_unselect);
        TextView selectTextView = findViewById(R.id.library_tab_strip_title);

        unSelectTextView.setText(title);
        selectTextView.setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        View unSelectTextView = findViewById(R.id.library_tab_strip_title_unselect);
        View selectTextView = findViewById(R.id.library_tab_strip_title);

        View selectBackground = findViewById(R.id.library_tab_strip_title_background);

        unSelectTextView.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
        selectTextView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        selectBackground.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

        super.setSelected(selected);
    }
}
