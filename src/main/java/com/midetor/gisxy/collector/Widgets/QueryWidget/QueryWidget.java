/*
 * Builds a query panel over the map with two tabs: a map-query tab that draws the stored sample
 * points as blue triangles and lists the attributes of the point the user taps, and an
 * attribute-query tab that searches a chosen feature layer by free text. create() inflates both
 * tab bodies once and wires their buttons. active() must follow it, because it shows the root view
 * built there, resets the map tool flags and redraws the points. getPoints() stores each point's
 * record in graphic attributes under fixed Chinese keys plus "ptid". onGraphicsSelected() reads
 * those back, keeps the point id for the attachment button and hands the graphic to
 * setFeatureSelect(), which recolours the points and lists the attributes in a fixed order. State
 * is shared through MapToolBar's static overlays and touch-listener flags.
 */
package com.midetor.gisxy.collector.Widgets.QueryWidget;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.midetor.gisxy.collector.BaseWidgetView.BaseWidget;
import com.midetor.gisxy.collector.InfoEntity.PictureInfos;
import com.midetor.gisxy.collector.Map.MapToolBar;
import com.midetor.gisxy.collector.PhotoView.OnePhotoActivity;
import com.midetor.gisxy.collector.PhotoView.PhotViewActivity;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Utils.ToastUtils;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.PointsInfo;
import com.midetor.gisxy.collector.Widgets.QueryWidget.Adapter.AttributeAdapter;
import com.midetor.gisxy.collector.Widgets.QueryWidget.Adapter.LayerSpinnerAdapter;
import com.midetor.gisxy.collector.Widgets.QueryWidget.Adapter.QueryResultAdapter;
import com.midetor.gisxy.collector.Widgets.QueryWidget.Bean.KeyAndValueBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description : 查询组件
 */
