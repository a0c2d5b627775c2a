package midetor.hymn.Charting.highlight;

/**
 * 高亮项：数据集中的条目序号及数据集序号
 */
public class Highlight
{
    private final float mX;
    private final int mDataSetIndex;

    public Highlight(float x, int dataSetIndex)
    {
        this.mX = x;
        this.mDataSetIndex = dataSetIndex;
    }

    public float getX()
    {
        return mX;
    }

    public int getDataSetIndex()
    {
        return mDataSetIndex;
    }
}
