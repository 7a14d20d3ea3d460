/*
 * Common base type for draw results; it declares no members of its own.
 */
package app.color.fill.draw;

public abstract class DrawResult {
}
