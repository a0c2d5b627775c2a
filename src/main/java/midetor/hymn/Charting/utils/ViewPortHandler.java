package midetor.hymn.Charting.utils;

import android.graphics.RectF;

/**
 * 图表绘图区：图表尺寸内的内容矩形
 */
public class ViewPortHandler
{
    protected final RectF mContentRect = new RectF();

    public void setChartDimens(float width, float height)
    {
        mContentRect.set(0, 0, width, height);
    }

    public RectF getContentRect()
    {
        return mContentRect;
    }
}
