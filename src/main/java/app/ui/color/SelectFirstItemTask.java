/*
 * Runnable that selects the first colour of the given list in both the colour list and the fill
 * view, scrolls to the next visible colour, and re-enables list touch.
 */
package app.ui.color;

import android.graphics.Color;

import app.color.panel.ColorItemData;

import java.util.List;

public class SelectFirstItemTask implements Runnable {

    public final ColorViewMediator mediator;
    public final List<ColorItemData> data;

    /**
     * Takes a raw List whose items must be ColorItemData; the list must be non-empty, because run
     * reads index 0.
     */
    public SelectFirstItemTask(final ColorViewMediator viewMediator, final List list) {
        mediator = viewMediator;
        data = list;
    }

    private void run(final ColorViewMediator viewMediator, final List<ColorItemData> data) {
        ColorItemData item = data.get(0);
        viewMediator.colorView.setItemSelected(item.colorValue);
        viewMediator.colorView.refreshAdapter();

        // label must be a string Color.parseColor accepts, such as #RRGGBB; otherwise it throws
        // IllegalArgumentException.
        viewMediator.saveSelectedColor(item.colorValue, Color.parseColor(item.label));
        int nextIndex = viewMediator.colorView.getAdapter().findNextVisibleIndex(item.colorValue);
        // -1 means no later visible colour, so only the scroll is skipped, as in ScrollToItemTask.
        if (nextIndex != -1) {
            viewMediator.colorView.getRecyclerView().smoothScrollToPosition(nextIndex);
        }
        viewMediator.colorView.setEnableTouch(true);
    }

    @Override
    public final void run() {
        this.run(this.mediator, this.data);
    }
}
