package app.ui.gesture;

/**
 * What GestureHandler reports: a drag step, a fling when the finger leaves fast enough, and the
 * steps and end of a pinch.
 */
public interface GestureListener {

    /** The distance moved since the last reported step, in pixels. */
    void onDrag(float dx, float dy);

    /** Where the finger left, and the fling velocity in pixels per second (opposite to the motion). */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
