/*
 * Turns raw touch events into drag, fling and scale callbacks on a GestureListener. onTouchEvent
 * first passes each event to the ScaleGestureDetector. It then lets updatePointers choose which
 * pointer index to read, and only after that runs handleActionEvent, which reads coordinates at
 * that index. lastX, lastY, isDragging and velocityTracker carry state from ACTION_DOWN through
 * the moves to ACTION_UP or ACTION_CANCEL. Scale callbacks reach the listener through this class's
 * own OnScaleGestureListener methods.
 */
package app.ui.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

/**
 * 屏幕手势处理类
 * 该类主要用来检测屏幕各种手势，并传出监听出去
 *
 */
public class GestureHandler implements ScaleGestureDetector.OnScaleGestureListener {

	// 手指滑动最小速度。例如手指滑动速度小于这个速度了，松开手指，就不会产生惯性滑动
	public final float minFlingVelocity;

	// 手指滑动容差。例如手指移动超过这个距离时，就判断手指开始滑动了
	public final float touchSlop;
	public final ScaleGestureDetector scaleDetector;
	/**
	 * Obtained on ACTION_DOWN, then recycled and set to null on ACTION_UP or ACTION_CANCEL, so it
	 * is null between gestures.
	 */
	public VelocityTracker velocityTracker;
	public final GestureListener listener;

	/**
	 * 是否正在拖动
	 */
	public boolean isDragging;

	/**
	 * 当前第一个手指接触屏幕的x坐标
	 */
	public float lastX;

	/**
	 * 当前第一个手指接触屏幕的y坐标
	 */
	public float lastY;
	public static final int INVALID_POINTER_ID = -1;
	/**
	 * Pointer ids stay stable for a finger's whole contact, while indexes shift as fingers go down
	 * and up, so the id is kept and the index is looked up again for every event.
	 */
	public int activePointerId = INVALID_POINTER_ID;
	public int activePointerIndex = 0;

	public GestureHandler(Context context, GestureListener listener) {
		scaleDetector = new ScaleGestureDetector(context, this);
		this.listener = listener;
		final ViewConfiguration configuration = ViewConfiguration
				.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * If reading at activePointerIndex throws, for example for an index not present in this event,
	 * the first pointer's x is used instead.
	 */
	private float getActivePointerX(MotionEvent ev) {
		try {
			return MotionEventCompat.getX(ev, activePointerIndex);
		} catch (Exception e) {
			return ev.getX();
		}
	}

	private float getActivePointerY(MotionEvent ev) {
		try {
			return MotionEventCompat.getY(ev, activePointerIndex);
		} catch (Exception e) {
			return ev.getY();
		}
	}

	public boolean isDragging() {
		return isDragging;
	}

	public boolean isScaleInProgress() {
		return scaleDetector.isInProgress();
	}

	/**
	 * 对原始touch事件进行封装分发到我们自定义的监听器中
	 * 
	 * @param ev
	 *            touch事件本身
	 * @return 是否处理了该事件
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		// Let the ScaleGestureDetector inspect all events.
		scaleDetector.onTouchEvent(ev);
		// 获取本次事件的动作类型
		final int action = MotionEventCompat.getActionMasked(ev);
		// 更新手指触点信息, 需要先于getActivePointerX/Y调用, 因为需要计算照顾pointer状态信息
		updatePointers(action, ev);
		// 将touch事件转换成普通的手势进行处理
		handleActionEvent(action, ev);
		return true;
	}

	// 更新当前多点触摸的状态
	private void updatePointers(int action, MotionEvent ev) {
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = ev.getPointerId(0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointerId = INVALID_POINTER_ID;
				break;
			case MotionEvent.ACTION_POINTER_UP: {
				// 防止pointer切换
				final int pointerIndex = MotionEventCompat.getActionIndex(ev);
				final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
				if (pointerId == activePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
					lastX = MotionEventCompat.getX(ev, newPointerIndex);
					lastY = MotionEventCompat.getY(ev, newPointerIndex);
				}
				break;
			}
		}
		// After UP or CANCEL the id is invalid, so id 0 is looked up instead. findPointerIndex can
		// return -1, which the try/catch in getActivePointerX/Y absorbs.
		final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId != INVALID_POINTER_ID ? activePointerId
				: 0);
		activePointerIndex = pointerIndex;
	}

	private void handleActionEvent(int action, MotionEvent ev) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:{
			// A fresh tracker is obtained for every gesture.
			velocityTracker = VelocityTracker.obtain();
			if (velocityTracker != null) {
				velocityTracker.addMovement(ev);
			}
			lastX = getActivePointerX(ev);
			lastY = getActivePointerY(ev);
			isDragging = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float currentX = getActivePointerX(ev);
			float currentY = getActivePointerY(ev);
			float deltaX = currentX - lastX;
			float deltaY = currentY - lastY;
			if (!isDragging) {
				// lastX and lastY stay at the down point until dragging starts, so the slop test
				// measures total travel. With touchSlop 8 and a move of (6, 6), sqrt(72) ≈ 8.49 ≥
				// 8, so dragging starts and onDrag receives the whole (6, 6).
				isDragging = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY)) >= touchSlop;//只有滚动超过这个容差值，才算滚动
			}
			if(isDragging){
				// 回调拖动的监听器
				listener.onDrag(deltaX, deltaY);
				lastX = currentX;
				lastY = currentY;
				// Movements are fed to the tracker only once dragging has started.
				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
				}
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:{
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		case MotionEvent.ACTION_UP:{
			if (isDragging && velocityTracker != null) {
				lastX = getActivePointerX(ev);
				lastY = getActivePointerY(ev);
				// Compute velocity in pixels per second
				velocityTracker.addMovement(ev);
				// Units of 1000 give pixels per second, matching minFlingVelocity.
				velocityTracker.computeCurrentVelocity(1000);
				// 获得最终的速度
				final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
						.getYVelocity();
				// If the velocity is greater than minVelocity, perform a fling
				if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
					// lastX and lastY now hold the lift point, and both velocities are passed
					// negated.
					listener.onFling(lastX, lastY, -vX, -vY);
				}
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		default:break;
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		// Returning false tells ScaleGestureDetector the event was not handled, so it keeps
		// accumulating movement rather than reporting a bad factor.
		if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
			return false;
		listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector go on recognising this scale gesture.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		listener.onScaleEnd();
	}
}
