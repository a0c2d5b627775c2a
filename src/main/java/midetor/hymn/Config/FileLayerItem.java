/*
 * One file layer source: its label, type and path, the operational entries parsed under it, and
 * the loaded layers matched to them.
 */
package midetor.hymn.Config;

import com.esri.arcgisruntime.layers.Layer;

import java.util.ArrayList;
import java.util.List;

public class FileLayerItem {
    public String label;
    public String type;
    public String url_or_path;
    public List<Layer> layers=new ArrayList<>();
    public List<OperationalLayerItem> operationalLayerItems=new ArrayList<>();
}
