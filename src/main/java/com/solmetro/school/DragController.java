package com.solmetro.school;

/**
 * Runs a drag of a DragSource onto drop targets. It asks the source allowDrag() before a drag and
 * tells it onDropCompleted() after one.
 */
public class DragController {

    /** Whether a drag moves the item or copies it. */
    public enum DragBehavior {
        MOVE, COPY
    }
}
