package midetor.hymn.Charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据集：一组数值条目
 */
public class DataSet
{
    protected List<Float> mValues = new ArrayList<Float>();

    public DataSet(List<Float> values)
    {
        mValues.addAll(values);
    }

    public int getEntryCount()
    {
        return mValues.size();
    }

    public float getValue(int index)
    {
        return mValues.get(index);
    }
}
