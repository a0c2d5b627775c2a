/*
 * Shows a three-column grid of local photos and opens a single-photo viewer with per-item screen
 * positions for its transition. onCreate configures the image loader, registers for EventBus
 * events and builds the grid. It then fills the shared static images list from either the sample
 * picture folders or the database records of one point, depending on the pointID extra. A click
 * passes the list, the position and a map of item centres to OnePhotoActivity. String events from
 * elsewhere remove deleted paths from the list, and the screen closes once the list is empty.
 */
package com.midetor.gisxy.collector.PhotoView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.midetor.gisxy.collector.InfoEntity.MainTypePicInfos;
import com.midetor.gisxy.collector.InfoEntity.PictureInfos;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Utils.FileUtils;
import com.midetor.gisxy.collector.Utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotViewActivity extends Activity {

    private RecyclerView rv;
    private MyRecyclerViewAdapter adapter;

    /**
     * Static and shared with the adapter, it outlives this activity. It is therefore cleared
     * before each reload, and with pointID "0" its existing contents are shown unchanged.
     */
    public static List<String> images = new ArrayList<>();
    private Context mContext;

    private DisplayImageOptions options;
    private int screenWidth;
    private int screenHeight;
    /**
     * Maps an adapter position to the {x, y} screen point of that item, passed to OnePhotoActivity
     * as a serializable HashMap extra.
     */
    private HashMap<Integer,float[]> xyMap = new HashMap<>();//用来带动画传值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageLoader();
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_photoview);
        mContext = this;
        // initView must run before the data loaders, which call notifyDataSetChanged on the
        // adapter it creates.
        initView();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String pointID = intent.getStringExtra("pointID");
        // 1是获取样本照片，0是获取本地照片，其他是获取个体照片

        if (pointID.equals("1")){
            images.clear();
            initData();
            OnePhotoActivity.isShowLabel = true;
        }else if (!pointID.equals("0")){
            images.clear();
            getPictures(pointID);
            OnePhotoActivity.isShowLabel = true;
        }


        // The click listener is attached only when there is something to show, so an empty list
        // leaves the grid inert.
        if (images.size() > 0)
            setEvent();

    }



    @Override
    protected void onResume() {
        super.onResume();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Screen size is read on every resume and used by the click listener to place items that
        // are not on screen.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    private void setEvent() {
        adapter.setmOnItemClickListener(new MyRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(mContext, OnePhotoActivity.class);
                intent.putStringArrayListExtra("urls", (ArrayList<String>) images);
                intent.putExtra("position", position);
                //--------为了动画添加的INTENTEXTRA-----------
                xyMap.clear();
                View firstView = rv.getChildAt(0);//当前第一个可见的View
                int firstPosition = rv.getChildPosition(firstView);//获取第一个可见View的Position

                // Items scrolled off above the first visible one sit at the top edge, centred in
                // their column. With a width of 1080, position 4 is column 1, giving x = (1/3 +
                // 1/6) × 1080 = 540 and y = 0.
                if (firstPosition > 0) {
                    for (int i = 0; i < firstPosition; i++) {
                        float[] xy = {(i % 3 * (1.0f/3.0f)+(1.0f/6.0f))* screenWidth,0};
                        xyMap.put(i, xy);
                    }
                }

                for (int i = firstPosition; i < rv.getAdapter().getItemCount(); i++) {
                    View childAt = rv.getChildAt(i - firstPosition);
                    // Positions reported as NO_POSITION go to the bottom edge with the same
                    // column-centre x. Laid-out children use their on-screen top-left plus half
                    // their width and height.
                    if (rv.getChildPosition(childAt) == RecyclerView.NO_POSITION) { // 不可见的item放在屏幕底部
                        float[] xy = {(i % 3 * (1.0f/3.0f)+(1.0f/6.0f))* screenWidth, screenHeight};
                        xyMap.put(i, xy);
                    } else {
                        int[] loc = new int[2];
                        childAt.getLocationOnScreen(loc);
                        float[] xy = {childAt.getWidth()/2 + loc[0] * 1.0f, childAt.getHeight()/2 + loc[1] * 1.0f};
                        xyMap.put(i, xy);
                    }
                }
                intent.putExtra("xyMap",xyMap);

                startActivity(intent);

            }
        });
    }

    private void initImageLoader() {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .showImageOnFail(R.mipmap.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options) // 设置显示缓存的DisplayImageOptions
                .build();

        // Sets up the global ImageLoader singleton, with memory and disk caching and the launcher
        // icon on failure, before any grid item is bound.
        ImageLoader.getInstance().init(config);
    }

    private void initView() {
        rv = (RecyclerView) findViewById(R.id.rv);
        //布局管理器
        final GridLayoutManager glm = new GridLayoutManager(mContext, 3);
        rv.setLayoutManager(glm);

        //设置分割线
        int spacing = 20;
        // Leaves 20 pixels between the three columns and below each row; see
        // RecyclerViewItemDecoration for how the gaps are placed.
        rv.addItemDecoration(new RecyclerViewItemDecoration(spacing, 3));

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(5)).build();

        // The adapter holds the same images list, so later additions only need
        // notifyDataSetChanged.
        adapter = new MyRecyclerViewAdapter(images, mContext, options,glm);
        rv.setAdapter(adapter);

    }

    private void getPictures(String ptID) {
        // 个体所属照片
        List<PictureInfos> pictureInfos = Constant.queryPicsByPointId(ptID);
        List<MainTypePicInfos> pictureTypeInfos = Constant.queryPisTypeByPtID(ptID);
        if (pictureInfos.size() > 0 || pictureTypeInfos.size() > 0) {

            for (int i = 0; i < pictureInfos.size(); i++) {
                PictureInfos pictureInfo = pictureInfos.get(i);
                images.add("file://" + pictureInfo.getPic_path());
            }
            for (int i = 0; i < pictureTypeInfos.size(); i++) {
                images.add("file://" + pictureTypeInfos.get(i).getPic_path());
            }

            adapter.notifyDataSetChanged();
        }
        //其他照片
        List<PictureInfos> pictureInfosEnv = Constant.queryPisEnvByPtID(ptID);
        if (pictureInfosEnv.size() > 0) {
            for (int i = 0; i < pictureInfosEnv.size(); i++) {
                PictureInfos pictureInfo = pictureInfosEnv.get(i);
                images.add("file://" + pictureInfo.getPic_path());
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.ws_folder) + "/samplepictures/";
        File file = new File(filePath);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
            ToastUtils.showShort(this, "没有拷贝样本照片");
        } else {
            List<FileUtils.FileInfo> sampleFolders = FileUtils.getFileListInfo(filePath, "folder");
            if (sampleFolders.size() > 0) {
                for (int i = 0; i < sampleFolders.size(); i++) {
                    FileUtils.FileInfo fileInfo = sampleFolders.get(i);
                    List<FileUtils.FileInfo> sampleItems = FileUtils.getFileListInfo(fileInfo.FilePath, "all");
                    for (int j = 0; j < sampleItems.size(); j++) {
                        FileUtils.FileInfo itemInfo = sampleItems.get(j);
                        images.add("file://" + itemInfo.FilePath);
                    }
                }
                if (images.size() > 0)
                    adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShort(this, "没有拷贝样本照片");
            }
        }
    }

    /**
     * Adds a bottom gap below every item and a left gap on every item except the first in each
     * row.
     */
    public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
        private int itemSpace;

        private int itemColumnNum;

        public RecyclerViewItemDecoration(int itemSpace, int itemColumnNum) {
            this.itemSpace = itemSpace;
            this.itemColumnNum = itemColumnNum;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = itemSpace;

            // Example with 3 columns and 20 spacing: position 3 gives 3 % 3 = 0, so its left gap
            // is 0, while position 4 gets a left gap of 20.
            if (parent.getChildPosition(view) % itemColumnNum == 0) {
                outRect.left = 0;
            } else {
                outRect.left = itemSpace;
            }

        }


    }


    /**
     * Receives String events on the main thread. "picOK" only refreshes the grid, and any other
     * value is a path whose matching entries are removed. An empty list closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoDeleted(String path){

        if (path != null){
            if (!path.equals("picOK")){
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i).equals(path)){
                        images.remove(i);
                    }
                }
            }

            adapter.notifyDataSetChanged();
            if(images.size() < 1){
                ToastUtils.showShort(this,"照片删除光啦！");
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies to every start from this activity, including the OnePhotoActivity launch in the
        // click listener.
        overridePendingTransition(0, 0);    //禁用activity跳转动画
    }



}
