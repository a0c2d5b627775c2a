/*
 * Names each drawing edit: point, line point, FREEHEADER and line changes, plus erasing or
 * replacing graphics.
 */
package midetor.hymn.Tools;

public enum DrawingEvent
{
    ADD_POINT,
    MOVE_POINT,
    REMOVE_POINT,
    ADD_POLYLINE_POINT,
    MOVE_POLYLINE_POINT,
    REMOVE_POLYLINE_POINT,
    ADD_FREEHEADER,
    REMOVE_FREEHEADER,
    ADD_POLYLINE,
    REMOVE_POLYLINE,
    ERASE_GRAPHICS,
    REPLACE_GRAPHICS
}
