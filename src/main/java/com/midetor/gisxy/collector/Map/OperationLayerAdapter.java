/*
 * Supplies the rows of a swipeable list of map layers. Each row shows a layer's name in a checkbox
 * that mirrors and sets the layer's visibility, and a swipe reveals a remove button and a zoom-to
 * button. getView creates a row through generateView only when no recycled view is given, binds
 * its swipe state, and then fillValues points the row's holder at the layer for the position.
 * Removing a layer is not done here: the layer is posted on the default EventBus for a subscriber
 * to handle.
 */
package com.midetor.gisxy.collector.Map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.RasterLayer;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.midetor.gisxy.collector.R;

import midetor.hymn.Droppy.DroppyMenuPopup;
import midetor.hymn.SwipeLayout.SwipeLayout;
import midetor.hymn.SwipeLayout.adapters.BaseSwipeAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OperationLayerAdapter extends BaseSwipeAdapter {

    // Layers
    public List<Layer> mainLayersAL;
    private DroppyMenuPopup mainLegendBT;
    private LayoutInflater mainInflater;
    private MapView mapView;

    /**
     * Holder kept in the row view's tag; OLALayer is replaced on every fill, so the click
     * listeners always read the layer now shown in the row.
     */
    public final class OLAViewHolder {

        public Layer OLALayer;

        public CheckBox OLALayerCheckBox;
        public SwipeLayout OLAToolSwipeLayout;
        /**
         * False until the row's first fillValues, which registers a done-loading listener instead
         * of reading visibility directly.
         */
        public boolean isFirst = false;
    }

    public OperationLayerAdapter(Context context, MapView myMapView, List<Layer> mainLayersAL) {
        mainInflater = LayoutInflater.from(context);
        this.mainLayersAL = mainLayersAL;
        mapView = myMapView;
    }

    /**
     * Counts straight from the list, so the list passed in must not be null.
     */
    public int getCount() {
        return mainLayersAL.size();
    }

    public Object getItem(int position) {
        Object result = null;
        if (mainLayersAL != null) {
            result = mainLayersAL.get(position);
        }
        return result;
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever the position.
        return R.id.operation_layerlist_swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        // Inflated with no parent, so the row is attached later by the list itself.
        View convertView = mainInflater.inflate(R.layout.main_operation_layer_item, null);

        try {
            final OLAViewHolder holder = new OLAViewHolder();

            // Get views.
            CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.position);
            SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
            // Initialize holders.
            holder.OLALayerCheckBox = mCheckBox;
            holder.OLAToolSwipeLayout = swipeLayout;
            // fillValues sets the layer of the position the row is shown for.
            holder.OLALayer = mainLayersAL.get(position);
            // Set swipe layout settings.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            // Dragging from the left edge reveals the wrapper with the remove and zoom-to buttons,
            // laid down beneath the row.
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, convertView.findViewById(R.id.operation_layer_wrapper));
            // Put holder into tag of the item view.
            convertView.setTag(holder);
            //Delete layer button
            convertView.findViewById(R.id.operation_layer_remove_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Operation Layers
                    for (Layer layer : mapView.getMap().getOperationalLayers()) {
                        if (layer.getName().equals(holder.OLALayer.getName())) {
                            EventBus.getDefault().post(holder.OLALayer);
                        }
                    }
                    //Base Layers
                    for (Layer layer : mapView.getMap().getBasemap().getBaseLayers()) {
                        if (layer.getName().equals(holder.OLALayer.getName())) {
                            EventBus.getDefault().post(holder.OLALayer);
                        }
                    }
                }
            });
            //ZoomTo button
            convertView.findViewById(R.id.operation_layer_zoomto_button).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only a feature layer closes the other open swipe rows before zooming; all
                    // three layer kinds turn the layer and its checkbox on first.
                    if (holder.OLALayer instanceof FeatureLayer) {
                        closeAllItems();
                        holder.OLALayerCheckBox.setChecked(true);
                        holder.OLALayer.setVisible(true);
                        // A null full extent means the extent is not known yet, so the zoom waits
                        // until the layer has loaded; 50 is the padding kept around the extent.
                        if (holder.OLALayer.getFullExtent() == null) {
                            holder.OLALayer.addDoneLoadingListener(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    mapView.setViewpointGeometryAsync(holder.OLALayer.getFullExtent(), 50);
                                }
                            });
                        } else {
                            mapView.setViewpointGeometryAsync(holder.OLALayer.getFullExtent(), 50);
                        }
                    } else if (holder.OLALayer instanceof RasterLayer) {
                        // Same steps as the feature layer case but without closing open rows.
                        holder.OLALayerCheckBox.setChecked(true);
                        holder.OLALayer.setVisible(true);
                        if (holder.OLALayer.getFullExtent() == null) {
                            holder.OLALayer.addDoneLoadingListener(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    mapView.setViewpointGeometryAsync(holder.OLALayer.getFullExtent(), 50);
                                }
                            });
                        } else {
                            mapView.setViewpointGeometryAsync(holder.OLALayer.getFullExtent(), 50);
                        }
                    } else if (holder.OLALayer instanceof ArcGISVectorTiledLayer) {
                        // Any other layer type does nothing when zoom-to is pressed.
                        holder.OLALayerCheckBox.setChecked(true);
                        holder.OLALayer.setVisible(true);
                        if (holder.OLALayer.getFullExtent() == null) {
                            holder.OLALayer.addDoneLoadingListener(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    mapView.setViewpointGeometryAsync(holder.OLALayer.getFullExtent(), 50);
                                }
                            });
                        } else {
                            mapView.setViewpointGeometryAsync(holder.OLALayer.getFullExtent(), 50);
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
        // The view is returned even when setup threw, leaving it without a holder or without
        // listeners.
        return convertView;
    }

    @Override
    public void fillValues(int position, View convertView) {
        // The tag must hold an OLAViewHolder, which generateView always sets unless it failed
        // before setTag.
        final OLAViewHolder holder = (OLAViewHolder) convertView.getTag();
        holder.OLALayer = mainLayersAL.get(position);
        String label = getOperationLayerLabel(holder.OLALayer);
        holder.OLALayerCheckBox.setText(label);
        // On a row's first fill the checkbox is set once the layer has loaded; the listener reads
        // holder.OLALayer when it runs, so a recycled row shows the visibility of the layer it
        // holds then.
        if (!holder.isFirst) {
            holder.OLALayer.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    boolean isChecked = holder.OLALayer.isVisible();
                    holder.OLALayerCheckBox.setChecked(isChecked);
                }
            });
            holder.isFirst = true;
        } else {
            // On later fills the old change listener is still attached, but holder.OLALayer
            // already points at the new layer, so this call only sets that layer to its current
            // visibility.
            boolean isChecked = holder.OLALayer.isVisible();
            holder.OLALayerCheckBox.setChecked(isChecked);
        }

        // Replaced on each fill; ticking or unticking the box shows or hides the row's current
        // layer.
        holder.OLALayerCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                holder.OLALayer.setVisible(isChecked);
            }
        });
    }

    /**
     * Recycled views keep their holder; the swipe state, the layer and the displayed values are
     * refreshed for the position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null view means no recycled row is available, so a new one is built with its holder
        // and buttons.
        if (convertView == null) {
            convertView = generateView(position, parent);
        }
        mItemManger.bind(convertView, position); // bind swipe state to this position.
        fillValues(position, convertView);
        return convertView;
    }

    public String getOperationLayerLabel(Layer operationLayer) {
        // The label is the layer's name as it is, the same name the remove button matches on.
        return operationLayer.getName();
    }
}
