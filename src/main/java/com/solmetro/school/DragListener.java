package com.solmetro.school;

/**
 * Interface definition for a callback to be invoked when
 * something is dragged.
 */
public interface DragListener {
    /** Called before a view is dragged. */
    void onDragStart(DragSource source, Object info, DragController.DragBehavior dragAction);

    /**
     * Called when drag has been ended.
     */
    void onDragEnd();
}
