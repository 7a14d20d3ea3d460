/*
 * A Serializable bean with public fields and getters, so it can travel in an Intent or Bundle as
 * well as be read from JSON.
 */
package com.belrirel.coloring.bean;

import java.io.Serializable;

/**
 * A category that a picture belongs to, as the content API lists it: {"id": "...", "name": "..."}.
 */
public class Categories implements Serializable {

    public String id;

    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
