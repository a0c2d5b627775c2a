/*
 * Holds one undoable or redoable step as a DrawingEvent paired with an untyped element. A nested
 * value class records a point moved on a polyline graphic: the graphic, the from and to points,
 * the point's index and a midpoint flag.
 */
package midetor.hymn.Tools.DrawTool;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;

import midetor.hymn.Tools.DrawingEvent;

public class DrawingUndoRedoItem {
    //可撤销/重做的事件
    private DrawingEvent mEvent;
    //可撤销/重做的元素
    private Object mElement;

    public DrawingUndoRedoItem(DrawingEvent event, Object element) {
        mEvent = event;
        mElement = element;
    }

    public DrawingEvent getEvent() {
        return mEvent;
    }

    /**
     * The element is an Object, so callers must cast it to the type that goes with the event, such
     * as MovePolylinePointElement.
     */
    public Object getElement() {
        return mElement;
    }

    public static class MovePolylinePointElement {
        Graphic mFromGraphic;
        Point mFromPoint;
        Point mToPoint;
        int mPointIndex;
        boolean mIsMidpoint;

        public MovePolylinePointElement(Graphic graphicFrom, Point pointFrom,
                Point pointTo, int pointIndex, boolean isMidpoint) {
            mFromGraphic = graphicFrom;
            mFromPoint = pointFrom;
            mToPoint = pointTo;
            mPointIndex = pointIndex;
            mIsMidpoint = isMidpoint;
        }

        public Graphic getFromGraphic() {
            return mFromGraphic;
        }

        public Point getFromPoint() {
            return mFromPoint;
        }

        public Point getToPoint() {
            return mToPoint;
        }

        public int getPoinIndex() {
            return mPointIndex;
        }

        public boolean isMidpoint() {
            return mIsMidpoint;
        }
    }
}
