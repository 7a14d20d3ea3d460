/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package app.color.panel;

public interface ColorPanelMarker {

}
