/*
 * Callbacks that report a finished graphic, undo, redo and clear availability, and graphics
 * touched on the map.
 */
package midetor.hymn.Tools.DrawTool;

import com.esri.arcgisruntime.mapping.view.Graphic;

public interface DrawEventListener {
    void onDrawingFinished(Graphic graphic);

    void onUndoStateChanged(boolean canUndo);

    void onRedoStateChanged(boolean canRedo);

    void onClearStateChanged(boolean canClear);

    void onMapTouched(Graphic item, Graphic vertexGraphic, Graphic midVertexGraphic);
}
