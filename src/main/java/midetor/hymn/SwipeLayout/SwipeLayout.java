/*
 * A FrameLayout row whose last child slides left by translationX to reveal the view given to
 * addDrag, moving at most that view's width. onInterceptTouchEvent watches each gesture and takes
 * it over once horizontal motion passes the touch slop and exceeds vertical motion. onTouchEvent
 * then moves the surface and snaps it open or closed on release. open, close and isOpen all act on
 * that same translation.
 */
package midetor.hymn.SwipeLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑行：最后一个子视图是表面，addDrag给出的视图铺在其下（靠右）。
 * 向左拖动表面露出下层视图，松手时拖过一半则打开，否则合上。
 */
public class SwipeLayout extends FrameLayout {

    /** LayDown：下层视图不动，表面从其上滑开 */
    public enum ShowMode {
        LayDown
    }

    /** Left：表面向左拖动 */
    public enum DragEdge {
        Left
    }

    private ShowMode showMode = ShowMode.LayDown;
    private View bottomView;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Surface translation when the gesture began, so a drag continues from either the open or the
     * closed position.
     */
    private float startOffset;
    private boolean dragging = false;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public void addDrag(DragEdge dragEdge, View child) {
        bottomView = child;
    }

    private View getSurfaceView() {
        // At least one child is required; the surface is whichever child is last.
        return getChildAt(getChildCount() - 1);
    }

    private int getDragDistance() {
        // Zero without a bottom view, or before that view is laid out, so the row cannot open
        // then.
        return bottomView == null ? 0 : bottomView.getWidth();
    }

    public boolean isOpen() {
        // Any leftward offset counts, including a row left part-way open.
        return getSurfaceView().getTranslationX() < 0;
    }

    public void open() {
        getSurfaceView().setTranslationX(-getDragDistance());
    }

    public void close() {
        getSurfaceView().setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onTouchEvent also uses these values when it takes over mid-gesture, since it
                // then receives no ACTION_DOWN of its own.
                downX = ev.getX();
                downY = ev.getY();
                startOffset = getSurfaceView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Stops the parent list from claiming the gesture for scrolling once this row
                    // has taken it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = getSurfaceView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped between minus the drag distance and 0. With a 200 px bottom view, moving
                // 300 px left from closed gives -200, and any rightward move from closed gives 0.
                float offset = Math.max(-getDragDistance(), Math.min(0, startOffset + ev.getX() - downX));
                getSurfaceView().setTranslationX(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Opens only past half the distance: with 200 px, -101 opens and -100 closes.
                if (-getSurfaceView().getTranslationX() > getDragDistance() / 2f) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
