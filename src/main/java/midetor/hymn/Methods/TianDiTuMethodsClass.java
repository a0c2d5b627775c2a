/*
 * Wraps a TianDiTu tile template in a WebTiledLayer that spreads tile requests over eight fixed
 * sub-domains.
 */
package midetor.hymn.Methods;

import com.esri.arcgisruntime.layers.WebTiledLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 天地图相关操作
 */
public class TianDiTuMethodsClass {

    /**
     * 创建天地图切片图层
     * @param urlOrPath:天地图切片模板，如 http://{subDomain}.tianditu.com/DataServer?T=vec_c&X={col}&Y={row}&L={level}
     */
    public static WebTiledLayer CreateTianDiTuTiledLayer(String urlOrPath){
        // Tile requests are spread over the sub-domains t0 to t7, which fill {subDomain}.
        List<String> subDomains = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            subDomains.add("t" + i);
        }
        // The layer fills the template's {subDomain}, {level}, {row} and {col} placeholders for
        // each tile it requests.
        return new WebTiledLayer(urlOrPath, subDomains);
    }
}
