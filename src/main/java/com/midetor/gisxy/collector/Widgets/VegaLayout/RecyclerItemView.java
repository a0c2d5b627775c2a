package com.midetor.gisxy.collector.Widgets.VegaLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.midetor.gisxy.collector.R;

/**
 * 可左滑的列表条目：内容区（layout_left，宽为屏幕宽度）右侧是“编辑”“删除”按钮，
 * 左滑过按钮宽度的一半松手即打开菜单，否则收回。
 */
public class RecyclerItemView extends HorizontalScrollView {
    private onSlidingButtonListener mSlidingButtonListener;
    private boolean isOpen = false;

    public RecyclerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public interface onSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(RecyclerItemView view);
    }

    public void setSlidingButtonListener(onSlidingButtonListener listener) {
        mSlidingButtonListener = listener;
    }

    //菜单（编辑、删除按钮）的总宽度
    private int getMenuWidth() {
        return findViewById(R.id.edit).getWidth() + findViewById(R.id.delete).getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            scrollTo(isOpen ? getMenuWidth() : 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mSlidingButtonListener != null) {
                    mSlidingButtonListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScrollX() >= getMenuWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        smoothScrollTo(getMenuWidth(), 0);
        isOpen = true;
        if (mSlidingButtonListener != null) {
            mSlidingButtonListener.onMenuIsOpen(this);
        }
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        isOpen = false;
    }
}
