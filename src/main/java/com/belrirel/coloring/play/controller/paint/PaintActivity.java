/*
 * Container type whose only member is the listener interface for undo and redo counts.
 */
package com.belrirel.coloring.play.controller.paint;

/**
 * The types of the free-paint screen.
 */
public class PaintActivity {

    /** Hears how many steps can be undone and redone. */
    public interface UndoRedoListener {
        void onUndoRedoCountChanged(int undoCount, int redoCount);
    }
}
