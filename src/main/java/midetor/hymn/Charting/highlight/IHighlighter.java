package midetor.hymn.Charting.highlight;

/**
 * 由触摸位置求图表的高亮项
 */
public interface IHighlighter
{
    /** Returns the Highlight of the entry at the touch position, or null when nothing is there. */
    Highlight getHighlight(float x, float y);
}
