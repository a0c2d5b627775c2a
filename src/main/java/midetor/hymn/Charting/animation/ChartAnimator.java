package midetor.hymn.Charting.animation;

/**
 * 图表动画进度：Y方向的相位，1为动画完成
 */
public class ChartAnimator
{
    protected float mPhaseY = 1f;

    public float getPhaseY()
    {
        return mPhaseY;
    }

    public void setPhaseY(float phase)
    {
        mPhaseY = phase;
    }
}
