/*
 * Callbacks that receive a draw item when it is finished, touched on the map, moved, or has its
 * vertices edited.
 */
package midetor.hymn.Tools.DrawTool;

import midetor.hymn.Tools.DrawTool.Classes.DrawItemBase;

public interface DrawingEventListener {
    void onDrawingFinished(DrawItemBase newDrawItem);

    void onMapTouched(DrawItemBase drawItem);

    void onMovedFinished(DrawItemBase drawItem);

    void onVerticeEditedFinished(DrawItemBase drawItem);

}
