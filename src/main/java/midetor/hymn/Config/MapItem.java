/*
 * Reads an XML map configuration into public fields: spatial reference, extents, basemaps with
 * their layers, file layer sources with their operational entries, and online layer entries.
 * create walks the pull parser's events once, and each child tag attaches to the parent tag read
 * most recently, so document order matters. Basemap and online layers are opened while parsing,
 * and the default basemap is built when the closing basemaps tag is seen. The basemap getters and
 * lazily built layer lists serve ConfigItem, which shares and replaces mainArcGISMap,
 * canListLayers and featureLayers.
 */
package midetor.hymn.Config;

import android.util.AttributeSet;
import android.util.Xml;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;

import midetor.hymn.Methods.GeometryMethodsClass;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MapItem
{
    public Envelope initial_extent;
    public Envelope full_extent;
    public SpatialReference spatial_reference;
    /**
     * When false, ConfigItem's extent getters ignore the configured extents and use the map's
     * initial viewpoint.
     */
    public boolean use_extent;
    public List<BaseMapItem> basemaps;
    public List<FileLayerItem> filelayers;
    public List<OperationalLayerItem> onlinelayers;
    public ArcGISMap mainArcGISMap;
    /**
     * Layers to list, built lazily by getCanListLayers or replaced by ConfigItem.displayMap; once
     * non-null it is not rebuilt here.
     */
    protected List<Layer> canListLayers;
    /**
     * Feature layers linked to file items, under the same lazy rule as canListLayers.
     */
    protected List<FeatureLayer> featureLayers;
    public MapItem()
    {

    }

    public MapItem(XmlPullParser parser)
    {
        create(parser);
    }

    /**
     * Resets the three item lists, then reads events until END_DOCUMENT. Any exception, such as a
     * malformed scale number, stops parsing and is caught, leaving the lists with whatever was
     * read before it.
     */
    public void create(XmlPullParser parser)
    {
        int eventType;
        AttributeSet attrs;
        try
        {
            eventType = parser.getEventType();
            // The attribute set reads the parser's current tag, so this one instance serves every
            // tag in the loop.
            attrs = Xml.asAttributeSet(parser);
            basemaps=new ArrayList<>();
            filelayers=new ArrayList<>();
            onlinelayers=new ArrayList<>();
            // Placeholder parents: a basemaplayer or operationallayer tag seen before any basemap
            // or filelayer tag lands in these unlisted items and is lost.
            BaseMapItem currentMapItem=new BaseMapItem();
            FileLayerItem currnetFileItem=new FileLayerItem();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        if ("map".equals(parser.getName()))
                        {
                            // Defaults to 4326 when the attribute is absent; both extents below
                            // are created in this spatial reference.
                            int sr = attrs.getAttributeIntValue(null, "spatial_reference", 4326);
                            spatial_reference=SpatialReference.create(sr);
                            String initial_extent_str=parser.getAttributeValue(null,"initial_extent");
                            initial_extent= GeometryMethodsClass.CreatEnvelopeFromStrFunction(initial_extent_str,spatial_reference);
                            String full_extent_str=parser.getAttributeValue(null,"full_extent");
                            full_extent=GeometryMethodsClass.CreatEnvelopeFromStrFunction(full_extent_str,spatial_reference);
                            use_extent=attrs.getAttributeBooleanValue(null,"use_extent",false);
                        }
                        if ("basemap".equals(parser.getName())) {
                            // Each basemap tag starts a new item; the basemaplayer tags that
                            // follow join it until the next basemap tag.
                            currentMapItem=new BaseMapItem();
                            currentMapItem.label = parser.getAttributeValue(null, "label");
                            currentMapItem.default_basemap = attrs.getAttributeBooleanValue(null, "default_basemap", false);
                            basemaps.add(currentMapItem);
                        }
                        else if ("basemaplayer".equals(parser.getName())) {
                            BaseLayerItem layerItem = new BaseLayerItem();
                            layerItem.type = parser.getAttributeValue(null, "type");
                            layerItem.url_or_path = parser.getAttributeValue(null, "url_or_path");
                            // The layer is opened as soon as its tag is read, before its basemap
                            // is built.
                            layerItem.load();
                            currentMapItem.baseLayerItems.add(layerItem);
                        }
                        else if ("filelayer".equals(parser.getName())) {
                            // Later operationallayer tags attach to this item until the next
                            // filelayer tag.
                            currnetFileItem=new FileLayerItem();
                            currnetFileItem.label=parser.getAttributeValue(null, "label");
                            currnetFileItem.type=parser.getAttributeValue(null, "type");
                            currnetFileItem.url_or_path=parser.getAttributeValue(null, "url_or_path");
                            filelayers.add(currnetFileItem);
                        }
                        else if ("operationallayer".equals(parser.getName())) {
                            OperationalLayerItem operationalLayerItem = new OperationalLayerItem();
                            operationalLayerItem.label = parser.getAttributeValue(null, "label");
                            operationalLayerItem.namefield=parser.getAttributeValue(null, "namefield");
                            // The index becomes the layer name and is what ConfigItem matches
                            // against; visible defaults to true and alpha to 0.0 when absent.
                            operationalLayerItem.index = attrs.getAttributeValue(null, "index");
                            operationalLayerItem.visible=attrs.getAttributeBooleanValue(null,"visible",true);
                            operationalLayerItem.alpha=attrs.getAttributeFloatValue(null,"alpha",(float) 0.0);
                            // a missing or empty scale attribute means no scale limit
                            String minscale_str=parser.getAttributeValue(null,"minscale");
                            if(minscale_str!=null&&!minscale_str.equals("")) {
                                operationalLayerItem.minscale = Double.valueOf(minscale_str);
                            }else{
                                operationalLayerItem.minscale=-1.0;
                            }
                            String maxscale_str=parser.getAttributeValue(null,"maxscale");
                            if(maxscale_str!=null&&!maxscale_str.equals("")) {
                                operationalLayerItem.maxscale = Double.valueOf(maxscale_str);
                            }else{
                                operationalLayerItem.maxscale=-1.0;
                            }
                            // Not opened here; its layer is linked when ConfigItem.displayMap
                            // loads the file source.
                            currnetFileItem.operationalLayerItems.add(operationalLayerItem);
                        }
                        else if ("onlinelayer".equals(parser.getName())) {
                            // Unlike operational entries, an online entry carries its own type and
                            // path and opens its layer right away through load(true).
                            OperationalLayerItem onlineLayerItem = new OperationalLayerItem();
                            onlineLayerItem.label = parser.getAttributeValue(null, "label");
                            onlineLayerItem.type = parser.getAttributeValue(null, "type");
                            onlineLayerItem.url_or_path=parser.getAttributeValue(null, "url_or_path");
                            onlineLayerItem.namefield=parser.getAttributeValue(null, "namefield");
                            onlineLayerItem.index = attrs.getAttributeValue(null, "index");
                            onlineLayerItem.visible=attrs.getAttributeBooleanValue(null,"visible",true);
                            onlineLayerItem.alpha=attrs.getAttributeFloatValue(null,"alpha",(float) 0.0);
                            String minscale_str=parser.getAttributeValue(null,"minscale");
                            if(minscale_str!=null&&!minscale_str.equals("")) {
                                onlineLayerItem.minscale = Double.valueOf(minscale_str);
                            }else{
                                onlineLayerItem.minscale=-1.0;
                            }
                            String maxscale_str=parser.getAttributeValue(null,"maxscale");
                            if(maxscale_str!=null&&!maxscale_str.equals("")) {
                                onlineLayerItem.maxscale = Double.valueOf(maxscale_str);
                            }else{
                                onlineLayerItem.maxscale=-1.0;
                            }
                            onlineLayerItem.load(true);
                            onlinelayers.add(onlineLayerItem);
                        }
                        break;

                    case XmlPullParser.END_TAG:

                        String tagName= parser.getName();

                        // The closing basemaps tag builds the default basemap and caches it in its
                        // item; the return value is not used. With no default basemap nothing is
                        // built.
                        if ("basemaps".equals(tagName))
                        {
                            getBasemap();
                        }

                        break;
                }
                eventType = parser.next();
            }

        }
        catch (Exception e)
        {
            e.getCause();
        }
    }
    /**
     * Checks every basemap, so the last one with a matching label wins; null if none matches. The
     * label argument must not be null.
     */
    public Basemap getBasemap(String label){
        Basemap result=null;
        for (BaseMapItem basemapItem:basemaps) {
            if(label.equals(basemapItem.label)){
                result=basemapItem.getBasemap();
            }
        }
        return result;
    }
    /**
     * Returns the first basemap marked default, built on first request and cached by BaseMapItem;
     * null when none is marked.
     */
    public Basemap getBasemap(){
        Basemap result=null;
        for (BaseMapItem basemapItem:basemaps){
            if (basemapItem.default_basemap){
                result=basemapItem.getBasemap();
                break;
            }
        }
        return result;
    }
    /**
     * Built once from the layers linked to file items; layers linked later are not added unless
     * the list is reset, as ConfigItem.displayMap does.
     */
    public  List<FeatureLayer> getFeatureLayers(){
        if(featureLayers==null) {
            featureLayers=new ArrayList<>();
            for (FileLayerItem fileLayerItem : filelayers) {
                for (Layer layer : fileLayerItem.layers) {
                    if (layer instanceof FeatureLayer) {
                        layer.getName();
                        featureLayers.add((FeatureLayer) layer);
                    }
                }
            }
            for (OperationalLayerItem item : onlinelayers) {
            }
        }
        return featureLayers;
    }
    /**
     * Same lazy rule as getFeatureLayers, but keeps every linked layer rather than just feature
     * layers.
     */
    public List<Layer> getCanListLayers(){
        if(canListLayers==null) {
            canListLayers=new ArrayList<>();
            for (FileLayerItem fileLayerItem : filelayers) {
                for (Layer layer : fileLayerItem.layers) {
                    layer.getName();
                    canListLayers.add(layer);
                }
            }
            for (OperationalLayerItem item : onlinelayers) {
            }
        }
        return canListLayers;
    }
}
