package midetor.hymn.Charting.renderer;

import midetor.hymn.Charting.utils.ViewPortHandler;

public abstract class Renderer {
    /** the component that handles the drawing area of the chart and it's offsets */
    protected ViewPortHandler mViewPortHandler;
    /**
     * Every subclass draws through this shared view port handler.
     */
    public Renderer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }
}
