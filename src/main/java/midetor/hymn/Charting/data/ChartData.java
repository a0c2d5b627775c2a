package midetor.hymn.Charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表数据：若干数据集
 */
public class ChartData
{
    protected List<DataSet> mDataSets = new ArrayList<DataSet>();

    public ChartData(List<DataSet> dataSets)
    {
        mDataSets.addAll(dataSets);
    }

    public List<DataSet> getDataSets()
    {
        return mDataSets;
    }

    /** The data set with the most entries, or null when there is none. */
    public DataSet getMaxEntryCountSet()
    {
        DataSet max = null;
        for (DataSet set : mDataSets)
        {
            if (max == null || set.getEntryCount() > max.getEntryCount())
                max = set;
        }
        return max;
    }
}
