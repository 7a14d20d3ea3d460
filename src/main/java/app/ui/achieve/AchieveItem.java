package app.ui.achieve;

import app.achieve.Achieve;

/**
 * Tap on an achievement card.
 */
public interface AchieveItem {
    void onAchieveItemOnClick(int getDataIndex, int position, Achieve achieveData);
}
