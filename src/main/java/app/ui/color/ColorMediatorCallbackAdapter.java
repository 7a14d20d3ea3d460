/*
 * Stores a ColorViewMediator under the colour-panel marker type; the shown body keeps only that
 * reference.
 */
package app.ui.color;

import app.color.panel.ColorPanelMarker;

public class ColorMediatorCallbackAdapter implements ColorPanelMarker {

    public final ColorViewMediator mediator;

    public ColorMediatorCallbackAdapter(ColorViewMediator viewMediator) {
        mediator = viewMediator;
    }
}
