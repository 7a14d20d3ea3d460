/*
 * Callback that receives an achievement result as a type, a total and the achievement.
 */
package app.ui.achieve;

import app.achieve.Achieve;

public interface AchieveResultListener {

    void onAchieveResult(int type, int totals, Achieve achieve);
}
