/*
 * Keeps a ColorSelectionAdapter in a public field of an object typed as
 * ColorSelectionHolder.ColorClickHandler, so the adapter can go where a click handler is expected.
 */
package app.color.panel;

import com.belrirel.coloring.color.widget.ColorSelectionAdapter;
import com.belrirel.coloring.color.widget.ColorSelectionHolder;

public class AdapterSelectionBinder implements ColorSelectionHolder.ColorClickHandler {

    public ColorSelectionAdapter adapter;

    public AdapterSelectionBinder(ColorSelectionAdapter adapter) {
        this.adapter = adapter;
    }

}
