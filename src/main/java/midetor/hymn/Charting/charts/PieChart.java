package midetor.hymn.Charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import midetor.hymn.Charting.data.DataSet;

/**
 * 饼图：每个条目按其数值占总和的比例画一扇
 */
public class PieChart extends PieRadarChartBase
{
    private static final int[] COLORS = {Color.rgb(64, 89, 128), Color.rgb(149, 165, 124), Color.rgb(217, 184, 162),
            Color.rgb(191, 134, 134), Color.rgb(179, 48, 80)};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context)
    {
        super(context);
    }

    private float getTotal(DataSet set)
    {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++)
            total += Math.abs(set.getValue(i));
        return total;
    }

    @Override
    public int getIndexForAngle(float angle)
    {
        DataSet set = mData == null ? null : mData.getMaxEntryCountSet();
        if (set == null || getTotal(set) == 0)
            return -1;
        float end = 0;
        for (int i = 0; i < set.getEntryCount(); i++)
        {
            end += Math.abs(set.getValue(i)) / getTotal(set) * 360f;
            if (angle < end)
                return i;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        DataSet set = mData == null ? null : mData.getMaxEntryCountSet();
        if (set == null || getTotal(set) == 0)
            return;
        float r = getRadius();
        RectF oval = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        float start = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++)
        {
            float sweep = Math.abs(set.getValue(i)) / getTotal(set) * 360f * mAnimator.getPhaseY();
            mPaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, mPaint);
            start += sweep;
        }
    }
}
