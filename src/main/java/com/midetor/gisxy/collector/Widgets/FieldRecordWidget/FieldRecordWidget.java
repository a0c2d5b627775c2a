/*
 * Map widget for field recording. Its view is inflated once in create. Activation shows that view
 * and switches the shared map touch listener into point-picking mode, with query and measuring
 * turned off. Deactivation turns picking off again and leaves the other two flags as they are.
 */
package com.midetor.gisxy.collector.Widgets.FieldRecordWidget;

import android.view.LayoutInflater;
import android.view.View;

import com.midetor.gisxy.collector.BaseWidgetView.BaseWidget;
import com.midetor.gisxy.collector.Map.MapToolBar;
import com.midetor.gisxy.collector.R;

public class FieldRecordWidget extends BaseWidget {
    public View mWidgetView = null;
    @Override
    public void create() {
        mWidgetView = LayoutInflater.from(context).inflate(com.midetor.gisxy.collector.R.layout.widget_view_fieldrecord, null);
    }

    @Override
    public void active() {
        super.active();
        super.showWidget(mWidgetView);
        super.showMessageBox(name);
        //打开组件即开启地图采点
        MapToolBar.mapDefaultTouchListener.IsPick = true;
        MapToolBar.mapDefaultTouchListener.IsQuery = false;
        MapToolBar.mapDefaultTouchListener.IsMea = false;

        mapView.getMap().getBasemap().getBaseLayers();
        mapView.getMap().getOperationalLayers();

    }

    @Override
    public void inactive() {
        super.inactive();
        MapToolBar.mapDefaultTouchListener.IsPick = false;
    }
}
