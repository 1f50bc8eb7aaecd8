package com.solmetro.school;

import android.view.View;

public interface DragSource {

    /**
     * Is called by a {@link DragController} before drag start to ask dragSource about dragging possibility
     */
    boolean allowDrag();

    /**
     * Receives the controller that later calls allowDrag and onDropCompleted.
     */
    void setDragController(DragController dragger);

    /**
     * Called by a {@link DragController} when the drop has completed.
     */
    void onDropCompleted(View target, boolean success);
}
