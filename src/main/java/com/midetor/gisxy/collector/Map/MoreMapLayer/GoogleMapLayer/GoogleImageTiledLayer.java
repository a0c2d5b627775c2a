/*
 * Serves Google web tiles to the ArcGIS runtime, with an optional disk cache. buildTileInfo
 * supplies the tiling scheme that callers pass to the constructor. The runtime then calls getTile
 * for each TileKey, which builds a cache path and a URL and hands both to TianDiTuLayer.loadTile,
 * so fetching, caching and the null-on-failure result are shared with that layer. isCache and
 * cachePath are static, so they apply to every instance at once.
 */
package com.midetor.gisxy.collector.Map.MoreMapLayer.GoogleMapLayer;

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.midetor.gisxy.collector.Map.MoreMapLayer.TianDiTuLayer.TianDiTuLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Google在线瓦片图层（Web墨卡托切片，0-19级），可读写本地瓦片缓存
 */
public class GoogleImageTiledLayer extends ImageTiledLayer {

    public static boolean isCache = false;
    public static String cachePath = "";

    private static final double ORIGIN = 20037508.3427892;
    public static Envelope FullExtent = new Envelope(-ORIGIN, -ORIGIN, ORIGIN, ORIGIN, SpatialReference.create(102100));

    public enum MapType {
        VECTOR, IMAGE, ROAD, TERRAIN
    }

    private MapType mapType;

    public GoogleImageTiledLayer(MapType mapType, TileInfo tileInfo, Envelope fullExtent) {
        super(tileInfo, fullExtent);
        this.mapType = mapType;
    }

    /**
     * Web墨卡托切片方案：256像素，96dpi，第0级分辨率156543.03米
     */
    public static TileInfo buildTileInfo() {
        List<LevelOfDetail> lods = new ArrayList<>();
        // Level 0 spreads 2 * ORIGIN across 256 pixels, about 156543.03 m per pixel, and the scale
        // is that resolution at 96 dpi (about 5.9166e8). Both halve at each level, so level 19
        // reaches about 0.2986 m per pixel.
        double resolution = ORIGIN * 2 / 256;
        double scale = resolution * 96 / 0.0254;
        for (int level = 0; level <= 19; level++) {
            lods.add(new LevelOfDetail(level, resolution, scale));
            resolution /= 2;
            scale /= 2;
        }
        return new TileInfo(96, TileInfo.ImageFormat.PNG24, lods,
                new Point(-ORIGIN, ORIGIN, SpatialReference.create(102100)), SpatialReference.create(102100), 256, 256);
    }

    /**
     * 瓦片地址：矢量m，影像s，标注h，地形t
     */
    public String getTileUrl(int level, int col, int row) {
        String lyrs;
        switch (mapType) {
            case IMAGE:
                lyrs = "s";
                break;
            case ROAD:
                lyrs = "h";
                break;
            case TERRAIN:
                lyrs = "t";
                break;
            default:
                lyrs = "m";
                break;
        }
        // (col + row) % 4 picks one of four hosts; for example, col 5 and row 6 give 11 % 4 = 3,
        // so the request goes to mt3.
        return "http://mt" + ((col + row) % 4) + ".google.cn/vt/lyrs=" + lyrs + "&hl=zh-CN&gl=cn&x=" + col
                + "&y=" + row + "&z=" + level;
    }

    @Override
    protected byte[] getTile(TileKey tileKey) {
        // cachePath is prefixed exactly as given, so it must end with a separator. The file is
        // named row_col, while the URL takes the column first.
        File cacheFile = new File(cachePath + mapType.name() + "/" + tileKey.getLevel() + "/"
                + tileKey.getRow() + "_" + tileKey.getColumn());
        return TianDiTuLayer.loadTile(getTileUrl(tileKey.getLevel(), tileKey.getColumn(), tileKey.getRow()), cacheFile,
                isCache);
    }
}
