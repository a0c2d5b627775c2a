/*
 * Builds a web tiled layer for a public vector tile service from a URL template.
 */
package midetor.hymn.Testing;

import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.layers.WmtsLayer;

import java.util.ArrayList;
import java.util.List;

public class TestWMTSClass {

    private WebTiledLayer mainWebTiledLayer;
    private WmtsLayer mainWmtsLayer;

    public TestWMTSClass(){
        // The layer fills the {subDomain} slot with names from this list, here t0 to t7, which
        // spreads tile requests over eight hosts; {col}, {row} and {level} come from each tile.
        List<String> subDomains = new ArrayList<>();
        subDomains.add("t0");
        subDomains.add("t1");
        subDomains.add("t2");
        subDomains.add("t3");
        subDomains.add("t4");
        subDomains.add("t5");
        subDomains.add("t6");
        subDomains.add("t7");

        //天地图矢量图
        mainWebTiledLayer = new WebTiledLayer("http://{subDomain}.tianditu.com/DataServer?T=vec_c&X={col}&Y={row}&L={level}",subDomains);

    }


}
