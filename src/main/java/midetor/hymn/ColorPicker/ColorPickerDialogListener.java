/*
 * Callback for a color dialog that reports the chosen color or the dismissal, keyed by dialog id.
 */
package midetor.hymn.ColorPicker;

public interface ColorPickerDialogListener {

    public abstract void onColorSelected(int dialogId, int color);

    public abstract void onDialogDismissed(int dialogId);

}
