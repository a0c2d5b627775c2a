/*
 * Runs a map widget that lets the user outline an area and summarize the features of one layer
 * from a mobile map package that intersect it. The area can be a freehand sketch, a polygon sketch
 * or typed coordinates. create() builds the views, starts loading the package and the symbol
 * style, and wires the controls. active() adds a graphics overlay and attaches the sketch editor,
 * and inactive() undoes both, so create() must run before the first active(). Both analysis
 * buttons pass the sketch or the stored area to queryByGeometry, which hands the result to either
 * a land-class breakdown with a pie chart or a per-feature price listing. Shared fields carry the
 * selected layer, the overlay, the area and the result lists between these steps.
 */
package com.midetor.gisxy.collector.Widgets.StatisticalAnalysisWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.SketchCreationMode;
import com.esri.arcgisruntime.mapping.view.SketchEditor;
import com.esri.arcgisruntime.mapping.view.SketchStyle;
import com.esri.arcgisruntime.symbology.DictionarySymbolStyle;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.midetor.gisxy.collector.BaseWidgetView.BaseWidget;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Utils.SysUtils;
import com.midetor.gisxy.collector.Widgets.QueryWidget.Bean.KeyAndValueBean;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticalAnalysisWidget extends BaseWidget {
    private static String TAG = StatisticalAnalysisWidget.class.getSimpleName();
    public View mWidgetView = null;
    private DictionarySymbolStyle symbolStyle=null;
    /**
     * Last analysis area. It is set from the sketch editor when a button is pressed or from the
     * coordinate dialog, and kept otherwise, so a later press reuses it when no new sketch exists.
     */
    private Geometry currentGeometry=null;
    /**
     * Spinner text of the chosen layer; the default matches the index-2 layer picked when the
     * package loads.
     */
    private String analysisLayerName="现状图斑";

    private SketchEditor mainSketchEditor;
    private SketchStyle mainSketchStyle;
    private GraphicsOverlay mGraphicsOverlay;
    private UniqueValueRenderer uniqueValueRenderer;
    private SimpleLineSymbol mLineSymbol ;
    private SimpleFillSymbol mFillSymbol  ;

    /**
     * Codes matched against the DLBM field by the renderers and also used as symbol keys for the
     * style; each entry becomes one unique value.
     */
    private String[] values_DL={"011","012","013","021","023","031","032","033","041","042","043","101","102",
            "104","105","107","111","112","113","114","116","117","118","122","123","124","125","126","127","201","202","203","204","205"};
    /**
     * Values matched against DLMC when 规划图斑 is selected; the same names serve as symbol keys.
     */
    private String[] values_GHDL={"其他独立建设用地","公路用地","农村居民点用地","农村道路","农田水利用地","园地","坑塘水面",
            "城镇用地","林地","水域","水工建筑用地","水库水面","水浇地","水田","河流水面","湖泊水面","牧草地","特殊用地","自然保留地",
            "设施农用地","采矿用地","铁路用地","风景名胜设施用地","管道运输用地","旱地","民用机场用地","滩涂","田埝"};

    /**
     * Operational layers of the package's first map. Index 0 serves 规划图斑, 3 serves 征地补偿 and 2
     * serves every other spinner choice.
     */
    private LayerList mainMMPKLL;
    /**
     * Layer that queryByGeometry queries; reassigned when the package loads and on each spinner
     * selection.
     */
    private FeatureLayer featureLayer;
    private PieChartView chart;
    private PieChartData data;
    private List<GroupMemberBeans> groupList,childList;
    /**
     * Holds at most the one child list for result group 0, because it is cleared and refilled
     * before every adapter rebuild.
     */
    private List<List<GroupMemberBeans>> childBeanList = new ArrayList<List<GroupMemberBeans>>();
    private List<GroupMemberBeans> groupBeanList;
    /**
     * Longitude and latitude entries, replaced wholesale by onPointCoordinates and read by the
     * coordinate dialog. Both start empty, so the dialog's check fails until each list has at
     * least four entries.
     */
    private List<KeyAndValueBean> keyAndValueBeansX=new ArrayList<KeyAndValueBean>();
    private List<KeyAndValueBean> keyAndValueBeansY=new ArrayList<KeyAndValueBean>();
    /**
     * Adapter rebuilt after every analysis; the expand listener reads child counts from it.
     */
    private AnalysisResultExpandableAdapter resultAdapter;
    ExpandableListView resultListview;
    /**
     * Each call adds a fresh overlay to the map view and attaches the sketch editor created in
     * create(). The overlay first gets a DLBM renderer over values_DL. If the style file was
     * absent, symbolStyle is null and getSymbolAsync throws. The exception is printed and that
     * code gets no unique value, so its features fall back to the grey-outline default symbol.
     */
    @Override
    public void active() {
        super.active();
        super.showWidget(mWidgetView);
        super.showMessageBox(name);
        mapView.getMap().getBasemap().getBaseLayers();
        mapView.getMap().getOperationalLayers();
        mGraphicsOverlay = new GraphicsOverlay();
        mapView.getGraphicsOverlays().add(mGraphicsOverlay);
        mapView.setSketchEditor(mainSketchEditor);
        uniqueValueRenderer=new UniqueValueRenderer();
        uniqueValueRenderer.getFieldNames().add("DLBM");
        SimpleFillSymbol defaultFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, Color.BLACK, new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.GRAY, 2));
        uniqueValueRenderer.setDefaultSymbol(defaultFillSymbol);
        uniqueValueRenderer.setDefaultLabel("Other");
        for( int i=0;i<values_DL.length;i++){
            List<String> symbolKeys = new ArrayList<String>();
            symbolKeys.add(values_DL[i]);
            List<Object> symbolValue = new ArrayList<Object>();
            symbolValue.add(values_DL[i]);
            try {
                uniqueValueRenderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue(values_DL[i], values_DL[i], symbolStyle.getSymbolAsync(symbolKeys).get(), symbolValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mGraphicsOverlay.setRenderer(uniqueValueRenderer);
        // mainMMPKLL is only assigned in the package's load listener in create(); it stays null
        // while the package is missing or still loading.
        if(mainMMPKLL!=null && mainMMPKLL.size()>3){
            // Index 2 matches the default analysisLayerName, so a fresh activation queries that
            // layer unless the spinner selects another.
            featureLayer = (FeatureLayer) mainMMPKLL.get(2);
        }
        // 重新打开时，分析图层和渲染按下拉框当前所选
        Spinner spinnerLayerList = (Spinner)mWidgetView.findViewById(R.id.widget_view_statistical_spinnerLayer);
        // While mainMMPKLL is null the listener returns before touching the renderer, so the
        // renderer built above stays on the overlay.
        spinnerLayerList.getOnItemSelectedListener().onItemSelected(spinnerLayerList, null, spinnerLayerList.getSelectedItemPosition(), 0);

    }
    /**
     * The spinner listener, file loaders and button handlers are set up first, and
     * mainSketchEditor is created last; the handlers read it only when clicked. The package loads
     * asynchronously, so until its listener runs mainMMPKLL stays null and spinner changes do
     * nothing beyond recording the layer name.
     */
    @Override
    public void create() {
        context=context;
        mWidgetView=LayoutInflater.from(context).inflate(R.layout.widget_view_statistical, null);
        Spinner spinnerLayerList = (Spinner)mWidgetView.findViewById(R.id.widget_view_statistical_spinnerLayer);
        LinearLayout lnbtnPoints=(LinearLayout)mWidgetView.findViewById(R.id.widget_view_statist_points);
        LinearLayout lnbtnExtent=(LinearLayout)mWidgetView.findViewById(R.id.widget_view_statist_extent);
        LinearLayout lnbtnPolygon=(LinearLayout)mWidgetView.findViewById(R.id.widget_view_statist_polygon);
        Button btn_analysis=(Button)mWidgetView.findViewById(R.id.widget_view_statist_analysis);
        Button btn_analysis_dj=(Button)mWidgetView.findViewById(R.id.widget_view_statist_analysis2);
        chart = (PieChartView)mWidgetView.findViewById(R.id.chart);
        resultListview=(ExpandableListView) mWidgetView.findViewById(R.id.widget_view_statistresults2);
        resultListview.setGroupIndicator(null);

        //初始化一个线样式
        mLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFFFF8800, 2);
        //初始化一个面样式
        mFillSymbol = new SimpleFillSymbol (SimpleFillSymbol.Style.NULL, 0x40FFA9A9,mLineSymbol);
        resultListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                resultListview.getExpandableListAdapter().getGroup(0);
                ViewGroup.LayoutParams params =resultListview.getLayoutParams();
                // The collapsed height of 112 px is the same value set after each analysis, so
                // only the summary row shows.
                int height=112;
                params.height= height;
            }
        });
        resultListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Height is estimated from group 0: the group row view is measured once per child
                // and half its height is added, plus dividers between children and 110 px.
                // Example: 4 children, a measured row of 100 px and 2 px dividers give 4×50 + 2×3
                // + 110 = 316 px. It reads resultAdapter, which only the two result methods
                // assign.
                int totalHeight = 0;
                int len = resultAdapter.getChildrenCount(0);
                for (int i = 0; i < len; i++) {
                    View listItem = resultAdapter.getGroupView(0, true, null, resultListview);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight()/2;
                }
                ViewGroup.LayoutParams params =resultListview.getLayoutParams();
                int height=totalHeight
                        + (resultListview.getDividerHeight() * (resultAdapter.getChildrenCount(0) - 1))
                        +110;
                params.height= height;

            }
        });
        //图层选择后动作
        spinnerLayerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's item text decides the branch below; any text other than 规划图斑 or
                // 征地补偿 uses layer 2 and DLBM.
                analysisLayerName =(String) spinnerLayerList.getItemAtPosition(position);
                // 图层包未加载时没有可选的图层
                if (mainMMPKLL == null) {
                    return;
                }

                /**清空图层渲染*/
                if(mGraphicsOverlay.getGraphics()!= null) {
                    mGraphicsOverlay.getGraphics().clear();
                }
                resultListview.setVisibility(View.GONE);
                chart.setVisibility(View.GONE);

                // A new renderer replaces the overlay's renderer. It is keyed on DLMC with
                // values_GHDL for 规划图斑 and on DLBM with values_DL otherwise. Unmatched values draw
                // with the grey-outline default.
                UniqueValueRenderer uniqueValueRenderer2=new UniqueValueRenderer();
                SimpleFillSymbol defaultFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, Color.BLACK, new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.GRAY, 2));
                uniqueValueRenderer2.setDefaultSymbol(defaultFillSymbol);
                uniqueValueRenderer2.setDefaultLabel("Other");
                if(analysisLayerName.equals("规划图斑")){
                    uniqueValueRenderer2.getFieldNames().add("DLMC");
                    featureLayer=(FeatureLayer) mainMMPKLL.get(0);
                    for( int i=0;i<values_GHDL.length;i++){
                        List<String> symbolKeys = new ArrayList<String>();
                        symbolKeys.add(values_GHDL[i]);
                        List<Object> symbolValue = new ArrayList<Object>();
                        symbolValue.add(values_GHDL[i]);
                        try {
                            uniqueValueRenderer2.getUniqueValues().add(new UniqueValueRenderer.UniqueValue(values_GHDL[i], values_GHDL[i], symbolStyle.getSymbolAsync(symbolKeys).get(), symbolValue));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }else if (analysisLayerName.equals("征地补偿")){
                    uniqueValueRenderer2.getFieldNames().add("DLBM");
                    // mainMMPKLL.get(3) needs at least four operational layers; with fewer it
                    // throws.
                    featureLayer = (FeatureLayer) mainMMPKLL.get(3);
                    for( int i=0;i<values_DL.length;i++){
                        List<String> symbolKeys = new ArrayList<String>();
                        symbolKeys.add(values_DL[i]);
                        List<Object> symbolValue = new ArrayList<Object>();
                        symbolValue.add(values_DL[i]);
                        try {
                            uniqueValueRenderer2.getUniqueValues().add(new UniqueValueRenderer.UniqueValue(values_DL[i], values_DL[i], symbolStyle.getSymbolAsync(symbolKeys).get(), symbolValue));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    uniqueValueRenderer2.getFieldNames().add("DLBM");
                    featureLayer = (FeatureLayer) mainMMPKLL.get(2);
                    for( int i=0;i<values_DL.length;i++){
                        List<String> symbolKeys = new ArrayList<String>();
                        symbolKeys.add(values_DL[i]);
                        List<Object> symbolValue = new ArrayList<Object>();
                        symbolValue.add(values_DL[i]);
                        try {
                            uniqueValueRenderer2.getUniqueValues().add(new UniqueValueRenderer.UniqueValue(values_DL[i], values_DL[i], symbolStyle.getSymbolAsync(symbolKeys).get(), symbolValue));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                mGraphicsOverlay.setRenderer(uniqueValueRenderer2);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // The package path is projectPath/Tibet/nxgt.mmpk. If the file is missing nothing loads,
        // mainMMPKLL stays null, featureLayer stays null and queries stop at the 分析图层未加载 toast.
        String mmpkFilePath = projectPath+ File.separator+"Tibet"+File.separator+"nxgt.mmpk";
        File fMMPK=new File(mmpkFilePath);
        if(fMMPK.exists()){
            final MobileMapPackage mmpk = new MobileMapPackage(mmpkFilePath);
            mmpk.loadAsync();
            mmpk.addDoneLoadingListener(new Runnable(){
                @Override
                public void run() {
                    // Success needs both the LOADED status and at least one map; layer 2 of the
                    // first map becomes the default analysis layer, matching the initial
                    // analysisLayerName.
                    if (mmpk.getLoadStatus() == LoadStatus.LOADED && mmpk.getMaps().size() > 0) {
                        List<ArcGISMap> mainArcGISMapL=mmpk.getMaps();
                        ArcGISMap mainArcGISMapMMPK= mainArcGISMapL.get(0);
                        mainMMPKLL=mainArcGISMapMMPK.getOperationalLayers();
                        featureLayer = (FeatureLayer) mainMMPKLL.get(2);
                    }else {
                        Toast.makeText(context, mmpk.getLoadError().getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        //Mobile.stylx symbolStyle
        String stylePath= projectPath+File.separator+"Tibet"+File.separator+"Mobile.stylx";
        File fStyle=new File(stylePath);
        if (fStyle.exists()) {
            // The style is built from the file with the "mil2525d" specification type. Its symbols
            // are looked up by key lists in active(), the spinner listener and the result methods.
            // If the file is missing, symbolStyle stays null and those lookups throw into their
            // catch blocks.
            symbolStyle =new DictionarySymbolStyle("mil2525d",stylePath);
            symbolStyle.loadAsync();
            symbolStyle.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    LoadStatus symbolStyleStatus = symbolStyle.getLoadStatus();
                    if (symbolStyleStatus ==LoadStatus.LOADED){
                    }
                }
            });
        }
        btn_analysis_dj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A current sketch takes priority over the stored area. With no sketch, an area
                // from the coordinate dialog or an earlier sketch is reused.
                if(mainSketchEditor.getGeometry()!=null){
                    currentGeometry=mainSketchEditor.getGeometry();
                }
                //判断当前图层是不是征地补偿，以及是否已有分析范围
                if (currentGeometry!=null && analysisLayerName.equals("征地补偿")){
                    // Stopping ends the sketch session before the query; the chart is hidden
                    // because price mode builds none.
                    mainSketchEditor.stop();
                    chart.setVisibility(View.GONE);
                    queryByGeometry((Polygon) currentGeometry,"地价");
                }else{
                    Toast.makeText(context, "请选择征地补偿图层，并先绘制分析范围或录入坐标", Toast.LENGTH_SHORT).show();
                }

            }
        });
        btn_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mainSketchEditor.getGeometry()!=null){

                    currentGeometry=mainSketchEditor.getGeometry();

                }
                //判断是否已有分析范围
                if (currentGeometry!=null){
                    mainSketchEditor.stop();
                    // queryByGeometry casts to Polygon, which holds for both sketch modes and for
                    // the coordinate dialog.
                    queryByGeometry((Polygon) currentGeometry,"地类");

                }else {
                    Toast.makeText(context, "请先绘制分析范围或录入坐标", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //add sketch
        mainSketchEditor=new SketchEditor();
        mainSketchStyle = new SketchStyle();
        mainSketchEditor.setSketchStyle(mainSketchStyle);

        lnbtnPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the dialog clears the overlay graphics and hides results, so the typed
                // polygon is drawn alone.
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                View view = LayoutInflater.from(context).inflate(R.layout.widget_view_statistic_addpoints, null);
                ListView listView = (ListView) view.findViewById(R.id.widget_view_statist_points_ls);
                AddPointsAdapter fieldAdapter = new AddPointsAdapter(context);
                listView.setAdapter(fieldAdapter);
                /**清空图层渲染*/
                if(mGraphicsOverlay.getGraphics()!= null) {
                    mGraphicsOverlay.getGraphics().clear();
                }
                resultListview.setVisibility(View.GONE);
                chart.setVisibility(View.GONE);


                Button btnOK = (Button) view.findViewById(R.id.widget_view_statist_btnOK);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean flag=true;
                        // Typed coordinates are taken as X/Y in spatial reference 4490, the same
                        // reference queryByGeometry projects into.
                        PolygonBuilder polygonGeometry = new PolygonBuilder(SpatialReference.create(4490));

                        // The first four X/Y entries must all be delivered, filled and lie
                        // strictly inside 0–180 and 0–90; text that is not a number fails the range.
                        for (int i=0;i<4;i++){
                         if( i>=keyAndValueBeansX.size() || i>=keyAndValueBeansY.size()
                                 ||keyAndValueBeansX.get(i).getValue().equals("")
                                 ||keyAndValueBeansY.get(i).getValue().equals("")
                                 ){
                             flag=false;
                             break;
                         }else {
                             Double tmp_pt_x, tmp_pt_y;
                             try {
                                 tmp_pt_x = Double.parseDouble(keyAndValueBeansX.get(i).getValue());
                                 tmp_pt_y = Double.parseDouble(keyAndValueBeansY.get(i).getValue());
                             } catch (NumberFormatException e) {
                                 tmp_pt_x = tmp_pt_y = Double.NaN;
                             }
                             // Example: X "91.1" with Y "29.6" passes; X "0" or Y "95" fails and
                             // stops the check.
                             if (tmp_pt_x > 0 && tmp_pt_x < 180 && tmp_pt_y > 0 && tmp_pt_y < 90) {
                                 flag = true;
                             } else {
                                 flag = false;
                                 break;
                             }
                         }
                        }
                        if(flag==false){
                            Toast.makeText(context, "请至少录入四个正确的点坐标信息", Toast.LENGTH_LONG).show();
                        }else{

                            // After validation, points are added in order up to the first empty
                            // pair. Later out-of-range or non-number pairs are skipped with a toast
                            // rather than stopping the build.
                            for (int j = 0; j < keyAndValueBeansX.size(); j++) {
                                if (keyAndValueBeansX.get(j).getValue().equals("")
                                        || keyAndValueBeansY.get(j).getValue().equals("")
                                        ) {
                                    break;
                                } else {
                                    double pt_x, pt_y;
                                    try {
                                        pt_x = Double.parseDouble(keyAndValueBeansX.get(j).getValue());
                                        pt_y = Double.parseDouble(keyAndValueBeansY.get(j).getValue());
                                    } catch (NumberFormatException e) {
                                        pt_x = pt_y = Double.NaN;
                                    }

                                    if (pt_x > 0 && pt_x < 180 && pt_y > 0 && pt_y < 90) {
                                        // Points join the ring in entry order, so the polygon's
                                        // shape follows the list order.
                                        polygonGeometry.addPoint(pt_x, pt_y);
                                    } else {
                                        Toast.makeText(context, "请检查坐标信息", Toast.LENGTH_LONG).show();
                                    }
                                }

                            }

                            if (!polygonGeometry.isEmpty()) {

                                // The typed polygon becomes currentGeometry, so either analysis
                                // button can use it without a sketch. The map zooms to it, and the
                                // dialog closes only on this path.
                                currentGeometry=polygonGeometry.toGeometry();
                                Graphic addPoints = new Graphic(currentGeometry, mFillSymbol);
                                mGraphicsOverlay.getGraphics().add(addPoints);
                                mapView.setViewpointGeometryAsync(currentGeometry);
                                dialog.dismiss();
                            }
                        }

                    }
                });
                Button btnCancle = (Button) view.findViewById(R.id.widget_view_statist_btnCancle);
                btnCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setView(view);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                /**为适配PAD，设置对话框的长和宽*/
                if (SysUtils.isPad(context)) {
                    WindowManager m = ((Activity) context).getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.height = (int) (d.getHeight() * 0.75);   //高度设置为屏幕的0.75
                    p.width = (int) (d.getWidth() * 0.6);    //宽度设置为屏幕的0.6
                    dialog.getWindow().setAttributes(p);     //设置生效
                }


            }
        });
        lnbtnExtent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sketching is allowed only when the scale denominator is below 99999, i.e. zoomed
                // in past about 1:100000. clearGeometry drops any earlier sketch before a new
                // freehand polygon starts.
                double scale=mapView.getMapScale();
                if(scale<99999) {
                    mainSketchEditor.clearGeometry();
                    mainSketchEditor.start(SketchCreationMode.FREEHAND_POLYGON);
                }else{
                    Toast.makeText(context, "为了提升分析效率，请先将地图放大到十万比例再操作",Toast.LENGTH_LONG).show();
                }
            }
        });
        lnbtnPolygon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same scale gate as the extent button, but the polygon is drawn vertex by vertex.
                double scale=mapView.getMapScale();
                if(scale<99999) {
                    mainSketchEditor.clearGeometry();
                    mainSketchEditor.start(SketchCreationMode.POLYGON);
                }else{
                    Toast.makeText(context, "为了提升分析效率，请先将地图放大到十万比例再操作",Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Runs an intersects query on featureLayer's table with the area projected to 4490. It then
     * passes the matching features and the projected area to one result method: flag "地类" selects
     * the land-class summary, and any other flag selects the price listing. A failed query or an
     * exception in the result methods is caught and printed.
     */
    private void queryByGeometry(Geometry geometry, String flag) {
        if (featureLayer == null) {
            Toast.makeText(context, "分析图层未加载", Toast.LENGTH_SHORT).show();
            return;
        }
        SpatialReference sr=SpatialReference.create(4490);
        // A sketched area is in the map's spatial reference; the features are intersected in 4490.
        Geometry sketchGeometry =GeometryEngine.project(geometry, sr);
        QueryParameters query = new QueryParameters();
        query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        query.setGeometry((Polygon)sketchGeometry);
        // Output geometries also come back in 4490, so they can be intersected with the projected
        // area in the same reference.
        query.setOutSpatialReference(sr);

        FeatureTable mTable=featureLayer.getFeatureTable();
        final ListenableFuture<FeatureQueryResult> featureQueryResult = mTable.queryFeaturesAsync(query);


        featureQueryResult.addDoneListener(//查询完成后，统计相交图斑
                new Runnable() {
                    @Override
                    public void run( ) {
                        try {
                            List<Feature> selectFeatureList=new ArrayList<Feature>();
                            FeatureQueryResult featureResul = featureQueryResult.get();
                            int m=0;
                            Iterator<Feature> resultIterator = featureResul.iterator();
                            // Results are copied into a list so the result methods can index them.
                            while (resultIterator.hasNext()) {
                                Object element = resultIterator.next();
                                if (element instanceof Feature) {
                                    Feature mFeatureGrafic = (Feature) element;
                                    selectFeatureList.add(mFeatureGrafic);
                                m++;}
                            }

                            if(flag.equals("地类")){
                                getIntersectionsFeaturesClass(selectFeatureList, (Polygon)sketchGeometry);
                            }else{
                                getIntersectionsFeaturesPrice(selectFeatureList, (Polygon)sketchGeometry);
                            }



                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


    }

    @Override
    public void inactive() {
        super.inactive();
        // The sketch editor is detached before being stopped. The overlay is removed, since
        // active() adds a new overlay on each activation.
        mapView.setSketchEditor(null);
        mainSketchEditor.stop();
        mGraphicsOverlay.getGraphics().clear();
        mapView.getGraphicsOverlays().remove(mGraphicsOverlay);
    }
    /**
     * Clips each feature to the area and draws the clipped part, with its attributes, through the
     * overlay renderer. Areas are summed per DLMC value in first-seen order. For 现状图斑 and 征地补偿,
     * the DLBM of a class's first feature is kept as that class's symbol key; for 规划图斑 the DLMC
     * name is the key. Example: clips 水田 300, 旱地 200, 水田 100 give 水田 400 and 旱地 200, total 600.
     */
    private void getIntersectionsFeaturesClass(List<Feature> featureList, Geometry geo){
        List<KeyAndValueBeanArea> KeyAndValueBeanAreas=new ArrayList<KeyAndValueBeanArea>();
        List<KeyAndValueBeanDL> KeyAndValueDLs=new ArrayList<KeyAndValueBeanDL>();
        Double blockAreaSum=0.0,blockArea;
        Geometry geresult;
        Graphic geGraphic;

        mGraphicsOverlay.getGraphics().clear();
        for(int i=0;i<featureList.size();i++){
            geresult=GeometryEngine.intersection(featureList.get(i).getGeometry(),geo);
            geGraphic=new Graphic(geresult,featureList.get(i).getAttributes());
            mGraphicsOverlay.getGraphics().add(geGraphic);
            // Areas are measured after projecting the clip to spatial reference 2432, and the
            // labels treat the result as square metres. The cast requires the clip to be a
            // polygon.
            blockArea=GeometryEngine.area(((Polygon)GeometryEngine.project(geresult,SpatialReference.create(2432))));
            blockAreaSum=blockAreaSum+blockArea;
            // A missing DLMC attribute throws on toString(), which queryByGeometry's catch
            // absorbs; an empty one is grouped under 未知类型.
            String className =featureList.get(i).getAttributes().get("DLMC").toString();
            if (className.equals("")){
                className="未知类型";
            }
            // The first feature always starts a class. Later ones add to a matching entry or start
            // a new one, so each DLMC value appears once.
            if(i==0){
                KeyAndValueBeanArea keyAndValueBean=new KeyAndValueBeanArea();
                KeyAndValueBeanDL keyAndValueDL=new KeyAndValueBeanDL();
                double classArea = GeometryEngine.area(((Polygon) GeometryEngine.project(geresult, SpatialReference.create(2432))));
                keyAndValueBean.setKey(className);
                keyAndValueBean.setValue(classArea);
                KeyAndValueBeanAreas.add(keyAndValueBean);
                keyAndValueDL.setKey(className);
                //如果是现状图斑或征地补偿
                if(analysisLayerName.equals("现状图斑") || analysisLayerName.equals("征地补偿")){
                    keyAndValueDL.setValue(featureList.get(i).getAttributes().get("DLBM").toString());
                }
                KeyAndValueDLs.add(keyAndValueDL);

            }else{
                boolean flag=true;
                // The loop does not stop at a match, but the keys are unique, so at most one entry
                // grows.
                for (int j=0;j<KeyAndValueBeanAreas.size();j++){
                    if(className .equals(KeyAndValueBeanAreas.get(j).getKey())){
                        double tempArea=KeyAndValueBeanAreas.get(j).getValue();
                         tempArea += GeometryEngine.area(((Polygon) GeometryEngine.project(geresult, SpatialReference.create(2432))));
                        KeyAndValueBeanAreas.get(j).setValue(tempArea);
                        flag=false;
                    }
                }
                if(flag) {
                    KeyAndValueBeanArea keyAndValueBean = new KeyAndValueBeanArea();
                    double classArea = GeometryEngine.area(((Polygon) GeometryEngine.project(geresult, SpatialReference.create(2432))));
                    keyAndValueBean.setKey(className);
                    keyAndValueBean.setValue(classArea);
                    KeyAndValueBeanAreas.add(keyAndValueBean);
                    KeyAndValueBeanDL keyAndValueDL=new KeyAndValueBeanDL();
                    keyAndValueDL.setKey(className);
                    //如果是现状图斑或征地补偿
                    if(analysisLayerName.equals("现状图斑") || analysisLayerName.equals("征地补偿")){
                        keyAndValueDL.setValue(featureList.get(i).getAttributes().get("DLBM").toString());
                    }
                    KeyAndValueDLs.add(keyAndValueDL);
                }
            }
        }
        groupList=new ArrayList<GroupMemberBeans>();
        childList=new ArrayList<GroupMemberBeans>();
        // Summary row text: feature count, class count and total area via getAreaString, e.g.
        // 命中3块图斑，2种地类 then 面积：600平方米 on the next line.
        String strArea="命中"+featureList.size()+"块图斑，"+KeyAndValueBeanAreas.size()+"种地类"+"\n面积："+getAreaString(blockAreaSum);
        GroupMemberBeans groupItem=new GroupMemberBeans();
        groupItem.setName(strArea);
        groupList.add(groupItem);
        groupBeanList=groupList;

        List<KeyAndValueBean> keyAndValueBeans=new ArrayList<KeyAndValueBean>();
        // 数字格式对象
        DecimalFormat areaFormat = new DecimalFormat();
        areaFormat.setMaximumFractionDigits(2);
        List<SliceValue> values =new ArrayList<SliceValue>();
        for(KeyAndValueBeanArea itemArea:KeyAndValueBeanAreas){
            strArea+=itemArea.getKey()+":"+areaFormat.format(itemArea.getValue())+"平方米\n";
            KeyAndValueBean keyAndValueBean=new KeyAndValueBean();
            keyAndValueBean.setKey(itemArea.getKey());keyAndValueBean.setValue(areaFormat.format(itemArea.getValue())+"平方米");
            keyAndValueBeans.add(keyAndValueBean);

            GroupMemberBeans childItem=new GroupMemberBeans();
            childItem.setName(itemArea.getKey()+":"+getAreaString(itemArea.getValue()));
            List<String> symbolKeys = new ArrayList<String>();
            //如果是规划图斑
            if(analysisLayerName.equals("规划图斑")){
                symbolKeys.add(itemArea.getKey());
            }else{
                //如果是现状图斑
                for(KeyAndValueBeanDL itemDL: KeyAndValueDLs) {
                    if (itemDL.getKey().equals(itemArea.getKey())) {
                        symbolKeys.add(itemDL.getValue());
                    }
                }
            }

            try {
                // get() blocks until the symbol and then its swatch bitmap exist. A failed lookup
                // leaves the child without an icon, but the child is still listed.
                Symbol symbol=symbolStyle.getSymbolAsync(symbolKeys).get();
                ListenableFuture<Bitmap> bitmap=symbol.createSwatchAsync(context,Color.WHITE);
                childItem.setSymbol_icon(bitmap.get());

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            childList.add(childItem);
            // Slice size is the class area divided by 666.6667, the same unit getAreaString labels
            // 亩; 1333.3334 gives a slice of 2.0. Colours come from ChartUtils.pickColor.
            SliceValue sliceValue=new SliceValue(Float.parseFloat(String.valueOf(itemArea.getValue()/666.6667)),ChartUtils.pickColor());
            sliceValue.setLabel(itemArea.getKey());
            values.add(sliceValue);
        }
        // One group with every class as a child; the list opens collapsed at 112 px and the expand
        // listener enlarges it.
        childBeanList.clear();
        childBeanList.add(childList);
        resultAdapter = new AnalysisResultExpandableAdapter(context, groupBeanList, childBeanList);
        resultListview.setAdapter(resultAdapter);
        ViewGroup.LayoutParams params =resultListview.getLayoutParams();
        params.height= 112;
        resultListview.refreshDrawableState();
        resultListview.setVisibility(View.VISIBLE);

        data=new PieChartData(values);
        data.setHasLabels(true);
        data.setHasCenterCircle(true);
        data.setCenterText1("地类统计");
        data.setCenterText1FontSize(28);
        chart.setPieChartData(data);
        chart.startDataAnimation();
        chart.setVisibility(View.VISIBLE);

        if(resultAdapter==null)
            return;

    }
    /**
     * Lists each clipped feature individually and keeps three totals. blockAreaSum covers every
     * feature, blockArea covers features with a nonzero BCDJ, and blockPrice covers those that are
     * also over 50 square metres. A clip's price is BCDJ times area divided by 666.6667. Example:
     * BCDJ 30000 on 1333.3334 gives 60000, shown as 6万元; BCDJ 30000 on 40 counts toward blockArea
     * only.
     */
    private void getIntersectionsFeaturesPrice(List<Feature> featureList, Geometry geo){
        Double blockArea=0.0,blockAreaSum=0.0,blockPrice=0.0,classPrices;
        double classArea;
        DecimalFormat areaFormat= new DecimalFormat();
        areaFormat.setMaximumFractionDigits(2);
        Geometry geresult;
        Graphic geGraphic;
        // The group and child lists are replaced, while childBeanList below is cleared and reused.
        groupList=new ArrayList<GroupMemberBeans>();
        childList=new ArrayList<GroupMemberBeans>();

        mGraphicsOverlay.getGraphics().clear();
        for(int i=0;i<featureList.size();i++){


            geresult=GeometryEngine.intersection(featureList.get(i).getGeometry(),geo);
            geGraphic=new Graphic(geresult,featureList.get(i).getAttributes());
            mGraphicsOverlay.getGraphics().add(geGraphic);
            // classBM holds the DLMC name shown in the child label, and className holds the DLBM
            // code used as the symbol key; an empty code becomes 未知类型.
            String classBM =featureList.get(i).getAttributes().get("DLMC").toString();
            String className =featureList.get(i).getAttributes().get("DLBM").toString();
            // A null or non-Double BCDJ throws, either here at the cast or at the unboxing below,
            // and the exception ends the whole listing through queryByGeometry's catch.
            Double classPrice=(Double)(featureList.get(i).getAttributes().get("BCDJ"));
            if (className.equals("")){
                className="未知类型";
            }

            classArea = GeometryEngine.area(((Polygon) GeometryEngine.project(geresult, SpatialReference.create(2432))));
            classPrices = (classPrice * classArea) / 666.6667;
            blockAreaSum=blockAreaSum+classArea;
            // Only features with a nonzero BCDJ count toward the 补偿 area.
            if(classPrice!=0 || classPrice!=0) {
                blockArea = blockArea + classArea;
                //面积大于50平方米的图斑才计入估价并显示
                if (classArea > 50)
                {
                    blockPrice = blockPrice + classPrices;

                    GroupMemberBeans childItem = new GroupMemberBeans();
                    childItem.setName(classBM + ":" + getAreaString(classArea)+","+getPriceString(classPrices));
                    List<String> symbolKeys = new ArrayList<String>();
                    symbolKeys.add(className);
                    try {
                        Symbol symbol = symbolStyle.getSymbolAsync(symbolKeys).get();
                        ListenableFuture<Bitmap> bitmap = symbol.createSwatchAsync(context, Color.WHITE);
                        childItem.setSymbol_icon(bitmap.get());

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    childList.add(childItem);

                }
            }

        }
        // Summary row: the area of all features, the compensated area and the total price, e.g.
        // 面积：2亩 then 补偿：1.5亩,估价：6万元.
        String strArea="命中"+featureList.size()+"块图斑，面积："+getAreaString(blockAreaSum)+"\n补偿："+getAreaString(blockArea)+",估价："+getPriceString(blockPrice);

        GroupMemberBeans groupItem=new GroupMemberBeans();
        groupItem.setName(strArea);
        groupList.add(groupItem);
        groupBeanList=groupList;

        childBeanList.clear();
        childBeanList.add(childList);
        resultAdapter = new AnalysisResultExpandableAdapter(context, groupBeanList, childBeanList);
        resultListview.setAdapter(resultAdapter);
        ViewGroup.LayoutParams params =resultListview.getLayoutParams();
        params.height= 112;
        resultListview.refreshDrawableState();
        resultListview.setVisibility(View.VISIBLE);
        if(resultAdapter==null)
            return;

    }

    /**
     * Rounds to whole yuan and drops the sign; from 10000 up it shows 万元 with up to two decimals.
     * Examples: 25000.4 gives 2.5万元, 9999.6 rounds to 10000 and gives 1万元, and 4321.2 gives
     * 4,321元, because the default DecimalFormat groups digits per locale.
     */
    private String getPriceString(double dValue){
        long price = Math.abs(Math.round(dValue));
        // 数字格式对象
        DecimalFormat areaFormat = new DecimalFormat();
        areaFormat.setMaximumFractionDigits(2);
        String sPrice;
        if(price>=10000){
            double dArea=price/10000.000;
            sPrice=areaFormat.format(dArea)+"万元";
        }else{
            sPrice=areaFormat.format(price)+"元";
        }
        return  sPrice;
    }
    /**
     * Rounds to whole square metres and drops the sign; from 667 up it divides by 666.6667 and
     * shows 亩. Examples: 500.6 gives 501平方米, 1000.4 rounds to 1000 and gives 1.5亩, and 666.4 gives
     * 666平方米. Because the test uses the rounded value, 666.6 becomes 667 and shows as 1亩.
     */
    private String getAreaString(double dValue){
        long area = Math.abs(Math.round(dValue));
        // 数字格式对象
        DecimalFormat areaFormat = new DecimalFormat();
        areaFormat.setMaximumFractionDigits(2);
        String sArea;
        if(area>=667){
            double dArea=area/666.6667;
            sArea=areaFormat.format(dArea)+"亩";
        }else{
            sArea=areaFormat.format(area)+"平方米";
        }
        return  sArea;
    }

    /**
     * EventBus matches this on the erased List type. A list whose first key is "经度" replaces the X
     * list and any other replaces the Y list. An empty list throws on get(0). Delivery is on a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPointCoordinates(List<KeyAndValueBean> keyAndValueBeans) {
        if (keyAndValueBeans.get(0).getKey().equals("经度")){
            keyAndValueBeansX=keyAndValueBeans;
        }else{
            keyAndValueBeansY=keyAndValueBeans;
        }
    }

}
