/*
 * Shows the stored sampling points in a RecyclerView and lets the user pick or delete one.
 * onCreate registers with EventBus, loads all points through Constant.queryAllPoints into mDatas,
 * and builds the adapter. The adapter calls back into this activity as its sliding listener. A tap
 * posts the point id and closes the screen. Deleting asks for confirmation, then removes the point
 * and its picture records, updates the list and the count label, and unregisters from EventBus in
 * onDestroy.
 */
package com.midetor.gisxy.collector.Widgets.VegaLayout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Utils.ToastUtils;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.PointsInfo;
import com.midetor.gisxy.collector.Widgets.QueryWidget.QueryWidget;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VegaLayoutActivity extends AppCompatActivity implements RecyclerViewAdapter.onSlidingViewClickListener {
    private RecyclerViewAdapter rvAdapter;
    private TextView pt_size_label;

    /**
     * Backs the adapter directly, so after any change to this list the adapter must be notified.
     */
    private List<PointInfoEntity> mDatas = new ArrayList<>();
    private RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vegalayout);
        //注册EventBus
        EventBus.getDefault().register(this);

        ImageView back=(ImageView)findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化控件,查询并展示采样点
        recycler = (RecyclerView) findViewById(R.id.main_recycler_view);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        prepareDataList();
        updateInterface();

        pt_size_label=(TextView)findViewById(R.id.pt_size);
        // The label is set only when the list is non-empty; the delete handler later parses this
        // exact "共计：N条" text.
        if(mDatas.size()>0) {
            pt_size_label.setText("共计："+mDatas.size()+"条");
        }
    }

    /**
     * Turns each stored PointsInfo into a PointInfoEntity whose display fields carry Chinese label
     * prefixes, truncating numbers as strings rather than rounding them.
     */
    private void prepareDataList() {
        List<PointsInfo> pointsInfos=Constant.queryAllPoints();
        for (int i = 0; i <pointsInfos.size() ; i++) {
            PointsInfo pointsInfo=pointsInfos.get(i);

            String lon=String.valueOf(pointsInfo.getWgs84_x());
            String lat=String.valueOf(pointsInfo.getWgs84_y());
            // Keeps the first 10 characters, e.g. "116.3912345678" becomes "116.391234".
            if(lon.length()>10){
                lon=lon.substring(0, 10);
            }
            if(lat.length()>10){
                lat=lat.substring(0, 10);
            }

            String ptNDI=String.valueOf(pointsInfo.getPt_ndi());
            // Keeps the first 6 characters, e.g. "0.7345678" becomes "0.7345".
            if(ptNDI.length()>6){
                ptNDI=ptNDI.substring(0,6);
            }

            String hei=String.valueOf(pointsInfo.getPt_h());
            if(!hei.equals("")){
                String[] temH=hei.split("\\.");
                // Drops a zero fraction so that "12.0" shows as "12".
                if(temH[1].equals("0")){
                    hei=temH[0];
                }
            }

            String ptEST=String.valueOf(pointsInfo.getPt_mode());
            if(!ptEST.equals("")){
                String[] temEST=ptEST.split("\\.");
                // Keeps at most four decimal places, e.g. "35.123456" becomes "35.1234"; values
                // without a dot stay as they are.
                if(temEST.length>1){
                    if(temEST[1].length()>4){
                        ptEST=temEST[0]+"."+temEST[1].substring(0,4);
                    }
                }
            }

            // The pt_id is passed last; item clicks and deletes read it back through getPt.
            mDatas.add(new PointInfoEntity(pointsInfo.getSiteid(),pointsInfo.getUser(),
                    pointsInfo.getPt_date(),pointsInfo.getType1(),"经度："+lon,"纬度："+lat,"植被高度："+
                    hei+"厘米","计算盖度："+ptNDI,"估计盖度："+ptEST,"备注："+pointsInfo.getType4(),
                    pointsInfo.getPt_id()));
        }
    }

    /**
     * Creates and attaches the adapter on the first call and only notifies it on later calls; the
     * listener is set again each time.
     */
    public void updateInterface(){
        if (rvAdapter == null) {
            rvAdapter = new RecyclerViewAdapter(this, mDatas);
            recycler.setAdapter(rvAdapter);
            recycler.setItemAnimator(new DefaultItemAnimator());
        } else {
            rvAdapter.notifyDataSetChanged();
        }

        //注册监听器
        rvAdapter.setOnSlidListener(this);
    }

    //EventBus响应
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickedPoint(Point itemPoint){
    }

    //点击条目，传递采样点并返回(单击)
    @Override
    public void onItemClick(View view, int position) {
        String lon=mDatas.get(position).getLon();
        lon=lon.substring(3,lon.length());
        String lat=mDatas.get(position).getLat();
        lat=lat.substring(3,lat.length());
        Point point=new Point(Double.parseDouble(lon),Double.parseDouble(lat),
                SpatialReference.create(4326));
        // Subscribers receive the point id string as the event, not a Point object.
        EventBus.getDefault().post(mDatas.get(position).getPt());
        this.finish();
    }

    //删除条目，删除采样点(单击删除按钮)
    @Override
    public void onDeleteBtnCilck(View view, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确认删除当前采样点信息？");
        builder.setTitle("采样点删除");

        //设置取消按钮
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        //设置确认按钮
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //删除采样点、采样点图片，并更新界面数据
                String ptID=mDatas.get(position).getPt();
                // Removes the point and all records keyed by the same id, so no picture rows are
                // left behind.
                Constant.deletePointById(ptID);
                Constant.deletePicsById(ptID);
                Constant.deletePicEnvById(ptID);
                Constant.deletePicTypeById(ptID);

                // Removes the entry locally rather than querying again, then closes any open
                // sliding menu.
                mDatas.remove(position);
                rvAdapter.notifyDataSetChanged();
                rvAdapter.closeMenu();

                // After the last point is removed the screen finishes, but the label update below
                // still runs.
                if (mDatas.size() < 1) {
                    VegaLayoutActivity.this.finish();
                    ToastUtils.showShort(VegaLayoutActivity.this,"采样点已经全部删除");
                }

                QueryWidget.getPoints();
                String tem_p=pt_size_label.getText().toString();
                // Strips the three-character prefix and the trailing "条", e.g. "共计：5条" gives 5,
                // which is written back as "共计：4条".
                int count_p=Integer.parseInt(tem_p.substring(3,tem_p.length()-1));
                pt_size_label.setText("共计："+(count_p-1)+"条");
            }
        });

        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that EventBus holds no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //点击左上角返回
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
