package com.belrirel.coloring.activities.library.base;

import com.google.gson.Gson;

/**
 * Single-element enum holding one shared Gson, created once when the enum class initializes.
 */
public enum GsonUtil$GsonWrapper {
        INSTANCE;
        public Gson gson;
        GsonUtil$GsonWrapper() {
            gson = new Gson();
        }
    }
