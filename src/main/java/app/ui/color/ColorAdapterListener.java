/*
 * Carries a ColorViewMediator as the colour list's item-remove listener; the shown body only
 * stores that reference.
 */
package app.ui.color;

import com.belrirel.coloring.color.widget.ColorSelectionAdapter;

public class ColorAdapterListener implements ColorSelectionAdapter.ItemRemoveListener {

    public final ColorViewMediator mediator;

    public ColorAdapterListener(ColorViewMediator mediator) {
        this.mediator = mediator;
    }
}
