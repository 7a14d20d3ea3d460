/*
 * Runnable that takes the colour at a list position, smoothly scrolls the colour list to the next
 * visible colour after it, and then turns list touch back on.
 */
package app.ui.color;

import com.belrirel.coloring.color.widget.ColorSelectionView;

import app.color.panel.ColorItemData;

public class ScrollToItemTask implements Runnable {

    public final ColorViewMediator mediator;
    public final int position;

    public ScrollToItemTask(final ColorViewMediator viewMediator, final int pos) {
        mediator = viewMediator;
        position = pos;
    }

    /**
     * 滚动到该颜色之后的下一个可见位置，并恢复颜色列表的触摸
     */
    private void run(final ColorViewMediator viewMediator, final int pos) {
        ColorSelectionView colorView = viewMediator.colorView;
        ColorItemData item = colorView.getData().get(pos);
        int nextIndex = colorView.getAdapter().findNextVisibleIndex(item.colorValue);
        // -1 means there is no later visible colour, so only the scroll is skipped; touch is
        // re-enabled either way.
        if (nextIndex != -1) {
            colorView.getRecyclerView().smoothScrollToPosition(nextIndex);
        }
        colorView.setEnableTouch(true);
    }

    @Override
    public final void run() {
        run(this.mediator, this.position);
    }
}
