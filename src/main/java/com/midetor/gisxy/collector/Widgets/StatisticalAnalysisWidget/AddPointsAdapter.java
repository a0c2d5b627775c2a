/*
 * Backs a list of ten editable points, each row holding a longitude (经度) field and a latitude (纬度)
 * field. Two parallel lists store the X and Y entries by row index. The constructor prefills the
 * first four points, leaves six blank, and posts both lists on the default EventBus. Every edit
 * writes the typed text back into the matching entry and reposts the whole list, so subscribers
 * always get the same list objects with current values. Row icons come from assets named by
 * position.
 */
package com.midetor.gisxy.collector.Widgets.StatisticalAnalysisWidget;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Widgets.QueryWidget.Bean.KeyAndValueBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddPointsAdapter extends BaseAdapter {

    private Context context;
    /**
     * X and Y entries at the same index belong to the same point; getView reads both by position,
     * so the two lists must stay the same length.
     */
    private List<KeyAndValueBean> keyAndValueBeansX;
    private List<KeyAndValueBean> keyAndValueBeansY;

    public AddPointsAdapter(Context context) {
        this.context = context;

        keyAndValueBeansX = new ArrayList<>();
        keyAndValueBeansY = new ArrayList<>();

        KeyAndValueBean keyAndValueBeanX1 = new KeyAndValueBean();
        keyAndValueBeanX1.setKey("经度");
        keyAndValueBeanX1.setValue("106.83240244");
        keyAndValueBeansX.add(keyAndValueBeanX1);

        KeyAndValueBean keyAndValueBeanY1 = new KeyAndValueBean();
        keyAndValueBeanY1.setKey("纬度");
        keyAndValueBeanY1.setValue("37.88377312");
        keyAndValueBeansY.add(keyAndValueBeanY1);

        KeyAndValueBean keyAndValueBeanX2 = new KeyAndValueBean();
        keyAndValueBeanX2.setKey("经度");
        keyAndValueBeanX2.setValue("106.85179649");
        keyAndValueBeansX.add(keyAndValueBeanX2);

        KeyAndValueBean keyAndValueBeanY2 = new KeyAndValueBean();
        keyAndValueBeanY2.setKey("纬度");
        keyAndValueBeanY2.setValue("37.88242094");
        keyAndValueBeansY.add(keyAndValueBeanY2);

        KeyAndValueBean keyAndValueBeanX3 = new KeyAndValueBean();
        keyAndValueBeanX3.setKey("经度");
        keyAndValueBeanX3.setValue("106.85143407");
        keyAndValueBeansX.add(keyAndValueBeanX3);

        KeyAndValueBean keyAndValueBeanY3 = new KeyAndValueBean();
        keyAndValueBeanY3.setKey("纬度");
        keyAndValueBeanY3.setValue("37.87010047");
        keyAndValueBeansY.add(keyAndValueBeanY3);

        KeyAndValueBean keyAndValueBeanX4 = new KeyAndValueBean();
        keyAndValueBeanX4.setKey("经度");
        keyAndValueBeanX4.setValue("106.82383376");
        keyAndValueBeansX.add(keyAndValueBeanX4);

        KeyAndValueBean keyAndValueBeanY4 = new KeyAndValueBean();
        keyAndValueBeanY4.setKey("纬度");
        keyAndValueBeanY4.setValue("37.86997870");
        keyAndValueBeansY.add(keyAndValueBeanY4);
        //初始点赋值,剩余点位置为空
        for (int i = 1; i < 7; i++) {
            // The loop runs for i = 1 to 6, adding six blank pairs after the four preset ones, so
            // there are ten rows in all.
            KeyAndValueBean keyAndValueBeanX = new KeyAndValueBean();
            keyAndValueBeanX.setKey("经度");
            keyAndValueBeanX.setValue("");
            keyAndValueBeansX.add(keyAndValueBeanX);

            KeyAndValueBean keyAndValueBeanY = new KeyAndValueBean();
            keyAndValueBeanY.setKey("纬度");
            keyAndValueBeanY.setValue("");
            keyAndValueBeansY.add(keyAndValueBeanY);
        }

        // Posted from the constructor, so only subscribers already registered at this moment
        // receive these initial lists.
        EventBus.getDefault().post(keyAndValueBeansX);
        EventBus.getDefault().post(keyAndValueBeansY);
    }

    /**
     * Wraps notifyDataSetChanged and only logs any exception it throws.
     */
    public void refreshData() {
        try {
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // The row count comes from the X list alone, which is ten after construction.
        return (keyAndValueBeansX == null) ? 0 : keyAndValueBeansX.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: every call inflates a fresh row, so each EditText gets only
        // the two watchers added below and none pile up from recycled rows.
        AdapterHolder holder = new AdapterHolder();

        View view = LayoutInflater.from(context).inflate(R.layout.widget_view_statistic_addpoints_item, null);
        holder.txtPointID = (TextView) view.findViewById(R.id.widget_view_statistic_pointId);
        holder.pointIconId = (ImageView) view.findViewById(R.id.pointid);
        holder.txtName_X = (TextView) view.findViewById(R.id.widget_view_statistic_pointX_txtName);
        holder.txtName_Y = (TextView) view.findViewById(R.id.widget_view_statistic_pointY_txtName);
        holder.txtValue_X = (EditText) view.findViewById(R.id.widget_view_statistic_pointX_txtValue);
        holder.txtValue_Y = (EditText) view.findViewById(R.id.widget_view_statistic_pointY_txtValue);

        // Labels are 1-based, so position 0 shows "Point1".
        holder.txtPointID.setText("Point" + (position + 1));

        //设置属性值
        String sFileName = "point" + (position + 1) + ".png";//动态获取资源文件名，设置icon图标
        // Position 2 loads asset "point3.png"; if that asset can't be opened or decoded, the row
        // falls back to point_default.
        Bitmap bm = getImageIcon(sFileName);
        if (bm != null) {
            holder.pointIconId.setImageBitmap(bm);
        } else {
            holder.pointIconId.setImageResource(R.drawable.point_default);
        }

        // The first four rows, the prefilled ones, get red labels.
        if (position < 4) {
            holder.txtPointID.setTextColor(Color.RED);
            holder.txtName_X.setTextColor(Color.RED);
            holder.txtName_Y.setTextColor(Color.RED);

        }
        holder.txtName_X.setText(keyAndValueBeansX.get(position).getKey());
        // The text is set before the watcher is added, so filling the row doesn't post an event.
        holder.txtValue_X.setText(keyAndValueBeansX.get(position).getValue());
        // Gives a numeric keyboard that accepts a decimal point; with no signed flag, a minus sign
        // can't be typed.
        holder.txtValue_X.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        holder.txtValue_Y.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Each keystroke stores the full current text, or an empty string when the field is
        // cleared, in the X entry for this row.
        holder.txtValue_X.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String value = s.toString();
                final String key = keyAndValueBeansX.get(position).getKey();
                // The shared bean is updated in place and the whole X list is posted again, so a
                // subscriber holding the earlier list already sees the change.
                keyAndValueBeansX.get(position).setValue(value);
                EventBus.getDefault().post(keyAndValueBeansX);
            }
        });

        holder.txtName_Y.setText(keyAndValueBeansY.get(position).getKey());
        holder.txtValue_Y.setText(keyAndValueBeansY.get(position).getValue());

        holder.txtValue_Y.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String value = s.toString();
                final String key = keyAndValueBeansY.get(position).getKey();
                // Same as the X side: updates this row's Y entry in place and reposts the whole Y
                // list.
                keyAndValueBeansY.get(position).setValue(value);
                EventBus.getDefault().post(keyAndValueBeansY);
            }
        });

        return view;
    }
    /**
     * Groups the views of one row; it is filled fresh on each getView call and not stored on the
     * view.
     */
    public class AdapterHolder {

        public TextView txtPointID;
        public TextView txtName_X;
        public EditText txtValue_X;
        public TextView txtName_Y;
        public EditText txtValue_Y;
        public ImageView pointIconId;
    }


    /**
     * 获取assets资源路径的图片
     */
    private Bitmap getImageIcon(String filePath) {
        // Returns null when the asset can't be opened, which is logged, or when BitmapFactory
        // can't decode the stream.
        Bitmap bitmap = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(filePath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Makes the field focusable, focuses it, and sets the window's soft input mode to always
     * visible; the context must be an Activity, or the cast throws ClassCastException.
     */
    public static void showSoftInputFromWindow(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        Activity activity = (Activity) (context);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }
}
