/*
 * Lists the layers of a LayerList by name for a Spinner; getItem returns the Layer at that
 * position. getView and getDropDownView share getLayerView and differ only in layout:
 * simple_spinner_item for the closed spinner, simple_spinner_dropdown_item for the open list.
 */
package com.midetor.gisxy.collector.Widgets.QueryWidget.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.LayerList;

/**
 * 图层下拉列表：列出地图的业务图层，选中项即图层本身
 */
public class LayerSpinnerAdapter extends BaseAdapter {

    private Context context;
    private LayerList layerList;

    public LayerSpinnerAdapter(Context context, LayerList layerList) {
        this.context = context;
        this.layerList = layerList;
    }

    @Override
    public int getCount() {
        // A null LayerList gives an empty spinner; the list is kept by reference, so layers added
        // or removed later appear once the spinner refreshes.
        return (layerList == null) ? 0 : layerList.size();
    }

    @Override
    public Object getItem(int position) {
        return layerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getLayerView(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getLayerView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View getLayerView(int position, View convertView, ViewGroup parent, int resource) {
        // The cast holds because both platform layouts have a TextView as their root.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(resource, parent, false);
        }
        Layer layer = layerList.get(position);
        view.setText(layer.getName());
        return view;
    }
}
