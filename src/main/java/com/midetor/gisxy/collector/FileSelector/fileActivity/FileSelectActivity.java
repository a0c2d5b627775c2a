/*
 * Full-screen, title-less picker that shows four tabs of files handed over by the launching intent
 * and reports the chosen paths back over the default EventBus. onCreate wires the buttons and
 * reads the four lists. It then calls initData, which builds one FolderDataFragment per list,
 * hands each the same SelectItem list object, and attaches them to the ViewPager and TabLayout. OK
 * posts the selected items' paths, Cancel posts an empty list, and back or a touch outside
 * finishes without posting.
 */
package com.midetor.gisxy.collector.FileSelector.fileActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.midetor.gisxy.collector.FileSelector.fileAdapter.PublicTabViewPagerAdapter;
import com.midetor.gisxy.collector.FileSelector.fileFragment.FolderDataFragment;
import com.midetor.gisxy.collector.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileSelectActivity extends AppCompatActivity {

    /**
     * Holds the paths posted by OK; as a field, each OK press appends to whatever it already
     * contains.
     */
    ArrayList<String> pathList = new ArrayList<>();
    private ViewPager vpFile;
    private TabLayout tlFile;
    private ImageButton backButton;
    private TextView path;
    private Button okButton;
    private Button cancelButton;
    private String currentPath;
    private List<String> mTabTitle = new ArrayList<>();
    private List<Fragment> mFragment = new ArrayList<>();
    private ArrayList<FileInfo> cacheData = new ArrayList<>();
    private ArrayList<FileInfo> shpData = new ArrayList<>();
    private ArrayList<FileInfo> rstData = new ArrayList<>();
    private ArrayList<FileInfo> vtpkData = new ArrayList<>();
    /**
     * Handed by reference to every tab's fragment, so the activity and all four fragments share
     * one selection list, which OK reads in order.
     */
    public ArrayList<FileInfo> SelectItem = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_folder);
        setFinishOnTouchOutside(true);
        tlFile = (TabLayout) findViewById(R.id.tl_file);
        vpFile = (ViewPager) findViewById(R.id.vp_file);

        backButton = (ImageButton) findViewById(R.id.imagebutton_dialog_file_back);
        path = (TextView) findViewById(R.id.edittext_dialog_file_path);
        okButton = (Button) findViewById(R.id.button_dialog_file_ok);
        cancelButton = (Button) findViewById(R.id.button_dialog_file_cancel);

        // Storage root joined with the configured data folder name; used only for the path label
        // set in initData.
        currentPath = Environment.getExternalStorageDirectory() + getString(R.string.data_folder);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps each selected FileInfo to its path, keeping selection order; for example,
                // two selected files give a two-element list.
                for (int i = 0; i < SelectItem.size(); i++) {
                    pathList.add(SelectItem.get(i).getFilePath());
                }
                // Goes to subscribers of the posted list type, and finish() right after closes the
                // picker once the result is sent.
                EventBus.getDefault().post(pathList);
                finish();
            }
        });

        // Like a touch outside: finishes without posting.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh empty local list rather than the field, so subscribers receive an
                // explicit "no paths" for Cancel, while the back button posts nothing.
                ArrayList<String> pathList=new ArrayList<>();
                EventBus.getDefault().post(pathList);
                finish();
            }
        });
        //获取intent当中的数据
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Requires the intent to carry extras under these four keys; each list replaces the empty
        // default set by the field initializer.
        cacheData = bundle.getParcelableArrayList("cacheData");
        shpData = bundle.getParcelableArrayList("shpData");
        rstData = bundle.getParcelableArrayList("rstData");
        vtpkData = bundle.getParcelableArrayList("vtpkData");

        // Must run after the four lists are read, because initData puts them into the fragment
        // arguments.
        initData();
    }

    private void initData() {
        path.setText("数据目录：" + currentPath);
        // Titles are added in the same order as the fragments below, so the tab at index i is
        // labeled by entry i: 0 shp, 1 raster, 2 vtpk, 3 cache.
        mTabTitle = new ArrayList<>();
        mTabTitle.add("shp");
        mTabTitle.add("raster");
        mTabTitle.add("vtpk");
        mTabTitle.add("cache");

        FolderDataFragment shpFragment = new FolderDataFragment();
        // Assigns the same list object, not a copy, so selections gathered under any tab end up in
        // the one list OK reads.
        shpFragment.SelectItem=SelectItem;
        Bundle shpBundle = new Bundle();
        // Every tab gets its list under file_data with is_image false; only the list differs
        // between the four fragments.
        shpBundle.putParcelableArrayList("file_data", shpData);
        shpBundle.putBoolean("is_image", false);
        shpFragment.setArguments(shpBundle);
        mFragment.add(shpFragment);

        FolderDataFragment rstFragment = new FolderDataFragment();
        rstFragment.SelectItem=SelectItem;
        Bundle rstBundle = new Bundle();
        rstBundle.putParcelableArrayList("file_data", rstData);
        rstBundle.putBoolean("is_image", false);
        rstFragment.setArguments(rstBundle);
        mFragment.add(rstFragment);

        FolderDataFragment vtpkFragment = new FolderDataFragment();
        vtpkFragment.SelectItem=SelectItem;
        Bundle vtpkBundle = new Bundle();
        vtpkBundle.putParcelableArrayList("file_data", vtpkData);
        vtpkBundle.putBoolean("is_image", false);
        vtpkFragment.setArguments(vtpkBundle);
        mFragment.add(vtpkFragment);

        FolderDataFragment cacheFragment = new FolderDataFragment();
        cacheFragment.SelectItem=SelectItem;
        Bundle cacheBundle = new Bundle();
        cacheBundle.putParcelableArrayList("file_data", cacheData);
        cacheBundle.putBoolean("is_image", false);
        cacheFragment.setArguments(cacheBundle);

        mFragment.add(cacheFragment);

        //创建与ViewPager关联的适配器
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter receives the fragment and title lists, which must stay the same length and
        // in matching order.
        PublicTabViewPagerAdapter tabViewPagerAdapter = new PublicTabViewPagerAdapter(fragmentManager, mFragment, mTabTitle);
        //给viewPager设置适配器
        vpFile.setAdapter(tabViewPagerAdapter);
        //让TabLayout和ViewPager做深入的关联
        tlFile.setupWithViewPager(vpFile);

        tlFile.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the page at the selected tab's position.
                vpFile.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
