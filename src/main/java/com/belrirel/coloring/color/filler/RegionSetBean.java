/*
 * Carries a set of integers that the caller assigns after creation.
 */
package com.belrirel.coloring.color.filler;

import java.util.Set;

public class RegionSetBean extends CommonBean{
    /**
     * integerSet starts null because no set is created here.
     */
    public Set<Integer> integerSet;
}
