/*
 * Shows a read-only list of key and value pairs, one row per entry of a list the caller supplies.
 * KeyAndValueBean has no import here, so it resolves to this package's class. The list is kept by
 * reference, so changes the caller makes appear after refreshData().
 */
package com.midetor.gisxy.collector.Widgets.StatisticalAnalysisWidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midetor.gisxy.collector.R;

import java.util.List;

public class AnalysisResultAdapter extends BaseAdapter {

    private Context context;
    private List<KeyAndValueBean> keyAndValueBeans;

    public AnalysisResultAdapter(Context context, List<KeyAndValueBean> keyAndValueBeans) {
        this.context = context;
        // The list is stored as given, not copied.
        this.keyAndValueBeans = keyAndValueBeans;
    }

    public void refreshData() {
        try {
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, but getView would still fail if called with one.
        return (keyAndValueBeans == null) ? 0 : keyAndValueBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterHolder holder = new AdapterHolder();

        // A fresh row is inflated on every call, and convertView is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_view_analysis_result_item, null);
        holder.itemView = view.findViewById(R.id.widget_view_analysis_result_item_view);
        holder.txtName = (TextView) view.findViewById(R.id.widget_view_query_mapquery_fielditem_txtName);
        holder.txtValue = (TextView) view.findViewById(R.id.widget_view_query_mapquery_fielditem_txtValue);

        holder.txtName.setText(keyAndValueBeans.get(position).getKey());
        holder.txtValue.setText(keyAndValueBeans.get(position).getValue());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = keyAndValueBeans.get(position).getKey() + ":" + keyAndValueBeans.get(position).getValue();
            }
        });

        return view;
    }

    /**
     * Holds the row container and its two text views for one getView call.
     */
    public class AdapterHolder {

        public View itemView;
        public TextView txtName;
        public TextView txtValue;
    }
}
