package midetor.hymn.Methods;

/**
 * Events listener interface for Sketch graphics overlay.
 */
public interface SketchGraphicsOverlayEventListener {
  void onMapTouched(double x, double y);

  void onDrawingFinished();

  /**
   * Each state callback carries the new value, so listeners need not query the overlay again.
   */
  void onUndoStateChanged(boolean canUndo);

  void onRedoStateChanged(boolean canRedo);

  void onClearStateChanged(boolean canClear);
}
