package com.belrirel.coloring.data.userachieve;

import app.achieve.Achieve;

public interface IPeriodAchieveTask extends Achieve {
    /**
     * This is the state of one stage of a periodic task. It moves from not yet reached, to
     * reached, to waiting for collection, to collected.
     */
    public enum PeriodType {
        /**
         * current stage，It has not been reached yet
         */
        Current,
        /**
         * The current stage has been fulfilled
         */
        Reached,
        /**
         * The current phase has been fulfilled and is awaiting collection
         */
        ToBeClaim,
        /**
         * The current phase is met and collected
         */
        Claimed,
    }

    int progressFor(int current);
}
