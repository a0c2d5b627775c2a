/*
 * Serves TianDiTu tiles to the ArcGIS runtime and holds the fetch-and-cache routine that the
 * Google layer also calls. The tile scheme comes from the constructor, and the URL and cache
 * folder name come from a TianDiTuLayerInfo. setLayerInfo must therefore run before the runtime
 * asks for tiles, because getTile dereferences it outside loadTile's catch.
 */
package com.midetor.gisxy.collector.Map.MoreMapLayer.TianDiTuLayer;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.layers.ImageTiledLayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 天地图在线瓦片图层，地址由TianDiTuLayerInfo给出，可读写本地瓦片缓存
 */
public class TianDiTuLayer extends ImageTiledLayer {

    public static boolean isCache = false;
    public static String cachePath = "";

    private TianDiTuLayerInfo layerInfo;

    public TianDiTuLayer(TileInfo tileInfo, Envelope fullExtent) {
        super(tileInfo, fullExtent);
    }

    public void setLayerInfo(TianDiTuLayerInfo layerInfo) {
        this.layerInfo = layerInfo;
    }

    @Override
    protected byte[] getTile(TileKey tileKey) {
        File cacheFile = new File(cachePath + layerInfo.getLayerName() + "/" + tileKey.getLevel() + "/"
                + tileKey.getRow() + "_" + tileKey.getColumn());
        return loadTile(layerInfo.getTileUrl(tileKey.getLevel(), tileKey.getColumn(), tileKey.getRow()), cacheFile, isCache);
    }

    /**
     * 取一张瓦片：开启缓存且缓存中已有时读缓存，否则按地址下载，开启缓存时写入缓存；失败返回null
     */
    public static byte[] loadTile(String url, File cacheFile, boolean isCache) {
        try {
            // The cache is read only when caching is on, so with caching off every tile is
            // downloaded even if a cached file exists.
            if (isCache && cacheFile.exists()) {
                return readStream(new FileInputStream(cacheFile));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // HttpURLConnection throws here for an error status, which lands in the catch and
            // yields null, so an error page is never cached.
            byte[] tile = readStream(conn.getInputStream());
            if (isCache) {
                // The level folder is created on the first write, and the tile is written only
                // after a full download.
                cacheFile.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(cacheFile);
                out.write(tile);
                out.close();
            }
            return tile;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readStream(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
