/*
 * Adapts a list of image URIs to a RecyclerView grid. Each holder is a bare ImageView sized from
 * the grid's span count, images load through the shared ImageLoader, and taps go to an optional
 * listener. The list is held by reference, so the caller must notify the adapter after changing
 * it. ImageLoader must already be initialised, because this adapter never initialises it.
 */
package com.midetor.gisxy.collector.PhotoView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 照片网格：每项为一张方形缩略图，宽度为列表宽度除以列数。
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.PhotoHolder> {
    private List<String> images;
    private Context context;
    private DisplayImageOptions options;
    private GridLayoutManager glm;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public MyRecyclerViewAdapter(List<String> images, Context context, DisplayImageOptions options, GridLayoutManager glm) {
        this.images = images;
        this.context = context;
        this.options = options;
        this.glm = glm;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Before the first layout the parent is 0 wide, so the screen width stands in. For
        // example, 1080 px over 3 spans gives 360 px cells, with integer division dropping any
        // remainder.
        int width = parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / glm.getSpanCount()));
        return new PhotoHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        ImageLoader.getInstance().displayImage(images.get(position), (ImageView) holder.itemView, options);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time rather than captured at bind, so taps
                    // stay correct after items move. The listener can also be set after binding.
                    mOnItemClickListener.onClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        PhotoHolder(View itemView) {
            super(itemView);
        }
    }
}
