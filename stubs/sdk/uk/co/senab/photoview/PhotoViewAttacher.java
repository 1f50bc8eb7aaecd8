package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the PhotoView library, which no registry serves here: attached to an ImageView it
 * lets the user pinch to zoom the image (1x to 4x) about the pinch point.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector detector;
    private float scale = 1f;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
        detector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                matrix.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
