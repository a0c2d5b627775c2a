package midetor.hymn.Charting.charts;

import android.content.Context;
import android.view.View;

import midetor.hymn.Charting.animation.ChartAnimator;
import midetor.hymn.Charting.data.ChartData;

/**
 * 饼图和雷达图的基类：以视图中心为圆心，角度从旋转角起顺时针计
 */
public abstract class PieRadarChartBase extends View
{
    protected ChartData mData;
    protected ChartAnimator mAnimator = new ChartAnimator();
    /** start angle of the first entry, degrees clockwise from 3 o'clock */
    protected float mRotationAngle = 270f;

    public PieRadarChartBase(Context context)
    {
        super(context);
    }

    public void setData(ChartData data)
    {
        mData = data;
        invalidate();
    }

    public ChartData getData()
    {
        return mData;
    }

    public ChartAnimator getAnimator()
    {
        return mAnimator;
    }

    public float getRadius()
    {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    public float distanceToCenter(float x, float y)
    {
        return (float) Math.hypot(x - getWidth() / 2f, y - getHeight() / 2f);
    }

    /** Angle of the point around the centre, in [0, 360), clockwise from the rotation angle. */
    public float getAngleForPoint(float x, float y)
    {
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        return (float) (((angle - mRotationAngle) % 360 + 360) % 360);
    }

    /** Index of the entry at the angle given by getAngleForPoint, or -1. */
    public abstract int getIndexForAngle(float angle);
}
