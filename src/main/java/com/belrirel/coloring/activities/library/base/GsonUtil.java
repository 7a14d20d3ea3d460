/*
 * Callers reach the shared Gson through GsonWrapper.INSTANCE.gson; the outer class has no members
 * of its own.
 */
package com.belrirel.coloring.activities.library.base;

import com.google.gson.Gson;

public class GsonUtil {

    /**
     * Single-element enum holding one shared Gson, created once when the enum class initializes.
     */
    public enum GsonWrapper {
        INSTANCE;
        public Gson gson;
        GsonWrapper() {
            gson = new Gson();
        }
    }
}
