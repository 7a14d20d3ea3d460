package com.belrirel.coloring.color.filler;

public class RunnableBean extends CommonBean {

    /**
     * A task carried as data. The field is null until it is assigned.
     */
    public Runnable runnable;
}
