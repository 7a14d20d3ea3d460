/*
 * getTimestamp returns the stored value times 1000, e.g. 1600 stored gives 1600000, while
 * setTimestamp stores its argument unscaled, so passing the getter's result back into the setter
 * scales it again.
 */
package com.belrirel.coloring.bean;

import java.io.Serializable;

public class TimestampBean implements Serializable {

    public long timestamp;

    public long getTimestamp() {
        return timestamp * 1000;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
