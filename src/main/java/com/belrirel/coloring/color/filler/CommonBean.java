/*
 * Empty abstract base type; RunnableBean is the one subclass shown.
 */
package com.belrirel.coloring.color.filler;

public abstract class CommonBean {
}
