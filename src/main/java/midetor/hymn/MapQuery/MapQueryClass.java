package midetor.hymn.MapQuery;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.layers.FeatureLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 要素属性查询
 */
public class MapQueryClass {

    public static class MapQueryResult {
        public FeatureLayer featureLayer;
        public Feature feature;
    }

    protected IQueryResult iQueryResult;
    protected List<MapQueryResult> mainMapQueryResult;

    /**
     * 查询文本字段中包含指定文字的要素
     * @param featureLayer:被查询的图层
     * @param text:查询文字
     * @param iQueryReturn:查询完成后调用
     */
    public void Search(final FeatureLayer featureLayer, final String text, IQueryResult iQueryReturn) {
        iQueryResult = iQueryReturn;
        mainMapQueryResult = new ArrayList<MapQueryResult>();
        // The fields are known once the table has loaded.
        featureLayer.getFeatureTable().loadAsync();
        featureLayer.getFeatureTable().addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                SearchLoaded(featureLayer, text);
            }
        });
    }

    private void SearchLoaded(final FeatureLayer featureLayer, String text) {
        // One case-insensitive LIKE test per text field, joined by or.
        StringBuilder whereStr = new StringBuilder();
        for (Field field : featureLayer.getFeatureTable().getFields()) {
            if (field.getFieldType() == Field.Type.TEXT) {
                if (whereStr.length() > 0) {
                    whereStr.append(" or ");
                }
                whereStr.append("upper(").append(field.getName()).append(") LIKE '%")
                        .append(text.toUpperCase().replace("'", "''")).append("%'");
            }
        }
        // A layer without text fields finds nothing.
        if (whereStr.length() == 0) {
            iQueryResult.getQuery();
            return;
        }
        QueryParameters query = new QueryParameters();
        query.setWhereClause(whereStr.toString());
        final ListenableFuture<FeatureQueryResult> featureQueryResult = featureLayer.getFeatureTable().queryFeaturesAsync(query);
        featureQueryResult.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Feature feature : featureQueryResult.get()) {
                        MapQueryResult result = new MapQueryResult();
                        result.featureLayer = featureLayer;
                        result.feature = feature;
                        mainMapQueryResult.add(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                iQueryResult.getQuery();
            }
        });
    }

    public List<MapQueryResult> getMapQueryResult() {
        return mainMapQueryResult;
    }
}
