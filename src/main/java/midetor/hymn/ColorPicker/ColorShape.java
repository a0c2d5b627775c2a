/*
 * Annotation type holding two int constants that pick the picker's shape.
 */
package midetor.hymn.ColorPicker;

public @interface ColorShape {
    /**
     * 颜色选择器样式设置成方形
     */
    int SQUARE = 0;
    /**
     * 颜色选择器样式设置成圆形
     */
    int CIRCLE = 1;
}
