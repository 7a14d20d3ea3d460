/*
 * Contract for an achievement: its key, name and display text, current and maximum value,
 * completed, achieved and claim state, and the event, type, step and order used to filter and sort
 * it.
 */
package app.achieve;

import com.belrirel.coloring.data.userachieve.AchieveEventData.AchieveEvent;

import app.ui.achieve.AchieveCounter;

public interface Achieve {

    public String getName();

    public int getCurrentValue();

    public int getMaxValue();

    public void updateProgress(AchieveCounter progress, AchieveCounter total);

    public boolean isCompleted();

    public boolean isAchieved();

    public boolean isReadyToClaim();

    public void claim();

    public String getKey();

    public String getTitle();

    public String getSubtitle();

    public String getCategory();

    public int getType();

    public AchieveEvent getEvent();

    public int getStep();

    public int getOrder();

}
