/*
 * Binds a list of PointInfoEntity to swipeable rows that each have a content area plus edit and
 * delete buttons. Each row's root view is a RecyclerItemView that reports back through
 * onSlidingButtonListener. onMenuIsOpen records the row whose menu opened, and onDownOrMove closes
 * it when another row is touched, so at most one menu stays recorded. Content and delete clicks go
 * to the listener set by setOnSlidListener, which must be set before any click. Edit opens
 * FieldEditActivity directly.
 */
package com.midetor.gisxy.collector.Widgets.VegaLayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.FieldEditActivity;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.SimpleHolder> implements RecyclerItemView.onSlidingButtonListener{
    private Context context;
    private List<PointInfoEntity> mData;
    /**
     * The row whose button menu is currently open, or null when none is. menuIsOpen() tests it,
     * onMenuIsOpen() sets it and closeMenu() clears it.
     */
    private RecyclerItemView recyclers ;
    /**
     * Receives item and delete clicks. It is only set by setOnSlidListener, so it stays null until
     * that is called.
     */
    private onSlidingViewClickListener onSvcl;


    public RecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public RecyclerViewAdapter(Context context, List<PointInfoEntity> data) {
        this.context = context;
        mData = data;
    }
    //利用LayoutInflater加载出布局的view
    @Override
    public SimpleHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated with the parent for layout params but not attached (false), because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler, parent, false);
        SimpleHolder holder = new SimpleHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SimpleHolder holder, final int position) {
        // Copies each entity string into its text view as-is; only the type gets a label prefix.
        holder.lon.setText(mData.get(position).getLon());
        holder.lat.setText(mData.get(position).getLat());
        holder.user.setText(mData.get(position).getUser());
        holder.ndi.setText(mData.get(position).getNdi());
        holder.time.setText(mData.get(position).getTaketime());
        holder.siteid.setText(mData.get(position).getSiteid());
        holder.ndi.setText(mData.get(position).getNdi());
        holder.type.setText("第一类型："+mData.get(position).getType());
        holder.est.setText(mData.get(position).getEst());
        holder.heig.setText(mData.get(position).getHei());
        holder.remark.setText(mData.get(position).getRemark());

        //设置内容布局的宽为屏幕宽度
        holder.layout_left.getLayoutParams().width = RecyclerUtils.getScreenWidth(context);
        //内容块的监听事件

        holder.layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While any row's menu is open, a tap on content only closes that menu and does
                // not count as an item click.
                if (menuIsOpen()) {
                    closeMenu();
                } else {
                    // getLayoutPosition() is read at click time instead of the bound position,
                    // because removeData() shifts the rows without rebinding them.
                    int subscript = holder.getLayoutPosition();
                    onSvcl.onItemClick(view, subscript);


                }

            }
        });

        //编辑栏的监听事件
        holder.TV_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the point's pt as "pointID". The context is then cast to Activity and
                // finished, so this adapter needs an Activity context.
                Intent settingIntent = new Intent(context, FieldEditActivity.class);
                settingIntent.putExtra("pointID",mData.get(holder.getLayoutPosition()).getPt());
                context.startActivity(settingIntent);
                ((Activity) context).finish();
            }
        });

        //删除栏的监听事件
        holder.TV_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The delete button only reports the current position. Removing the row is left to
                // the listener, for example through removeData().
                int subscript = holder.getLayoutPosition();
                onSvcl.onDeleteBtnCilck(view, subscript);


            }
        });

    }
    //点位数量
    @Override
    public int getItemCount() {
        // mData has no null check, so this adapter relies on the constructor that takes a data
        // list.
        return mData.size();
    }
    /**
     * Holds the row's views and registers the adapter as the sliding listener on the root view.
     * This cast requires item_recycler's root to be a RecyclerItemView.
     */
    class SimpleHolder extends RecyclerView.ViewHolder {
        public TextView user, time, siteid,type,heig,lon,lat,ndi,est,remark;
        public TextView TV_edit,TV_delete;
        public LinearLayout layout_left;

        public SimpleHolder(View v) {
            super(v);
            siteid = (TextView) v.findViewById(R.id.tv_siteid);
            user = (TextView) v.findViewById(R.id.tv_user);
            time = (TextView) v.findViewById(R.id.tv_time);
            type = (TextView) v.findViewById(R.id.tv_type);
            heig = (TextView) v.findViewById(R.id.tv_h);
            lon = (TextView) v.findViewById(R.id.tv_lon);
            lat = (TextView) v.findViewById(R.id.tv_lat);
            ndi = (TextView) v.findViewById(R.id.tv_ndi);
            est = (TextView) v.findViewById(R.id.tv_est);
            remark = (TextView) v.findViewById(R.id.tv_remark);
            TV_edit = (TextView) v.findViewById(R.id.edit);
            TV_delete = (TextView) v.findViewById(R.id.delete);
            layout_left = (LinearLayout) v.findViewById(R.id.layout_left);
            ((RecyclerItemView) v).setSlidingButtonListener(RecyclerViewAdapter.this);
        }
    }

    /**
     * 点击事件回调接口
     */

    public interface onSlidingViewClickListener {
        void onDeleteBtnCilck(View view, int position);

        void onItemClick(View view, int position);
    }

    /**
     * 删除某条数据
     */

    public void removeData(int position) {
        // Removes from the backing list first and then reports the single removal, so the
        // RecyclerView animates only that row. The positions after it drop by one.
        mData.remove(position);
        notifyItemRemoved(position);

    }

    /**
     * 关闭菜单
     */

    public void closeMenu() {

        // Requires an open menu, so callers check menuIsOpen() first. Clearing the field
        // afterwards lets the next row record its own menu.
        recyclers.closeMenu();
        recyclers = null;

    }
    @Override
    public void onMenuIsOpen(View view) {
        // Called by a row when its menu opens; stores that row as the open one.
        recyclers = (RecyclerItemView) view;

    }

    //按下或滑动到其它menu时
    @Override
    public void onDownOrMove(RecyclerItemView recycler) {

        // Closes the open menu only when the touch is on a different row. Touching the row that
        // owns the open menu leaves it open.
        if (menuIsOpen()) {
            if (recyclers != recycler) {
                closeMenu();
            }

        }

    }
    //判断是否有菜单打开
    public Boolean menuIsOpen() {
        // true exactly when some row has been recorded as open and not yet closed.
        if (recyclers != null) {
            return true;
        }
        return false;

    }


    //设置监听事件

    public void setOnSlidListener(onSlidingViewClickListener onSlidListener) {
        // Must be called before any content or delete click reaches the adapter.
        onSvcl = onSlidListener;
    }
}
