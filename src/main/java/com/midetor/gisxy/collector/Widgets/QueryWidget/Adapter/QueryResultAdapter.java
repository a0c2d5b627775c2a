package com.midetor.gisxy.collector.Widgets.QueryWidget.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.List;
import java.util.Map;

/**
 * 属性查询结果：每行一个要素，点击后在其图层中选中并缩放到该要素
 */
public class QueryResultAdapter extends BaseAdapter {

    private Context context;
    private List<Feature> features;
    private MapView mapView;

    public QueryResultAdapter(Context context, List<Feature> features, MapView mapView) {
        this.context = context;
        this.features = features;
        this.mapView = mapView;
    }

    @Override
    public int getCount() {
        return (features == null) ? 0 : features.size();
    }

    @Override
    public Object getItem(int position) {
        return features.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : features.get(position).getAttributes().entrySet()) {
            if (entry.getValue() != null) {
                text.append(entry.getKey()).append("：").append(entry.getValue()).append("  ");
            }
        }
        view.setText(text.toString().trim());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFeature(features.get(position));
            }
        });
        return view;
    }

    /**
     * 在要素所在图层中选中要素，并缩放到该要素
     */
    private void selectFeature(Feature feature) {
        for (Layer layer : mapView.getMap().getOperationalLayers()) {
            if (layer instanceof FeatureLayer && ((FeatureLayer) layer).getFeatureTable() == feature.getFeatureTable()) {
                ((FeatureLayer) layer).clearSelection();
                ((FeatureLayer) layer).selectFeature(feature);
            }
        }
        mapView.setViewpointGeometryAsync(feature.getGeometry(), 50);
    }
}
