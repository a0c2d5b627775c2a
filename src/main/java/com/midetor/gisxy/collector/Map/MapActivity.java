package com.midetor.gisxy.collector.Map;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.midetor.gisxy.collector.BaseWidgetView.BaseWidget;
import com.midetor.gisxy.collector.BaseWidgetView.ConfigEntity;
import com.midetor.gisxy.collector.BaseWidgetView.MapManager;
import com.midetor.gisxy.collector.BaseWidgetView.ResourceConfig;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.FieldRecordWidget;
import com.midetor.gisxy.collector.Widgets.GPSSettingWidget.GPSSettingWidget;
import com.midetor.gisxy.collector.Widgets.QueryWidget.QueryWidget;
import com.midetor.gisxy.collector.Widgets.RegulationPDFWidget.RegulationPDFWidget;
import com.midetor.gisxy.collector.Widgets.StatisticalAnalysisWidget.StatisticalAnalysisWidget;
import com.midetor.gisxy.collector.Widgets.ThematicMapWidget.ThematicMapWidget;
import com.midetor.gisxy.collector.Widgets.ThematicMapWidget.ThematicMapWidget2;

/**
 * 地图主界面：加载地图、地图工具栏和功能组件
 */
public class MapActivity extends AppCompatActivity {

    public ResourceConfig resourceConfig;
    public MapManager mapManager;
    public MapToolBar mapToolBar;

    private String projectPath;
    private BaseWidget activeWidget = null;   //当前打开的功能组件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        resourceConfig = new ResourceConfig(this);
        mapManager = new MapManager(this, resourceConfig, new ConfigEntity());
        mapToolBar = new MapToolBar(this, resourceConfig.mapView);
        projectPath = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.ws_folder);
        initWidgets();
    }

    /**
     * 创建功能组件：每个组件一行 addWidget(组件, 名称)
     */
    private void initWidgets() {
        addWidget(new FieldRecordWidget(), "地图采集");
        addWidget(new QueryWidget(), "查询");
        addWidget(new GPSSettingWidget(), "GPS校正");
        addWidget(new RegulationPDFWidget(), "政策法规");
        addWidget(new StatisticalAnalysisWidget(), "土地统计");
        addWidget(new ThematicMapWidget(), "专题地图");
        addWidget(new ThematicMapWidget2(), "样例图片");
    }

    /**
     * 设置组件的context、mapView、name、projectPath并创建，在组件栏添加其按钮：
     * 点击打开该组件并关闭已打开的组件，再次点击关闭
     */
    void addWidget(final BaseWidget widget, String name) {
        widget.context = this;
        widget.mapView = resourceConfig.mapView;
        widget.name = name;
        widget.projectPath = projectPath;
        widget.create();

        Button button = new Button(this);
        button.setText(name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseWidget lastWidget = activeWidget;
                if (lastWidget != null) {
                    activeWidget = null;
                    lastWidget.inactive();
                }
                if (lastWidget != widget) {
                    activeWidget = widget;
                    widget.active();
                }
            }
        });
        resourceConfig.baseWidgetToolsView.addView(button);
    }
}
