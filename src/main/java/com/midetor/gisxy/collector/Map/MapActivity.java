/*
 * Hosts the map screen and wires its parts together. onCreate builds the map, the toolbar and the
 * row of widget buttons. initLayerParts then registers for EventBus, adds the layer list, data
 * button and menu, and starts decrypting an encrypted project config; the decrypt task calls
 * loadVectorData when it completes. Layers reach the map from that config or from files chosen in
 * FileSelectActivity, which come back as an ArrayList event. Every layer change ends in
 * refreshLayerList, which rebuilds operationLayers, the list shared with OperationLayerAdapter.
 * Leaving the screen re-encrypts the plaintext config before closing.
 */
package com.midetor.gisxy.collector.Map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.esri.arcgisruntime.data.ShapefileFeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;

import com.midetor.gisxy.collector.BaseWidgetView.BaseWidget;
import com.midetor.gisxy.collector.BaseWidgetView.ConfigEntity;
import com.midetor.gisxy.collector.BaseWidgetView.MapManager;
import com.midetor.gisxy.collector.BaseWidgetView.ResourceConfig;
import com.midetor.gisxy.collector.Component.BmbBuilderManager;
import com.midetor.gisxy.collector.FileSelector.fileActivity.FileInfo;
import com.midetor.gisxy.collector.FileSelector.fileActivity.FileSelectActivity;
import com.midetor.gisxy.collector.PGPUtil.DecryptFileTask;
import com.midetor.gisxy.collector.PGPUtil.EncryptFileTask;
import com.midetor.gisxy.collector.Permission.PermissionsUtils;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.FieldRecordWidget;
import com.midetor.gisxy.collector.Widgets.GPSSettingWidget.GPSSettingWidget;
import com.midetor.gisxy.collector.Widgets.QueryWidget.QueryWidget;
import com.midetor.gisxy.collector.Widgets.RegulationPDFWidget.RegulationPDFWidget;
import com.midetor.gisxy.collector.Widgets.StatisticalAnalysisWidget.StatisticalAnalysisWidget;
import com.midetor.gisxy.collector.Widgets.ThematicMapWidget.ThematicMapWidget;
import com.midetor.gisxy.collector.Widgets.ThematicMapWidget.SamplePictureWidget;
import com.midetor.gisxy.collector.InfoEntity.MainTypePicInfos;
import com.midetor.gisxy.collector.InfoEntity.PictureInfos;
import com.midetor.gisxy.collector.PhotoView.OnePhotoActivity;
import com.midetor.gisxy.collector.PhotoView.PhotViewActivity;
import com.midetor.gisxy.collector.UserLogin.AboutActivity;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.UserLogin.SettingActivity;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;

import midetor.hymn.Config.ConfigItem;
import midetor.hymn.Config.IConfig;
import midetor.hymn.Methods.XmlMethodsClass;
import midetor.hymn.OpenLayers.ILayerResult;
import midetor.hymn.OpenLayers.LayerType;
import midetor.hymn.OpenLayers.OpenLayerClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图主界面：加载地图、地图工具栏和功能组件
 */
public class MapActivity extends AppCompatActivity {

    public ResourceConfig resourceConfig;
    public MapManager mapManager;
    public MapToolBar mapToolBar;

