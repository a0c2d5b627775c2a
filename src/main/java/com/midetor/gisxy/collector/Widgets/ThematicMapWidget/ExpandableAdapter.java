package com.midetor.gisxy.collector.Widgets.ThematicMapWidget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.midetor.gisxy.collector.PhotoView.OnePhotoActivity;
import com.midetor.gisxy.collector.Utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹（分组）及其文件（子项）列表，点击文件打开：PDF 用设备上的阅读器，图片用 OnePhotoActivity
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<? extends GroupMemberBean> groups;
    private List<? extends List<? extends GroupMemberBean>> children;
    private String rootPath;

    public ExpandableAdapter(Context context, List<? extends GroupMemberBean> groups,
                             List<? extends List<? extends GroupMemberBean>> children, String rootPath) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.rootPath = rootPath;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        view.setText(groups.get(groupPosition).getName() + "（" + getChildrenCount(groupPosition) + "）");
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setPadding(view.getPaddingLeft() * 3, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        view.setText(children.get(groupPosition).get(childPosition).getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile(groupPosition, childPosition);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 子项名称不含扩展名，在分组文件夹中找回对应的文件
     */
    private File getChildFile(int groupPosition, int childPosition) {
        File folder = new File(rootPath + groups.get(groupPosition).getName());
        String childName = children.get(groupPosition).get(childPosition).getName();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().split("\\.")[0].equals(childName)) {
                    return file;
                }
            }
        }
        return null;
    }

    private void openFile(int groupPosition, int childPosition) {
        File file = getChildFile(groupPosition, childPosition);
        if (file == null) {
            ToastUtils.showShort(context, "文件不存在");
            return;
        }
        if (file.getName().toLowerCase().endsWith(".pdf")) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort(context, "没有可以打开PDF的应用");
            }
        } else {
            // 同一文件夹的图片依次传给看图界面，从点击的这张开始
            ArrayList<String> urls = new ArrayList<String>();
            for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                File picture = getChildFile(groupPosition, i);
                if (picture != null) {
                    urls.add("file://" + picture.getAbsolutePath());
                }
            }
            Intent intent = new Intent(context, OnePhotoActivity.class);
            intent.putStringArrayListExtra("urls", urls);
            intent.putExtra("position", urls.indexOf("file://" + file.getAbsolutePath()));
            OnePhotoActivity.isDelete = false;
            OnePhotoActivity.isShowLabel = false;
            context.startActivity(intent);
        }
    }
}
