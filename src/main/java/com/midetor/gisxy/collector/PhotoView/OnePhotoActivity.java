/*
 * A full-screen pager over the photo URIs passed in the Intent, opened at the requested index.
 * Each page is a fresh ImageView loaded by ImageLoader. Deleting removes the URI from urls, posts
 * it on the default EventBus and rebuilds every page, and the activity finishes once the list is
 * empty. isDelete and isShowLabel are static, so callers set them before starting the activity,
 * and they stay in force for later launches until reset.
 */
package com.midetor.gisxy.collector.PhotoView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.midetor.gisxy.collector.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 单张照片浏览：显示 "urls" 中第 "position" 张照片，左右滑动切换。
 * isDelete 为 true 时可删除当前照片，并通过 EventBus 发出该照片的 "file://" 路径；
 * isShowLabel 为 true 时显示照片名称。"xyMap" 为各照片在列表中的位置，用作放大动画的起点。
 */
public class OnePhotoActivity extends Activity {
    public static boolean isDelete = false;
    public static boolean isShowLabel = false;

    private ArrayList<String> urls;
    private ViewPager viewPager;
    private TextView txtLabel;
    private PhotoPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onephoto);
        // ImageLoader is process-wide, so initialising it only when needed keeps any configuration
        // set elsewhere.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        urls = getIntent().getStringArrayListExtra("urls");
        // With no photos there is nothing to page through, so the activity closes at once.
        if (urls == null || urls.size() < 1) {
            finish();
            return;
        }
        int position = getIntent().getIntExtra("position", 0);

        viewPager = (ViewPager) findViewById(R.id.onephoto_pager);
        txtLabel = (TextView) findViewById(R.id.onephoto_label);
        Button btnDelete = (Button) findViewById(R.id.onephoto_delete);

        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showLabel(position);
            }
        });
        // The listener is attached before the jump. showLabel is also called directly because no
        // page-selected callback fires when the target is already the current page, such as index
        // 0.
        viewPager.setCurrentItem(position, false);
        showLabel(position);

        if (isDelete) {
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePhoto(viewPager.getCurrentItem());
                }
            });
        }

        // 从列表中照片所在的位置放大进入
        HashMap<Integer, float[]> xyMap = (HashMap<Integer, float[]>) getIntent().getSerializableExtra("xyMap");
        // The map is keyed by list index. The scale grows from zero about the point (xy[0],
        // xy[1]), in pixels of the pager itself, over 300 ms.
        if (xyMap != null && xyMap.get(position) != null) {
            float[] xy = xyMap.get(position);
            ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.ABSOLUTE, xy[0], Animation.ABSOLUTE, xy[1]);
            animation.setDuration(300);
            viewPager.startAnimation(animation);
        }
    }

    private void showLabel(int position) {
        // The index check guards against a position past the list end, since the initial position
        // comes from the Intent unchecked.
        if (!isShowLabel || position >= urls.size()) {
            txtLabel.setVisibility(View.GONE);
            return;
        }
        // For example, a/b/IMG_01.jpg becomes IMG_01. The dot must come after index 0, so a name
        // such as .nomedia keeps its leading dot.
        String name = urls.get(position).substring(urls.get(position).lastIndexOf('/') + 1);
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        txtLabel.setText(name);
        txtLabel.setVisibility(View.VISIBLE);
    }

    private void deletePhoto(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("照片删除");
        builder.setMessage("是否确认删除当前照片？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position was fixed when the button was pressed. The removed string is posted as
                // is, so receivers must subscribe to String events.
                String url = urls.remove(position);
                EventBus.getDefault().post(url);
                if (urls.size() < 1) {
                    finish();
                } else {
                    // Because getItemPosition returns POSITION_NONE, this destroys and recreates
                    // all pages, so later pages shift down by one. The label is then refreshed for
                    // whichever page is now current.
                    pagerAdapter.notifyDataSetChanged();
                    showLabel(viewPager.getCurrentItem());
                }
            }
        });
        builder.create().show();
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(OnePhotoActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setTag(urls.get(position));
            ImageLoader.getInstance().displayImage(urls.get(position), imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 删除照片后重建所有页面
            return POSITION_NONE;
        }
    }
}
