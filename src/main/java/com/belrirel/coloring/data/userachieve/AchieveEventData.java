/*
 * Only holds the nested AchieveEvent enum, and the outer class has no state of its own.
 */
package com.belrirel.coloring.data.userachieve;

public class AchieveEventData {

    /**
     * These are the kinds of user actions that can count toward an achievement. NONE means no
     * event was triggered.
     */
    public enum AchieveEvent {
        //there is no event triger
        NONE,
        //colred
        COLORED,
        //daily-active
        DAILY_ACTIVE,
        //watch ad video
        WATCHAD,
        //share job to others
        SHARE
    }
}
