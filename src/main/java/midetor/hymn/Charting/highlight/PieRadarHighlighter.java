package midetor.hymn.Charting.highlight;

import midetor.hymn.Charting.charts.PieChart;
import midetor.hymn.Charting.charts.PieRadarChartBase;

import java.util.ArrayList;
import java.util.List;

/**
 *@ClassName PieRadarHighlighter
 *@Description 饼图和雷达图高亮
 */
public abstract class PieRadarHighlighter<T extends PieRadarChartBase> implements IHighlighter
{
    /** instance of the pie- or radarchart */
    protected T mChart;

    public PieRadarHighlighter(T chart)
    {
        this.mChart = chart;
    }
    /** buffer for storing previously highlighted values */
    protected List<Highlight> mHighlightBuffer = new ArrayList<Highlight>();

    /**
     * Returns null when the touch lies outside the radius or maps to no entry. Otherwise it passes
     * the slice index to the subclass.
     */
    @Override
    public Highlight getHighlight(float x, float y)
    {

        float touchDistanceToCenter = mChart.distanceToCenter(x, y);

        // check if a slice was touched
        if (touchDistanceToCenter > mChart.getRadius())
        {

            // if no slice was touched, highlight nothing
            return null;
        }
        else
        {

            float angle = mChart.getAngleForPoint(x, y);
            if (mChart instanceof PieChart)
            {
                // The pie angle is divided by the animator's Y phase, so a touch picks the same
                // slice while the pie is still unfolding. For example, phase 0.5 turns 90 degrees
                // into 180.
                angle /= mChart.getAnimator().getPhaseY();
            }
            int index = mChart.getIndexForAngle(angle);
            // check if the index could be found
            if (index < 0 || index >= mChart.getData().getMaxEntryCountSet().getEntryCount())
                return null;
            else
                return getClosestHighlight(index, x, y);
        }
    }
    /**
     * Returns the closest Highlight object of the given objects based on the
     * touch position inside the chart.
     *
     * @param index
     * @param x
     * @param y
     * @return
     */
    protected abstract Highlight getClosestHighlight(int index, float x, float y);
}
