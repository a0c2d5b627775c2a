/*
 * Binds a list of KeyAndValueBean to rows of widget_view_analysis_result_item, putting getKey() in
 * the name TextView and getValue() in the value TextView. The list is stored as passed, so changes
 * to it appear after notifyDataSetChanged; a null list shows no rows.
 */
package com.midetor.gisxy.collector.Widgets.QueryWidget.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Widgets.QueryWidget.Bean.KeyAndValueBean;

import java.util.List;

/**
 * 属性列表：每行一个属性名与属性值
 */
public class AttributeAdapter extends BaseAdapter {

    private Context context;
    private List<KeyAndValueBean> keyAndValueBeans;

    public AttributeAdapter(Context context, List<KeyAndValueBean> keyAndValueBeans) {
        this.context = context;
        this.keyAndValueBeans = keyAndValueBeans;
    }

    @Override
    public int getCount() {
        return (keyAndValueBeans == null) ? 0 : keyAndValueBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return keyAndValueBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both TextViews are looked up and overwritten on every
        // call, so no text from the previous item remains.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.widget_view_analysis_result_item, parent, false);
        }
        TextView txtName = (TextView) view.findViewById(R.id.widget_view_query_mapquery_fielditem_txtName);
        TextView txtValue = (TextView) view.findViewById(R.id.widget_view_query_mapquery_fielditem_txtValue);
        txtName.setText(keyAndValueBeans.get(position).getKey());
        txtValue.setText(keyAndValueBeans.get(position).getValue());
        return view;
    }
}