    private String projectPath;
    /**
     * At most one widget is active at a time; the button handler in addWidget keeps this rule.
     */
    private BaseWidget activeWidget = null;   //当前打开的功能组件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // ResourceConfig comes first because the map manager, the toolbar, the widgets and the
        // layer list all read its mapView.
        resourceConfig = new ResourceConfig(this);
        mapManager = new MapManager(this, resourceConfig, new ConfigEntity());
        mapToolBar = new MapToolBar(this, resourceConfig.mapView);
        // projectPath must be set before initWidgets, which hands it to every widget, and before
        // initLayerParts, which builds the config file paths from it.
        projectPath = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.ws_folder);
        initWidgets();
        initLayerParts();
        PermissionsUtils.PermissionsChecker(this);
    }

    /**
     * 创建功能组件：每个组件一行 addWidget(组件, 名称)
     */
    private void initWidgets() {
        addWidget(new FieldRecordWidget(), "地图采集");
        addWidget(new QueryWidget(), "查询");
        addWidget(new GPSSettingWidget(), "GPS校正");
        addWidget(new RegulationPDFWidget(), "政策法规");
        addWidget(new StatisticalAnalysisWidget(), "土地统计");
        addWidget(new ThematicMapWidget(), "专题地图");
        addWidget(new SamplePictureWidget(), "样例图片");
    }

    /**
     * 设置组件的context、mapView、name、projectPath并创建，在组件栏添加其按钮：
     * 点击打开该组件并关闭已打开的组件，再次点击关闭
     */
    void addWidget(final BaseWidget widget, String name) {
        widget.context = this;
        widget.mapView = resourceConfig.mapView;
        widget.name = name;
        widget.projectPath = projectPath;
        // create() runs once here, after the fields it may read are set; active() and inactive()
        // run later, only from the button.
        widget.create();

        Button button = new Button(this);
        button.setText(name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastWidget is captured before activeWidget changes, and activeWidget is cleared
                // before inactive() runs. With nothing open, pressing A activates A. With A open,
                // pressing A deactivates it and opens nothing. With A open, pressing B deactivates
                // A and then activates B.
                BaseWidget lastWidget = activeWidget;
                if (lastWidget != null) {
                    activeWidget = null;
                    lastWidget.inactive();
                }
                if (lastWidget != widget) {
                    activeWidget = widget;
                    widget.active();
                }
            }
        });
        resourceConfig.baseWidgetToolsView.addView(button);
    }

    // ---------------- 图层列表、数据文件、加密工程、菜单 ----------------

    public List<Layer> operationLayers = new ArrayList<>();   //图层列表中的图层，上层在前
    public OperationLayerAdapter operationLayerAdapter;
    private String configFile;            //解密后的工程配置文件
    private String encryptedConfigFile;   //加密的工程配置文件
    /**
     * Extensions, lower case and without the dot, that listDataFiles files under rstData.
     */
    private static final List<String> RASTER_TYPES = Arrays.asList("tif", "tiff", "img", "jp2", "jpg", "png",
            "dt0", "dt1", "dt2", "ntf", "sid", "hgt", "crf");

    /**
     * 图层列表、图层和数据按钮；有加密工程时解密，完成后由DecryptFileTask调用loadVectorData
     */
    private void initLayerParts() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The layer panel is inflated into the map view's parent so it overlays the map;
        // map_layer_list and the two buttons exist only after this call.
        getLayoutInflater().inflate(R.layout.map_operation_layers, (ViewGroup) resourceConfig.mapView.getParent());
        final ListView layerListView = (ListView) findViewById(R.id.map_layer_list);
        operationLayerAdapter = new OperationLayerAdapter(this, resourceConfig.mapView, operationLayers);
        layerListView.setAdapter(operationLayerAdapter);
        // Filled once now, so the list shows the initial map layers even without a project config.
        refreshLayerList();
        findViewById(R.id.map_layer_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layerListView.setVisibility(layerListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.map_data_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDataFiles();
            }
        });

        initMenu();

        configFile = projectPath + File.separator + Constant.CONFIG_FILE;
        encryptedConfigFile = projectPath + File.separator + "config.pgp";
        // Without config.pgp nothing is decrypted and loadVectorData is not started from here.
        if (new File(encryptedConfigFile).exists()) {
            new DecryptFileTask(this, true, encryptedConfigFile, configFile).execute();
        }
    }

    /**
     * 菜单：BmbBuilderManager的按钮，各打开其名称所指的界面（关于、个人设置、我的照片、样本照片），
     * 不对应界面的不加入
     */
    private void initMenu() {
        BoomMenuButton boomMenuButton = (BoomMenuButton) findViewById(R.id.map_boom_menu);
        final List<Integer> menuTexts = new ArrayList<>();
        // Takes five builders from BmbBuilderManager in turn and keeps only those whose text is
        // one of the four handled screens. menuTexts records the kept texts in the order they were
        // added, so a boom index maps to its text.
        for (int i = 0; i < 5; i++) {
            TextInsideCircleButton.Builder builder = BmbBuilderManager.getTextInsideCircleButtonBuilder();
            if (Arrays.asList(R.string.about, R.string.person, R.string.mypictures, R.string.samplepictures)
                    .contains(builder.getNormalTextRes())) {
                boomMenuButton.addBuilder(builder);
                menuTexts.add(builder.getNormalTextRes());
            }
        }
        boomMenuButton.setOnBoomListener(new BoomMenuButton.OnBoomListener() {
            @Override
            public void onClicked(int index) {
                // Only the four handled texts are added, so this listener never gets the null
                // return of menuIntent.
                startActivity(menuIntent(menuTexts.get(index)));
            }
        });
    }

    private Intent menuIntent(int textRes) {
        if (textRes == R.string.about) {
            return new Intent(this, AboutActivity.class);
        }
        if (textRes == R.string.person) {
            return new Intent(this, SettingActivity.class);
        }
        // Both photo entries turn off deletion in OnePhotoActivity; sample pictures pass pointID 1
        // and set no image list here.
        if (textRes == R.string.samplepictures) {
            OnePhotoActivity.isDelete = false;
            return new Intent(this, PhotViewActivity.class).putExtra("pointID", "1");
        }
        if (textRes == R.string.mypictures) {
            // 本机记录的照片：样点照片、优势种照片、环境照片
            List<String> images = new ArrayList<>();
            for (PictureInfos info : Constant.queryAllPictures()) {
                images.add("file://" + info.getPic_path());
            }
            for (MainTypePicInfos info : Constant.queryAllPisType()) {
                images.add("file://" + info.getPic_path());
            }
            for (PictureInfos info : Constant.queryAllPisEnv()) {
                images.add("file://" + info.getPic_path());
            }
            // images is a static field, so it is filled before the activity starts.
            PhotViewActivity.images = images;
            OnePhotoActivity.isDelete = false;
            OnePhotoActivity.isShowLabel = false;
            return new Intent(this, PhotViewActivity.class).putExtra("pointID", "0");
        }
        return null;
    }

    /**
     * 图层列表：地图的业务图层和底图图层，上层在前
     */
    public void refreshLayerList() {
        ArcGISMap map = resourceConfig.mapView.getMap();
        // The list is cleared and refilled in place because the adapter holds this same instance.
        operationLayers.clear();
        if (map.getBasemap() != null) {
            for (Layer layer : map.getBasemap().getBaseLayers()) {
                // Inserting each layer at index 0 reverses both groups, and operational layers are
                // inserted after base layers, so they end up in front. Base [B1, B2] with
                // operational [O1, O2] gives [O2, O1, B2, B1].
                operationLayers.add(0, layer);
            }
        }
        for (Layer layer : map.getOperationalLayers()) {
            operationLayers.add(0, layer);
        }
        // Open swipe items are closed first, so no row stays open on a layer that moved or
        // vanished.
        operationLayerAdapter.closeAllItems();
        operationLayerAdapter.notifyDataSetChanged();
    }

    /**
     * 加载解密后的工程配置：按配置打开其图层显示到地图，并填入图层列表
     */
    public void loadVectorData() {
        // Reads the decrypted XML at configFile. The list is refreshed right away and again from
        // the IConfig callback once displayMap reports the configured layers.
        ConfigItem configItem = new ConfigItem(XmlMethodsClass.GetXmlFunction(configFile));
        configItem.displayMap(resourceConfig.mapView, new IConfig() {
            @Override
            public void Config() {
                refreshLayerList();
            }
        });
        refreshLayerList();
    }

    /**
     * 离开地图时把工程配置加密回去：EncryptFileTask删除明文并关闭本界面
     */
    @Override
    public void onBackPressed() {
        // Any plaintext config on disk is encrypted back to config.pgp before leaving; the normal
        // back behaviour runs only when no plaintext exists.
        if (new File(configFile).exists()) {
            new EncryptFileTask(this, true, configFile, encryptedConfigFile).execute();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 权限页面的结果：未授予时关闭地图界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancel from the permissions request closes the map; other results are ignored.
        if (requestCode == PermissionsUtils.REQUEST_CODE && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so that no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * OperationLayerAdapter移除的图层：从地图和图层列表中移除（在其遍历图层之后才收到）
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLayerRemoved(Layer layer) {
        // MAIN_ORDERED queues the event even when it is posted on the main thread, which delays
        // handling until the adapter's loop ends. The layer is removed from whichever collection
        // holds it; remove on the other one does nothing.
        ArcGISMap map = resourceConfig.mapView.getMap();
        map.getOperationalLayers().remove(layer);
        if (map.getBasemap() != null) {
            map.getBasemap().getBaseLayers().remove(layer);
        }
        refreshLayerList();
    }

    /**
     * 打开数据目录的文件选择：shp、栅格、vtpk、tpk缓存四类
     */
    private void openDataFiles() {
        Map<String, ArrayList<FileInfo>> data = new HashMap<>();
        // All four keys are created up front, so every extra is present, possibly empty, and
        // data.get in listDataFiles never returns null.
        for (String key : new String[]{"shpData", "rstData", "vtpkData", "cacheData"}) {
            data.put(key, new ArrayList<FileInfo>());
        }
        listDataFiles(new File(Environment.getExternalStorageDirectory() + getString(R.string.data_folder)), data);
        Intent intent = new Intent(this, FileSelectActivity.class);
        for (Map.Entry<String, ArrayList<FileInfo>> entry : data.entrySet()) {
            intent.putParcelableArrayListExtra(entry.getKey(), entry.getValue());
        }
        startActivity(intent);
    }

    private void listDataFiles(File folder, Map<String, ArrayList<FileInfo>> data) {
        // listFiles returns null for a missing or unreadable folder, which is then skipped.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String type = fileType(file.getName());
            // Any other type gets a null key and is ignored; for example, roads.SHP maps to
            // shpData and notes.txt to nothing.
            String key = type.equals("shp") ? "shpData" : type.equals("vtpk") ? "vtpkData"
                    : type.equals("tpk") ? "cacheData" : RASTER_TYPES.contains(type) ? "rstData" : null;
            // Directories are recursed whatever their name, even one ending in .shp.
            if (file.isDirectory()) {
                listDataFiles(file, data);
            } else if (key != null) {
                data.get(key).add(new FileInfo(file));
            }
        }
    }

    /**
     * FileSelectActivity选定的数据文件路径：逐个加入地图和图层列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataFilesSelected(ArrayList<?> paths) {
        // EventBus matches this handler by the ArrayList event class, so any posted ArrayList
        // arrives here; elements that are not Strings are skipped.
        for (Object path : paths) {
            if (path instanceof String) {
                addDataFile((String) path);
            }
        }
    }

    /** 文件扩展名（小写） */
    private static String fileType(String fileName) {
        // Returns the text after the last dot, lower-cased. With no dot, lastIndexOf gives -1 and
        // the whole name comes back, so README gives readme.
        return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private void addDataFile(String path) {
        final String fileName = new File(path).getName();
        String type = fileType(fileName);
        ILayerResult layerResult = new ILayerResult() {
            @Override
            public void getLayer(ArrayList<Layer> layers) {
                for (Layer layer : layers) {
                    // Layers without a name are labelled with the file name so they can be told
                    // apart in the list.
                    if (TextUtils.isEmpty(layer.getName())) {
                        layer.setName(fileName);
                    }
                    resourceConfig.mapView.getMap().getOperationalLayers().add(layer);
                }
                refreshLayerList();
            }
        };
        if (type.equals("shp")) {
            // Shapefiles become a FeatureLayer synchronously here, while every other type goes
            // through OpenLayerClass, which reports through the same callback.
            layerResult.getLayer(new ArrayList<Layer>(Collections.singletonList(new FeatureLayer(new ShapefileFeatureTable(path)))));
        } else {
            // Any type other than vtpk or tpk, including one outside RASTER_TYPES, is opened as a
            // raster.
            new OpenLayerClass().OpenLayer(path, type.equals("vtpk") ? LayerType.FILE_VTPK
                    : type.equals("tpk") ? LayerType.FILE_TPK : LayerType.FILE_RASTER, layerResult);
        }
    }
}
