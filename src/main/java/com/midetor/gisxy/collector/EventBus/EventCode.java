/*
 * Empty class with no fields or methods.
 */
package com.midetor.gisxy.collector.EventBus;

public class EventCode {
}
