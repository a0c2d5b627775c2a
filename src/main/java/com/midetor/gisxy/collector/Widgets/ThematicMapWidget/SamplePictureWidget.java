/*
 * Shows sample pictures as a two-level expandable list. Each subfolder of the project's
 * samplepictures folder becomes a group, and each file that FileUtils lists with the "JPG" filter
 * becomes a child named by its file name up to the first dot. create() inflates the view and, when
 * the folder already exists, builds the lists and the adapter once. active() shows the widget and
 * rebuilds both lists from disk on every call, so create() must run first. groupBeanList and
 * childBeanList are index-paired: childBeanList.get(i) holds the children of group i.
 */
package com.midetor.gisxy.collector.Widgets.ThematicMapWidget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.midetor.gisxy.collector.BaseWidgetView.BaseWidget;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题地图控件
 */
public class SamplePictureWidget extends BaseWidget {
    /**
     * Inflated in create() and passed to showWidget() on each active() call, so it is null until
     * create() has run.
     */
    public View mWidgetView = null;
    private List<GroupMemberBean> groupBeanList;
    /**
     * The outer index matches the group index in groupBeanList. create() appends to it and
     * active() clears it before refilling, which keeps both lists the same length.
     */
    private List<List<GroupMemberBean>> childBeanList = new ArrayList<>();
    private ExpandableListView mapExpandLv;
    private  ExpandableAdapter expandAdapter;

    @Override
    public void active() {
        super.active();
        super.showWidget(mWidgetView);
        super.showMessageBox(name);
        mapView.getMap().getBasemap().getBaseLayers();
        //地图图层集合
        mapView.getMap().getOperationalLayers();
        //获取样例图片文件夹
        List<FileUtils.FileInfo> sampleFolders = FileUtils.getFileListInfo(projectPath + "/samplepictures/", "folder");
        List<GroupMemberBean> groupBeans = new ArrayList<GroupMemberBean>();
        // Cleared because create() may already have filled it. Without this, the rebuilt groups
        // would pair with stale child lists and the list would grow on every activation.
        childBeanList.clear();
        for (int i = 0; i < sampleFolders.size(); i++) {
            FileUtils.FileInfo sampleFolder = sampleFolders.get(i);
            //获取文件夹中的图片
            List<FileUtils.FileInfo> sample_items = FileUtils.getFileListInfo(sampleFolder.FilePath, "JPG");
            List<GroupMemberBean> memberBeans = new ArrayList<>();
            for (int j = 0; j < sample_items.size(); j++) {
                FileUtils.FileInfo sample_item = sample_items.get(j);
                GroupMemberBean member = new GroupMemberBean();
                // Keeps only the text before the first dot: "site.01.JPG" gives "site", and a name
                // that starts with a dot gives an empty string.
                member.setName(sample_item.FileName.split("\\.")[0]);
                memberBeans.add(member);
            }
            childBeanList.add(memberBeans);
            GroupMemberBean groupMember = new GroupMemberBean();
            groupMember.setName(sampleFolder.FileName);
            groupBeans.add(groupMember);
        }
        groupBeanList = groupBeans;
        // The adapter receives the same root folder that was scanned, along with the group and
        // child lists.
        expandAdapter = new ExpandableAdapter(context, groupBeanList, childBeanList, getThematicMapsPath());
        mapExpandLv.setAdapter(expandAdapter);
        mapExpandLv.refreshDrawableState();
        sampleFolders.size();
    }

    @Override
    public void create() {
        mWidgetView = LayoutInflater.from(context).inflate(R.layout.widget_view_thematicmap, null);
        mapExpandLv = (ExpandableListView) mWidgetView.findViewById(R.id.expand_lv);
        mapExpandLv.setGroupIndicator(null);
        String photoPath = projectPath + "/samplepictures/";
        File dir = new File(photoPath);
        // True only when the path does not exist. In that case the folders are created and the
        // list gets no adapter until active() sets one.
        if (!dir.exists()&&!dir.isDirectory()) {
            dir.mkdirs();
        } else {
            //获取样例图片文件夹
            List<FileUtils.FileInfo> sampleFolders = FileUtils.getFileListInfo(photoPath, "folder");
            List<GroupMemberBean> groupBeans = new ArrayList<GroupMemberBean>();
            for (int i = 0; i < sampleFolders.size(); i++) {
                FileUtils.FileInfo sampleFolder = sampleFolders.get(i);
                //获取文件夹中的图片
                List<FileUtils.FileInfo> sample_items = FileUtils.getFileListInfo(sampleFolder.FilePath, "JPG");
                List<GroupMemberBean> memberBeans = new ArrayList<>();
                for (int j = 0; j < sample_items.size(); j++) {
                    FileUtils.FileInfo sample_item = sample_items.get(j);
                    GroupMemberBean member = new GroupMemberBean();
                    member.setName(sample_item.FileName.split("\\.")[0]);
                    memberBeans.add(member);
                }
                childBeanList.add(memberBeans);
                GroupMemberBean groupMember = new GroupMemberBean();
                groupMember.setName(sampleFolder.FileName);
                groupBeans.add(groupMember);
            }
            groupBeanList = groupBeans;
            expandAdapter = new ExpandableAdapter(context, groupBeanList, childBeanList, getThematicMapsPath());
            mapExpandLv.setAdapter(expandAdapter);
            mapExpandLv.refreshDrawableState();
            // Returning true marks every child click as handled, so the list does nothing further
            // with it.
            mapExpandLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                    return true;
                }
            });
        }
    }

    //获取样例图片存储路径
    private String getThematicMapsPath() {
        // This is the same root folder that create() and active() scan.
        return projectPath + "/samplepictures/";
    }

    @Override
    public void inactive() {
        super.inactive();
    }
}
