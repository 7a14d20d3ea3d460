/*
 * Callbacks for AchievementDialog's two buttons; each receives the whole list the dialog held, not
 * only the achievement it showed.
 */
package app.dialog;

import java.util.List;

import app.achieve.Achieve;

/**
 * What the user did with the pop-up of newly reached achievements.
 */
public interface AchievementListener {

    void onReward(List<Achieve> achievements);

    void onClose(List<Achieve> achievements);
}
