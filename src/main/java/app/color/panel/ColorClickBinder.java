/*
 * Turns a view click into a call on a ColorSelectionHolder. onClick passes the stored handler and
 * the clicked view to the holder's setOnClickListener, so the holder decides what the click does.
 */
package app.color.panel;

import android.view.View;

import com.belrirel.coloring.color.widget.ColorSelectionHolder;

public class ColorClickBinder implements View.OnClickListener {

    public ColorSelectionHolder.ColorClickHandler listener;

    public ColorSelectionHolder holder;

    public ColorClickBinder(ColorSelectionHolder holder, ColorSelectionHolder.ColorClickHandler listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View clickView) {
        this.holder.setOnClickListener(this.listener, clickView);
    }

}
