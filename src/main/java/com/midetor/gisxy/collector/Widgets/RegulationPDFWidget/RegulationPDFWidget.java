/*
 * Builds a two-level expandable list of the PDF files kept under a regulation_PDF folder in
 * external storage. Each subfolder becomes a group and each PDF inside it becomes a child row.
 * create() inflates the view and fills the list. active() then shows that view, so create() must
 * run first. The group list and the per-group child lists are kept in parallel by index and handed
 * together to ExpandableAdapter.
 */
package com.midetor.gisxy.collector.Widgets.RegulationPDFWidget;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.midetor.gisxy.collector.BaseWidgetView.BaseWidget;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Utils.FileUtils;
import com.midetor.gisxy.collector.Widgets.ThematicMapWidget.ExpandableAdapter;
import com.midetor.gisxy.collector.Widgets.ThematicMapWidget.GroupMemberBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RegulationPDFWidget extends BaseWidget{

    /**
     * Null until create() inflates it; active() passes it to showWidget, so calling active()
     * before create() shows nothing.
     */
    public View mWidgetView = null;

    private ExpandableListView mapExpandLv;
    private List<GroupMemberBean> groupBeanList;
    /**
     * Holds one inner list per group, at the same index as that group in groupBeanList after
     * sorting.
     */
    private List<List<GroupMemberBean>> childBeanList = new ArrayList<>();
    private ExpandableAdapter expandAdapter;

    /**
     * Shows the view built in create() and a message box with the widget's name.
     */
    @Override
    public void active() {
        super.active();
        // 添加显示窗体
        super.showWidget(mWidgetView);
        super.showMessageBox(name);

        this.mapView.getMap().getBasemap().getBaseLayers();
        this.mapView.getMap().getOperationalLayers();
    }

    /**
     * Fills the list only when the folder already exists; on the first run it just creates the
     * folder, sets no adapter, and the list stays empty until create() runs again.
     */
    @Override
    public void create() {
        //初始化控件
        mWidgetView = LayoutInflater.from(context).inflate(R.layout.widget_view_regulationpdf, null);
        // 初始化条件布局
        mapExpandLv = (ExpandableListView) mWidgetView.findViewById(R.id.expand_lv_pdf);
        // Passing null removes the default expand and collapse arrow drawn beside each group.
        mapExpandLv.setGroupIndicator(null);
        // The folder sits at the external storage root plus the ws_folder string plus
        // "/regulation_PDF/", the same path getRegulationsPath() returns.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + context.getString(R.string.ws_folder) + "/regulation_PDF/";
        File file = new File(path);
        // When the folder is missing, it is created with any missing parents, and the else branch
        // that builds the list is skipped.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        } else {
            /**
             * 添加分组（每个子文件夹为一组）
             */
            List<FileUtils.FileInfo> regulationFolders = FileUtils.getFileListInfo(path, "folder");
            // Each entry returned for the "folder" filter becomes a group named after it.
            List<GroupMemberBean> groupList = new ArrayList<>();
            for (int i = 0; i < regulationFolders.size(); i++) {
                FileUtils.FileInfo fileInfo = regulationFolders.get(i);
                GroupMemberBean groupItem = new GroupMemberBean();
                groupItem.setName(fileInfo.FileName);
                groupList.add(groupItem);
            }
            // groupBeanList and groupList are the same list object, so this sort also reorders
            // groupList, which the child loop below walks; that keeps each child list aligned with
            // its sorted group.
            groupBeanList = groupList;
            Collections.sort(groupBeanList, new Comparator<GroupMemberBean>() {
                /*
                 * 按名称首位数字从小到大排序
                 */
                @Override
                public int compare(GroupMemberBean m1, GroupMemberBean m2) {
                    int result = 0;
                    // Only the first character's code is compared (digits in their numeric
                    // order), so "10x" and "1y" tie and keep their listing order.
                    int first1 = m1.getName().charAt(0);
                    int first2 = m2.getName().charAt(0);
                    if (first1 > first2) {
                        result = 1;
                    }
                    if (first1 < first2) {
                        result = -1;
                    }

                    return result;
                }
            });

            /**
             * 添加子项目内容
             */
            for (int i = 0; i < groupList.size(); i++) {
                // Each group's PDFs are read from the base path plus the group name plus a
                // separator.
                GroupMemberBean folder = groupList.get(i);
                List<FileUtils.FileInfo> regulationItems = FileUtils.getFileListInfo(getRegulationsPath() + folder.getName() + File.separator, "pdf");
                List<GroupMemberBean> childList = new ArrayList<>();
                for (int j = 0; j < regulationItems.size(); j++) {
                    FileUtils.FileInfo itemInfo = regulationItems.get(j);
                    GroupMemberBean childItem = new GroupMemberBean();
                    // Only the text before the first dot is kept, so "rules.v2.pdf" shows as
                    // "rules" and a name with no dot stays whole.
                    childItem.setName(itemInfo.FileName.split("\\.")[0]);
                    childList.add(childItem);
                }
                childBeanList.add(childList);
            }
            // The adapter receives the base path along with the parallel group and child lists.
            expandAdapter = new ExpandableAdapter(context, groupBeanList, childBeanList, getRegulationsPath());
            mapExpandLv.setAdapter(expandAdapter);
            mapExpandLv.refreshDrawableState();
            // 注册item内容点击监听
            mapExpandLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    // Returning true marks the child click as handled, and nothing else happens on
                    // it here.
                    return true;
                }
            });
        }
    }

    /**
     * Builds the same string as the path in create(), so the two must change together or the
     * children are looked up in the wrong folder.
     */
    private String getRegulationsPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + context.getString(R.string.ws_folder) + "/regulation_PDF/";
    }

    @Override
    public void inactive() {
        // Only delegates to the base widget and leaves the inflated view and lists in place.
        super.inactive();
    }

}
