package midetor.hymn.OpenLayers;

/**
 * The constant names are the exact strings that OpenLayerClass.getType accepts. Any other string
 * becomes OTHER, which opens nothing.
 */
public enum LayerType {
    /// <summary>
    /// TPK
    /// </summary>
    FILE_TPK,
    /// <summary>
    /// VTPK
    /// </summary>
    FILE_VTPK,
    /// <summary>
    ///Maybe include File .Sqlite and .Geodatabase
    ///A file
    /// </summary>
    FILE_GEODATABASE,
    /// <summary>
    /// 本地MMPK BaseMap
    /// </summary>
    FILE_MMPK_BASEMAP,
    /// <summary>
    /// 本地MMPK OPERATIONAL LAYER
    /// </summary>
    FILE_MMPK_OPERATIONALLAYER,
    /// <summary>
    /// 本地Raster
    /// </summary>
    FILE_RASTER,
    /// <summary>
    /// 本地MosaicDatasetRaster
    /// </summary>
    FILE_MOSAICDATASETRASTER,
    /// <summary>
    /// URL Vector Tile
    /// </summary>
    URL_VTPK,
    /// <summary>
    /// Map service Cache
    /// </summary>
    URL_MAPSERVICECACHE,
    /// <summary>
    /// ArcGISFeatureLayer
    /// </summary>
    URL_FEATURESERVICE,
    /// <summary>
    /// Map service NoCache
    /// </summary>
    URL_MAPSERVICENOCACHE,
    /// <summary>
    /// Image service
    /// </summary>
    URL_IMAGESERVICE,
    /// <summary>
    /// 天地图图层
    /// </summary>
    TIAN_DI_TU,
    /// <summary>
    /// 其他（不打开任何图层）
    /// </summary>
    OTHER
}
