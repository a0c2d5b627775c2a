package midetor.hymn.Droppy;

import android.widget.PopupWindow;

/**
 * 下拉菜单弹窗：在锚点视图下方弹出的菜单
 */
public class DroppyMenuPopup extends PopupWindow {
}
