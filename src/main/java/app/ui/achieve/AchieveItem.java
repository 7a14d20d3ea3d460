package app.ui.achieve;

/**
 * Declares no methods, so it serves only as a marker type.
 */
public interface AchieveItem {
}
