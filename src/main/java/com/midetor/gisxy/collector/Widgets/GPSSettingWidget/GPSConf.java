/*
 * Holds one GPS calibration: a device fix, the user-chosen point for the same spot, their
 * difference, and whether correction is switched on.
 */
package com.midetor.gisxy.collector.Widgets.GPSSettingWidget;

public class GPSConf {
    public  double   UserSetGPSLon_X;
    public  double   UserSetGPSLat_Y;
    public  double   GPSDeviceLon_X;
    public  double   GPSDeviceLat_Y;
    public  double   Difference_X;
    public  double   Difference_Y;
    public  boolean  IsOn;
}
