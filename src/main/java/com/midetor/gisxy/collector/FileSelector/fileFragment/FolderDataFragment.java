/*
 * Shows the files passed under the file_data argument as a multiple-choice list. Checked rows are
 * mirrored into the public SelectItem list, from which the host reads the selection.
 */
package com.midetor.gisxy.collector.FileSelector.fileFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.midetor.gisxy.collector.FileSelector.fileActivity.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个标签页的文件列表：勾选的文件加入共享的SelectItem，取消勾选则移出
 */
public class FolderDataFragment extends Fragment {

    public ArrayList<FileInfo> SelectItem = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList<FileInfo> fileData = getArguments().getParcelableArrayList("file_data");
        List<String> names = new ArrayList<>();
        for (FileInfo fileInfo : fileData) {
            names.add(fileInfo.getFileName());
        }
        final ListView listView = new ListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < fileData.size(); i++) {
            // Checks are restored from SelectItem each time the view is built, so a recreated page
            // shows its earlier selection.
            listView.setItemChecked(i, SelectItem.contains(fileData.get(i)));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileInfo fileInfo = fileData.get(position);
                // In multiple-choice mode the list toggles the row before calling this listener,
                // so isItemChecked already gives the new state. FileInfo declares no equals, so
                // contains and remove match the same object, not an equal path.
                if (listView.isItemChecked(position)) {
                    if (!SelectItem.contains(fileInfo))
                        SelectItem.add(fileInfo);
                } else {
                    SelectItem.remove(fileInfo);
                }
            }
        });
        return listView;
    }
}
