/*
 * Describes one TianDiTu layer, which TianDiTuLayer reads through the getters. An
 * initwithlayerType overload sets the layer code used in URLs and cache folders and builds the
 * tile scheme and extent. Until one overload runs, layerName, tileInfo and fullExtent stay null.
 * Each overload returns this, so creation and initialisation can be chained.
 */
package com.midetor.gisxy.collector.Map.MoreMapLayer.TianDiTuLayer;

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 天地图图层信息：图层类型、注记语言与坐标系决定瓦片地址、切片方案和全图范围
 */
public class TianDiTuLayerInfo {

    public enum TianDiTuLayerType {
        TDT_VECTOR, TDT_IMAGE, TDT_TERRAIN
    }

    public enum TianDiTuLanguageType {
        TDT_CN, TDT_EN
    }

    public enum TianDiTuSpatialReferenceType {
        TDT_2000
    }

    private String layerName;
    private TileInfo tileInfo;
    private Envelope fullExtent;

    /**
     * 底图图层：矢量vec、影像img、地形ter
     */
    public TianDiTuLayerInfo initwithlayerType(TianDiTuLayerType layerType, TianDiTuSpatialReferenceType srType) {
        switch (layerType) {
            case TDT_IMAGE:
                layerName = "img";
                break;
            case TDT_TERRAIN:
                layerName = "ter";
                break;
            default:
                layerName = "vec";
                break;
        }
        initSpatialReference(srType);
        return this;
    }

    /**
     * 注记图层：矢量注记cva/eva、影像注记cia/eia、地形注记cta
     */
    public TianDiTuLayerInfo initwithlayerType(TianDiTuLayerType layerType, TianDiTuLanguageType languageType,
                                               TianDiTuSpatialReferenceType srType) {
        // Only English selects the e prefix. Terrain annotation is always cta, whatever the
        // language.
        String lang = languageType == TianDiTuLanguageType.TDT_EN ? "e" : "c";
        switch (layerType) {
            case TDT_IMAGE:
                layerName = lang + "ia";
                break;
            case TDT_TERRAIN:
                layerName = "cta";
                break;
            default:
                layerName = lang + "va";
                break;
        }
        initSpatialReference(srType);
        return this;
    }

    /**
     * CGCS2000经纬度切片（_c）：256像素，96dpi，第1级0.703125度/像素，原点(-180, 90)
     */
    private void initSpatialReference(TianDiTuSpatialReferenceType srType) {
        SpatialReference sr = SpatialReference.create(4490);
        List<LevelOfDetail> lods = new ArrayList<>();
        // 256 pixels at 0.703125 degrees each span 180 degrees, so from the origin (-180, 90)
        // level 1 covers the world in two tiles across and one down.
        double resolution = 0.703125;
        // Degrees become meters on a sphere of radius 6378137 (about 111319.49 m per degree).
        // Level 1's scale is then about 2.958e8, half of Google's level-0 scale, and level 18 is
        // 0.703125 / 2^17 degrees per pixel.
        double metersPerDegree = 2 * Math.PI * 6378137 / 360;
        for (int level = 1; level <= 18; level++) {
            lods.add(new LevelOfDetail(level, resolution, resolution * metersPerDegree * 96 / 0.0254));
            resolution /= 2;
        }
        tileInfo = new TileInfo(96, TileInfo.ImageFormat.PNG24, lods, new Point(-180, 90, sr), sr, 256, 256);
        fullExtent = new Envelope(-180, -90, 180, 90, sr);
    }

    public String getLayerName() {
        return layerName;
    }

    public TileInfo getTileInfo() {
        return tileInfo;
    }

    public Envelope getFullExtent() {
        return fullExtent;
    }

    public String getTileUrl(int level, int col, int row) {
        // (col + row) % 8 picks one of eight hosts, and _c is appended to the layer code. For
        // example, cva at col 3, row 1, level 2 requests T=cva_c&X=3&Y=1&L=2 from t4.
        return "http://t" + ((col + row) % 8) + ".tianditu.com/DataServer?T=" + layerName + "_c&X=" + col
                + "&Y=" + row + "&L=" + level;
    }
}
