/*
 * Callback contract for coloring events: fill success at a position, fill failure, a busy check
 * that the implementer answers, and the completion of one color.
 */
package com.belrirel.coloring.color.fill;

public interface ColorByNumListener {

    public void onColoring();

    public void unSelectedColor();

    public void onFillColorSuccess(int posX, int posY, int colored);

    public void onFillColorError();

    public boolean onMachineBusy();

    public void onOneColorAllFinish(int regionColor, int totalSectionCount);
}
