/*
 * Enumerates the two switch states, OPEN and CLOSE.
 */
package com.midetor.gisxy.collector.Component;

public enum ButtonSwith {
    OPEN,
    CLOSE
}
