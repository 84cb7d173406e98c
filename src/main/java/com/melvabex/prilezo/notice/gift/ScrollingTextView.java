/*
 * Text view that scrolls its text horizontally by posting itself as a Runnable. A change of
 * selection or focus calls updateMarqueeState. A true value restarts the scroll: the repeat count
 * is reset and the first step comes after 1200 ms. A false value sets paused, so the next step
 * snaps back to 0 and stops posting. Each step moves scrollOffset by marqueeVelocity and reposts
 * every 10 ms. Past the text's end plus 30 px, a repeat is used up and the text re-enters from the
 * right, and at zero repeats the listener fires once.
 */
package com.melvabex.prilezo.notice.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollingTextView extends AppCompatTextView
    implements Runnable {

  /**
   * Read only by run: when set, the next step resets the scroll to 0 and posts nothing further.
   */
  private boolean paused = false;
  /**
   * Scroll target in pixels; it goes negative after each round so the text starts off the right
   * edge.
   */
  private int scrollOffset;
  /**
   * Cleared right after it fires, so each listener set is notified at most once.
   */
  private OnMarqueeCompleteListener marqueeCompleteListener;
  private boolean scrollDisabled = false;
  /**
   * Pixel width of the text, refreshed in setText; a value of 0 makes run treat the text as
   * fitting.
   */
  private int textWidth;
  /**
   * Rounds left before stopping. A negative limit is never decremented and never reaches 0, so it
   * scrolls forever.
   */
  private int remainingRepeats = 1;
  /**
   * Pixels per 10 ms step: 2 px gives about 200 px/s, before scheduling delays.
   */
  private int marqueeVelocity = 2;
  public ScrollingTextView(Context context) {
    this(context, null);
  }

  public ScrollingTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The count is read here, and read again by restartMarquee on each restart.
    remainingRepeats = getMarqueeRepeatLimit();
  }

  private static final int SCROLL_INTERVAL_MS = 10;
  private static final int RESTART_DELAY_MS = 1200;

  /**
   * removeCallbacks runs before postDelayed, so only one chain of steps is active after a restart.
   */
  private void restartMarquee() {
    // Make sure we aren't paused.
    paused = false;
    remainingRepeats = getMarqueeRepeatLimit();
    removeCallbacks(this);
    invalidate();
    scrollOffset = 0;
    postDelayed(this, RESTART_DELAY_MS);
  }

  /**
   * Measures the whole text as one line with the current paint, truncating to int.
   */
  private int getTextWidth() {
    Paint textPaint = getPaint();
    String text = getText().toString();
    return (int) textPaint.measureText(text);
  }

  private void pauseMarquee() {
    paused = true;
  }

  // Call this when we need to redetermine our settings
  public void updateMarqueeState(boolean selected) {
    if (selected) {
      restartMarquee();
    } else {
      pauseMarquee();
    }
  }

  /**
   * Moves the view only: scrollOffset and any pending step are untouched, so the next run
   * continues from the old offset.
   */
  public void resetScroll() {
    scrollTo(0, 0);
  }

  public void restartFromStart() {
    scrollOffset = 0;
    restartMarquee();
  }

  /**
   * Always reports unfocused, while onFocusChanged below still gets the real focus state and
   * drives the scroll.
   */
  @Override
  @ViewDebug.ExportedProperty(category = "focus")
  public boolean isFocused() {
    return false;
  }

  @Override
  public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    updateMarqueeState(focused);
  }

  /**
   * Always reports unselected; setSelected still stores the real state through super and starts or
   * pauses the scroll.
   */
  @Override
  @ViewDebug.ExportedProperty
  public boolean isSelected() {
    return false;
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    updateMarqueeState(selected);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  // Implementation of Runnable
  @Override
  public void run() {
    // When the text fits, the listener fires and run returns without posting, so a later restart
    // is needed to scroll again.
    int w = getWidth();
    int maxScrollX = textWidth - w;
    if (maxScrollX <= 0) {
      // Already fits in the window
      if (marqueeCompleteListener != null) {
        marqueeCompleteListener.onMarqueeComplete();
        marqueeCompleteListener = null;
      }
      return;
    }

    // Checked after the fit test, so a paused view whose text fits still fires the listener.
    if (paused) {
      scrollOffset = 0;
      scrollTo(0, 0);
      return;
    }

    // Example: text 500 px in a 300 px view gives maxScrollX 200. At 2 px per step, the round ends
    // when scrollX reaches 230, about 115 steps.
    scrollOffset += marqueeVelocity;
    scrollTo(scrollOffset, 0);

    // Once the text has scrolled past its end, start a new round from the right edge
    if (textWidth != 0 && getScrollX() >= maxScrollX + 30) {
      // With a repeat limit of 3, the third round ends the scroll. At that point, removeCallbacks
      // drops any step already queued.
      if (remainingRepeats > 0) remainingRepeats--;
      if (remainingRepeats == 0) {
        if (marqueeCompleteListener != null) {
          marqueeCompleteListener.onMarqueeComplete();
          marqueeCompleteListener = null;
        }
        removeCallbacks(this);
        return;
      }
      // Restarts at -width, so in the 500/300 example the next round scrolls from -300 to 230,
      // covering 530 px.
      scrollOffset = -w;
    }
    postDelayed(this, SCROLL_INTERVAL_MS);
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    super.setText(text, type);
    // Remeasured on every setText, so a scroll in progress uses the new width from its next step.
    textWidth = getTextWidth();
  }

  public void setMarqueeVelocity(int marqueeVelocity) {
    this.marqueeVelocity = marqueeVelocity;
  }

  public interface OnMarqueeCompleteListener {
    public void onMarqueeComplete();
  }

  public void setOnMarqueeCompleteListener(OnMarqueeCompleteListener listener) {
    this.marqueeCompleteListener = listener;
  }

  public OnMarqueeCompleteListener getMarqueeCompleteListener() {
    return this.marqueeCompleteListener;
  }

  public int getMarqueeVelocity() {
    return marqueeVelocity;
  }
}