public class QueryWidget extends BaseWidget {
    private static String TAG = "QueryWidget";
    /**
     * Root view of the panel, passed to showWidget by active(). It stays null until create() runs
     * initWidgetView(), so active() only works after create().
     */
    public View mWidgetView = null;
    /**
     * Attribute list of the map-query tab, filled by setFeatureSelect(). It is bound in create(),
     * so a selection event arriving before create() would find it null.
     */
    private ListView listViewField;
    private View.OnTouchListener defauleOnTouchListener;
    /**
     * Opens the photos of the selected point. setFeatureSelect() makes it visible once a point has
     * been picked.
     */
    private Button btn_attachement;
    /**
     * Id of the last selected sample point, copied from the graphic's "ptid" attribute. It stays
     * empty until the first selection, so a click on the attachment button before then queries
     * photos for an empty id.
     */
    private String pt_id = "";
    /**
     * Shows the panel and starts in the map-query state: the scratch overlay is cleared, the touch
     * listener is put in query mode and all sample points are redrawn.
     */
    @Override
    public void active() {
        super.active();
        super.showWidget(mWidgetView);
        initMapQuery();
        //显示所有的点
        getPoints();
    }
    //添加点
    public static  void getPoints() {
        // initMapQuery sets these same three flags. getPoints sets them as well, so calling it on
        // its own still leaves the touch listener in query mode with pick and measure off.
        MapToolBar.mapDefaultTouchListener.IsQuery = true;
        MapToolBar.mapDefaultTouchListener.IsPick = false;
        MapToolBar.mapDefaultTouchListener.IsMea = false;
        // The point list is re-read on every call and the overlay is cleared first, so repeated
        // activations never stack duplicate graphics.
        List<PointsInfo>  pointsInfos = Constant.queryAllPoints();
        // One blue symbol is shared by all new graphics. setFeatureSelect later swaps it per
        // graphic for yellow or red, and the next call here restores blue everywhere.
        SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.TRIANGLE, Color.BLUE, 12);
        if (MapToolBar.queryGraphicsOverlay.getGraphics() != null) {
            MapToolBar.queryGraphicsOverlay.getGraphics().clear();
        }
        Point pt = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < pointsInfos.size(); i++) {
            PointsInfo pointsInfo =  pointsInfos.get(i);
            // pt is built from pt_x/pt_y in 4490 and is drawn only by the Google branch. The other
            // branch builds its own point from the WGS84 fields.
            pt = new Point(pointsInfo.getPt_x(), pointsInfo.getPt_y(), SpatialReference.create(4490));
            Map<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("样点编码", pointsInfo.getSiteid());
            attributes.put("采样时间", pointsInfo.getPt_date());
            attributes.put("采样人员", pointsInfo.getUser());
            attributes.put("第一类别", pointsInfo.getType1());
            attributes.put("第二类别", pointsInfo.getType2());
            attributes.put("第三类别", pointsInfo.getType3());
            // Heights become display strings with their unit appended, e.g. 35 becomes "35厘米", so
            // these attribute values are text for the detail list, not numbers.
            attributes.put("植被高度", pointsInfo.getPt_h() + "厘米");
            attributes.put("海拔高度", pointsInfo.getGps_h() + "米");
            // Coordinates are cut, not rounded, to 10 characters for longitude and 9 for latitude
            // by formatStr. A null coordinate becomes the text "null" through string
            // concatenation.
            attributes.put("经度", formatStr(pointsInfo.getWgs84_x()+"", 10));
            attributes.put("纬度", formatStr(pointsInfo.getWgs84_y()+"", 9));
            attributes.put("估算盖度", pointsInfo.getPt_mode());
            attributes.put("计算盖度", pointsInfo.getPt_ndi());
            attributes.put("备注", pointsInfo.getType4());
            // onGraphicsSelected reads "ptid" back from the tapped graphic to find its photos, so every
            // graphic drawn here must carry it.
            attributes.put("ptid", pointsInfo.getPt_id());
            // A flag of 0 is shown as not uploaded, and any other value as uploaded.
            if (pointsInfo.getFlag()==0){
                attributes.put("是否上传","未上传");
            }else {
                attributes.put("是否上传","已上传");
            }

            // The "basemap" param must be present, because it is compared without a null
            // check. For the Google basemap, pt_x/pt_y in 4490 are projected to 102113. Every
            // other basemap uses the WGS84 coordinates, labelled 4490.
            if (Constant.getParams().get("basemap").equals("Google地图")){
                // The projected point is used only for drawing. The attributes still carry the
                // WGS84 coordinate text.
                Point googlePT = (Point) GeometryEngine.project(pt,SpatialReference.create(102113));
                Graphic ptGraphic = new Graphic(googlePT, attributes, symbol);
                MapToolBar.queryGraphicsOverlay.getGraphics().add(ptGraphic);
            }else {
                // In this branch a point missing either WGS84 coordinate is skipped and never
                // drawn, while the Google branch draws it from pt_x/pt_y.
                if (pointsInfo.getWgs84_x()!=null && pointsInfo.getWgs84_y()!=null){
                    Point tdtPt = new Point(pointsInfo.getWgs84_x(), pointsInfo.getWgs84_y(), SpatialReference.create(4490));
                    Graphic ptGraphic = new Graphic(tdtPt, attributes, symbol);
                    MapToolBar.queryGraphicsOverlay.getGraphics().add(ptGraphic);
                }

            }
        }
    }
    /**
     * Runs once before active(). It records the map view's touch listener as it is at creation and
     * builds both tab bodies, whose views the later methods rely on.
     */
    @Override
    public void create() {
        context = context;
        defauleOnTouchListener = mapView.getOnTouchListener();
        initWidgetView();
    }

    /**
     * Leaving the widget clears the scratch overlay and turns the magnifier off. The sample points
     * in queryGraphicsOverlay and the touch-listener flags are left as they are.
     */
    @Override
    public void inactive() {
        super.inactive();
        returnDefault();
    }

    /**
     * 初始化组件视图
     */
    private void initWidgetView() {
        mWidgetView = LayoutInflater.from(context).inflate(R.layout.widget_view_query, null);
        TextView txtMapQueryBtn = (TextView) mWidgetView.findViewById(R.id.widget_view_query_txtBtnMapQuery);
        final View viewMapQuerySelect = (View) mWidgetView.findViewById(R.id.widget_view_query_viewMapQuery);
        TextView txtAttributeQueryBtn = (TextView) mWidgetView.findViewById(R.id.widget_view_query_txtBtnAttributeQuery);
        final View viewAttributeSelect = (View) mWidgetView.findViewById(R.id.widget_view_query_viewAttributeQuery);
        // viewContent holds exactly one tab body at a time. The tab handlers below compare its
        // first child to decide whether to swap.
        final RelativeLayout viewContent = (RelativeLayout) mWidgetView.findViewById(R.id.widget_view_query_contentView);

        // Both tab bodies are inflated once here and reused, so the attribute list, spinner
        // selection and search text survive switching tabs.
        final View mapQueryView = LayoutInflater.from(context).inflate(R.layout.widget_view_query_mapquery, null);
        TextView view = (TextView) mapQueryView.findViewById(R.id.widget_view_query_mapquery_txtLayerName);
        listViewField = (ListView) mapQueryView.findViewById(R.id.widget_view_query_mapquery_fieldListview);
        btn_attachement = (Button) mapQueryView.findViewById(R.id.fs_attachment);
        btn_attachement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // pt_id is read at click time, so the photos shown belong to the point selected
               // most recently.
               List<PictureInfos>  pictureInfos = Constant.queryPicsByPointId(pt_id);
               if (pictureInfos.size()>0){
                   Intent photoIntent = new Intent(context, PhotViewActivity.class);
                   photoIntent.putExtra("pointID", pt_id);
                   // These static flags are set before the activity starts, so the photo viewer
                   // launched next sees deletion off and labels on. Being static, they stay set
                   // until something reassigns them.
                   OnePhotoActivity.isDelete = false;
                   OnePhotoActivity.isShowLabel = true;
                   context.startActivity(photoIntent);
               }else {
                   ToastUtils.showShort(context,"当前点位没有采集照片");
               }

            }
        });
        // The attribute tab body is kept out of viewContent until its tab is chosen.
        final View attributeQueryView = LayoutInflater.from(context).inflate(R.layout.widget_view_query_attributequery, null);
        final Spinner spinnerLayerList = (Spinner) attributeQueryView.findViewById(R.id.widget_view_query_attributequery_spinnerLayer);
        final TextView txtQueryInfo = (TextView) attributeQueryView.findViewById(R.id.widget_view_query_attributequery_txtQueryInfo);
        Button btnQuery = (Button) attributeQueryView.findViewById(R.id.widget_view_query_attributequery_btnQuery);
        final ListView resultListview = (ListView) attributeQueryView.findViewById(R.id.widget_view_query_attributequery_resultListview);

        LayerSpinnerAdapter layerSpinnerAdapter = new LayerSpinnerAdapter(context, mapView.getMap().getOperationalLayers());
        spinnerLayerList.setAdapter(layerSpinnerAdapter);
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Object obj = spinnerLayerList.getSelectedItem();
                // The spinner lists the map's operational layers; only a FeatureLayer has
                // attributes to search.
                if (obj instanceof FeatureLayer) {
                    FeatureLayer featureLayer = (FeatureLayer) obj;
                    String search = txtQueryInfo.getText().toString();
                    queryAttrubute(featureLayer, search, resultListview);
                }
            }
        });
        // The map-query body is shown first, matching the state that active() sets up.
        viewContent.addView(mapQueryView);


        txtMapQueryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab already shown does nothing, so initMapQuery only runs on an
                // actual switch back from the attribute tab.
                if (viewContent.getChildAt(0) != mapQueryView) {
                    viewContent.removeAllViews();
                    viewContent.addView(mapQueryView);
                    viewMapQuerySelect.setVisibility(View.VISIBLE);
                    viewAttributeSelect.setVisibility(View.GONE);
                    initMapQuery();
                }
            }
        });

        txtAttributeQueryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewContent.getChildAt(0) != attributeQueryView) {
                    viewContent.removeAllViews();
                    viewContent.addView(attributeQueryView);
                    viewMapQuerySelect.setVisibility(View.GONE);
                    viewAttributeSelect.setVisibility(View.VISIBLE);
                    // Switching to the attribute tab clears the scratch overlay and turns the
                    // magnifier off. It leaves the touch listener in query mode and the sample
                    // points drawn.
                    returnDefault();
                    // 图层可能在组件创建后增减
                    layerSpinnerAdapter.notifyDataSetChanged();

                }
            }
        });


    }


    /**
     * @Description : 查询结果
      * @param featureLayer
     * @param search
     */
    private void queryAttrubute(FeatureLayer featureLayer, String search, final ListView resultListview) {
        // Searches one feature layer for the text and fills resultListview when the asynchronous
        // query finishes. The list is replaced on every search and cleared on failure.
        final FeatureLayer mainFeatureLayer = featureLayer;
        // Width 15 and yellow set how selected features of this layer are drawn. This method
        // itself selects no features.
        mainFeatureLayer.setSelectionWidth(15);
        mainFeatureLayer.setSelectionColor(Color.YELLOW);
        final QueryParameters query = new QueryParameters();
        // whereStr is never empty: with no usable fields it is "1 = 0", so the query still runs
        // and simply returns zero features.
        String whereStr = GetWhereStrFunction(featureLayer, search);
        query.setWhereClause(whereStr);
        // No geometry is set on the parameters, so only the where clause filters, over the whole
        // table and not just the visible extent.
        final ListenableFuture<FeatureQueryResult> featureQueryResult = featureLayer.getFeatureTable().queryFeaturesAsync(query);
        featureQueryResult.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Feature> mapQueryResult = new ArrayList<Feature>();
                    // get() does not block here because the done listener runs after completion.
                    // A failure, including a query error, empties the list and is reported.
                    FeatureQueryResult result = featureQueryResult.get();
                    // The result is only walked through its iterator, so its features are copied
                    // into a list that the adapter can index.
                    Iterator<Feature> iterator = result.iterator();
                    while (iterator.hasNext()) {
                        Feature feature = iterator.next();
                        mapQueryResult.add(feature);
                    }
                    // The toast reports the count, zero included, before the list is rebound.
                    ToastUtils.showShort(context, "查询出" + mapQueryResult.size() + "个符合要求的结果");
                    QueryResultAdapter queryResultAdapter = new QueryResultAdapter(context, mapQueryResult, mapView);
                    resultListview.setAdapter(queryResultAdapter);
                    ViewGroup.LayoutParams params = resultListview.getLayoutParams();
                    // The height is set from the row count in pixels. For example, 3 results give
                    // 3*58+4 = 178.
                    params.height =  queryResultAdapter.getCount()*58+4;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the previous results are removed, so they are not mistaken for an
                    // answer to the new search.
                    resultListview.setAdapter(null);
                    ToastUtils.showShort(context, "查询失败");
                }
            }
        });
    }


    /**
     * @param featureLayer
     * @param search       判断是否字符串为数字，还是文本
     * @return
     */
    private String GetWhereStrFunction(FeatureLayer featureLayer, String search) {
        // Builds an OR-joined where clause over every field of the layer's table. Text fields
        // match case-insensitively by substring. OID and numeric fields match by equality only
        // when the search text is a number. Other field types are skipped.
        StringBuilder stringBuilder = new StringBuilder();
        List<Field> fieldList = featureLayer.getFeatureTable().getFields();
        // isNumber is computed once and decides for all OID and numeric fields. The search text is
        // appended unquoted only in that case, after it has passed the digit pattern.
        boolean isNumber = isNumberFunction(search);
        Iterator<Field> fieldListItr = fieldList.iterator();
        while (fieldListItr.hasNext()) {
            Field field = fieldListItr.next();
            // Field types without a case here, such as dates, add nothing to the clause.
            switch (field.getFieldType()) {
                case OID:
                    if (isNumber) {
                        stringBuilder.append(" ");
                        stringBuilder.append(field.getName());
                        stringBuilder.append(" = ");
                        stringBuilder.append(search);
                        stringBuilder.append(" or");
                    }
                    break;
                case TEXT:
                    // upper() on the column and toUpperCase() on the text make the LIKE
                    // case-insensitive. An empty search gives LIKE '%%', which matches every
                    // non-null value.
                    stringBuilder.append(" upper(");
                    stringBuilder.append(field.getName());
                    stringBuilder.append(") LIKE '%");
                    // 转义单引号，避免破坏查询语句
                    stringBuilder.append(search.toUpperCase().replace("'", "''"));
                    stringBuilder.append("%' or");
                    break;
                case SHORT:
                case INTEGER:
                case FLOAT:
                case DOUBLE:
                    if (isNumber) {
                        stringBuilder.append(" ");
                        stringBuilder.append(field.getName());
                        stringBuilder.append(" = ");
                        stringBuilder.append(search);
                        stringBuilder.append(" or");
                    }
                    break;
            }
        }
        // For example, with fields OBJECTID (OID) and NAME (TEXT) and search "12", the builder
        // holds " OBJECTID = 12 or upper(NAME) LIKE '%12%' or". With search "ab", the OID clause
        // is skipped and only the LIKE clause remains.
        String result = stringBuilder.toString();
        // 没有可比较的字段（无文本字段且查询内容不是数字）时不匹配任何要素
        if (result.isEmpty()) {
            return "1 = 0";
        }
        // Each clause ends in " or", and cutting the last two characters leaves only a trailing
        // space.
        return result.substring(0, result.length() - 2);
    }


    /**
     * Returns true when the whole string is an optional sign followed by digits with an optional
     * fractional part. "12", "-3" and "4.50" pass, while ".5", "1.", "1e3", " 12" and "" fail.
     */
    public boolean isNumberFunction(String string) {
        boolean result = false;

        // matches() must cover the whole string, so this first pattern accepts only a sign plus a
        // single digit, such as "7" or "+3".
        Pattern pattern = Pattern.compile("^[-+]?[0-9]");
        Matcher matcher = pattern.matcher(string);
        if (matcher.matches())
            result = true;

        // Concatenated, this pattern reads ^[-+]?[0-9]+(\.[0-9]+)?$.
        Pattern pattern2 = Pattern.compile("^" + '[' + "-+" + "]?" + "[" + "0-9]+(" + '\\' + ".[0-9" + "]+)" + "?$");
        Matcher matcher2 = pattern2.matcher(string);
        if (matcher2.matches())
            result = true;

        return result;
    }

    /**
     * 重置地图，关闭Callout，切换当前工具为Query
     */
    private void initMapQuery() {
        // Puts the map in query mode. The scratch overlay is emptied, not the sample-point
        // overlay, and any open callout is closed so an earlier popup does not remain.
        mapView.setMagnifierEnabled(true);
      if (MapToolBar.graphicsOverlay.getGraphics() != null)
            MapToolBar.graphicsOverlay.getGraphics().clear();
        MapToolBar.mapDefaultTouchListener.IsQuery = true;
        MapToolBar.mapDefaultTouchListener.IsPick = false;
        MapToolBar.mapDefaultTouchListener.IsMea = false;
        this.mapView.getCallout().dismiss();
        this.mapView.setMagnifierEnabled(true);
    }

    /**
     * 地图状态恢复
     */
    private void returnDefault() {
        // Counterpart of initMapQuery for leaving query mode. It touches only the scratch overlay
        // and the magnifier.
        if (MapToolBar.graphicsOverlay.getGraphics() != null)
            MapToolBar.graphicsOverlay.getGraphics().clear();
        this.mapView.setMagnifierEnabled(false);
    }


    /**
     * 选择后的图层信息
     *
     * @param selgraphic
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGraphicsSelected(List<Graphic> selgraphic) {//事件处理方法
        // EventBus calls this on the main thread for each posted List<Graphic> while the widget is
        // registered. Only the first graphic is used, and an empty list throws on get(0).
        List<Graphic> selectFeatureList = selgraphic;
        Graphic sel_PT = selectFeatureList.get(0);
        // A graphic without "ptid" makes get() return null and toString() throw, so only graphics
        // drawn by getPoints can be handled here.
        pt_id = sel_PT.getAttributes().get("ptid").toString();
        setFeatureSelect(selectFeatureList.get(0));
    }

    /**
     * 设置属性查询
     * @param feature
     */

    public void setFeatureSelect(Graphic feature) {
        // Yellow marks the selection and red the rest. Both replace the blue from getPoints until
        // the next getPoints call redraws everything.
        SimpleMarkerSymbol symbol_one = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.TRIANGLE, Color.YELLOW, 12);
        SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.TRIANGLE, Color.RED, 12);
        // The selected graphic turns yellow and every other sample point turns red.
        for (Graphic gr : MapToolBar.queryGraphicsOverlay.getGraphics()) {
            if (feature.equals(gr)) {
                gr.setSymbol(symbol_one);
            } else {
                gr.setSymbol(symbol);
            }
        }

        List<String> strList = new ArrayList<String>();
        Map<String, Object> attributes = feature.getAttributes();

        // Rows are gathered by scanning the attribute map once per key, each scan stopping at its
        // key, so they follow a fixed order whatever order the map iterates in. ptid is never
        // listed and null values are left out.
        List<KeyAndValueBean> keyAndValueNewBeans = new ArrayList<KeyAndValueBean>();

        Iterator iter = attributes.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            // Each scan makes a bean for every entry but adds only the one whose key matches and
            // whose value is non-null.
            if (key.equals("样点编码")){
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    keyAndValueBean.setValue(String.valueOf(object));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }

            }
        }
        Iterator iter1 = attributes.entrySet().iterator();
        while (iter1.hasNext()) {
            Map.Entry entry = (Map.Entry) iter1.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            if (key.equals("采样时间")){
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    keyAndValueBean.setValue(String.valueOf(object));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }

            }
        }

        Iterator iter2 = attributes.entrySet().iterator();
        while (iter2.hasNext()) {
            Map.Entry entry = (Map.Entry) iter2.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            if (key.equals("采样人员")) {
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    keyAndValueBean.setValue(String.valueOf(object));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }


            }
        }
        Iterator iter3 = attributes.entrySet().iterator();
        while (iter3.hasNext()) {
            Map.Entry entry = (Map.Entry) iter3.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            if (key.equals("第一类别")){
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    keyAndValueBean.setValue(String.valueOf(object));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }

            }
        }
        Iterator iter4 = attributes.entrySet().iterator();
        while (iter4.hasNext()) {
            Map.Entry entry = (Map.Entry) iter4.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            if (key.equals("第二类别")){
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    keyAndValueBean.setValue(String.valueOf(object));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }

            }
        }
        Iterator iter5 = attributes.entrySet().iterator();
        while (iter5.hasNext()) {
            Map.Entry entry = (Map.Entry) iter5.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            if (key.equals("第三类别")){
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    keyAndValueBean.setValue(String.valueOf(object));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }

            }
        }
        Iterator iter6 = attributes.entrySet().iterator();
        while (iter6.hasNext()) {
            Map.Entry entry = (Map.Entry) iter6.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            if (key.equals("植被高度")){
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    keyAndValueBean.setValue(String.valueOf(object));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }

            }
        }
        Iterator iter7 = attributes.entrySet().iterator();
        while (iter7.hasNext()) {
            Map.Entry entry = (Map.Entry) iter7.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            if (key.equals("海拔高度")){
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    keyAndValueBean.setValue(String.valueOf(object));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }

            }
        }
        Iterator iter8 = attributes.entrySet().iterator();
        while (iter8.hasNext()) {
            Map.Entry entry = (Map.Entry) iter8.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            if (key.equals("经度")){
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    // Cutting to 10 characters again changes nothing for values that formatStr
                    // already cut in getPoints.
                    keyAndValueBean.setValue(formatStr(String.valueOf(object),10));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }

            }
        }
        Iterator iter9 = attributes.entrySet().iterator();
        while (iter9.hasNext()) {
            Map.Entry entry = (Map.Entry) iter9.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            if (key.equals("纬度")){
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    keyAndValueBean.setValue(formatStr(String.valueOf(object),9));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }

            }
        }
        // Computed cover is listed before estimated cover, the reverse of the order in which
        // getPoints stores them.
        Iterator iter11 = attributes.entrySet().iterator();
        while (iter11.hasNext()) {
            Map.Entry entry = (Map.Entry) iter11.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            if (key.equals("计算盖度")){
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    keyAndValueBean.setValue(String.valueOf(object));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }

            }
        }
        Iterator iter12 = attributes.entrySet().iterator();
        while (iter12.hasNext()) {
            Map.Entry entry = (Map.Entry) iter12.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            if (key.equals("估算盖度")){
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    keyAndValueBean.setValue(String.valueOf(object));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }

            }
        }
        Iterator iter13 = attributes.entrySet().iterator();
        while (iter13.hasNext()) {
            Map.Entry entry = (Map.Entry) iter13.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            // The upload state is shown as the text that getPoints chose from the flag.
            if (key.equals("是否上传")){
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    keyAndValueBean.setValue(String.valueOf(object));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }

            }
        }
        Iterator iter14 = attributes.entrySet().iterator();
        while (iter14.hasNext()) {
            Map.Entry entry = (Map.Entry) iter14.next();
            String key = (String) entry.getKey();
            Object object = entry.getValue();
            KeyAndValueBean keyAndValueBean = new KeyAndValueBean();
            if (key.equals("备注")){
                if (object!=null){
                    keyAndValueBean.setKey(key);
                    keyAndValueBean.setValue(String.valueOf(object));
                    keyAndValueNewBeans.add(keyAndValueBean);
                    break;
                }
            }
        }
      // A new adapter replaces the previous selection's rows each time.
      final AttributeAdapter attributeAdapter = new AttributeAdapter(context, keyAndValueNewBeans);
        listViewField.setAdapter(attributeAdapter);
        ViewGroup.LayoutParams params = listViewField.getLayoutParams();
        // For example, all 14 listed keys present give 14*80+16 = 1136 pixels.
        params.height =  attributeAdapter.getCount()*80+16;
        attributeAdapter.notifyDataSetChanged();
        listViewField.refreshDrawableState();
        // The button is made visible after pt_id has been set by onGraphicsSelected. A direct call
        // to setFeatureSelect does not update pt_id, so the button would then open the previous
        // point's photos.
        btn_attachement.setVisibility(View.VISIBLE);
    }
    /**
     * Cuts to at most len characters without rounding; shorter strings come back unchanged. For
     * example, "116.39748123" with len 10 becomes "116.397481".
     */
    private static String formatStr(String str, int len) {
        String finalStr = "";
        if (str.length() > len) {
            finalStr = str.substring(0, len);
        } else {
            finalStr = str;
        }
        return finalStr;
    }
}
