/*
 * Opens groups of map layers in parallel, using one OpenLayerClass per address, and reports once
 * through an ILayerResult after every loader has answered. Each public method first resets the
 * shared counters, the instance list and the callback. It then starts the loaders from the last
 * item to the first, and each completion increases LoadedCount. The completion that makes
 * LoadedCount equal TotalCount walks the input again in its own order and matches loaders by url
 * to build the result. Because this state is shared, a call made before the previous one has
 * finished mixes the completions of both calls.
 */
package midetor.hymn.OpenLayers;

import com.esri.arcgisruntime.layers.Layer;

import midetor.hymn.Config.BaseLayerItem;
import midetor.hymn.Config.BaseMapItem;
import midetor.hymn.Config.FileLayerItem;

import java.util.ArrayList;
import java.util.List;

public class OpenLayersClass {
    /**
     * Number of completions the running call waits for; the result is built only when LoadedCount
     * reaches this value.
     */
    private int TotalCount = 0;//总数
    private int LoadedCount = 0; //记数
    /**
     * Holds the loaders in the order they finished, not the order they were started; the final
     * pass restores input order by matching urls.
     */
    private ArrayList<OpenLayerClass> ResultOpenClass;
    private String[] urls;
    /**
     * Passed to the callback and returned by getLayerResult; each call replaces it with a new
     * empty list.
     */
    protected ArrayList<Layer> mainLayerResult;//原始图层
    protected ILayerResult mainLayerReturn;//返回接口

    /**
     * Counts every layer of every base map, then sets each BaseLayerItem.layer to its loader's
     * layer; this method adds nothing to the list passed to layerReturn. If there are no layers at
     * all, TotalCount stays 0 and the callback is never made.
     */
    public void OpenBasemapLayers(final List<BaseMapItem> baseMapItems, final ILayerResult layerReturn) {
        try {
            //回去总数
            final List<BaseMapItem> innerBaseMapItems = baseMapItems;
            TotalCount = 0;
            LoadedCount = 0;
            for (BaseMapItem baseMapItem : innerBaseMapItems) {
                TotalCount += baseMapItem.baseLayerItems.size();
            }
            mainLayerReturn = layerReturn;
            mainLayerResult = new ArrayList<Layer>();
            ResultOpenClass = new ArrayList<OpenLayerClass>();
            // Loading starts with the last item, but the order of the result comes from the
            // forward pass in the callback, not from this loop.
            for (int i = innerBaseMapItems.size() - 1; i > -1; i--) {
                BaseMapItem innerBaseMapItem = innerBaseMapItems.get(i);
                for (final BaseLayerItem baseLayerItem : innerBaseMapItem.baseLayerItems) {
                    String urlOrPath = baseLayerItem.url_or_path;
                    final OpenLayerClass openLayer = new OpenLayerClass();
                    openLayer.OpenLayer(urlOrPath, baseLayerItem.type, new ILayerResult() {
                        @Override
                        public void getLayer(ArrayList<Layer> layers) {
                            //收集实例
                            ResultOpenClass.add(openLayer);
                            LoadedCount++;
                            // Only the final completion builds the result; with three layers,
                            // whichever callback arrives third does the pass.
                            if (LoadedCount == TotalCount) {
                                for (int j = 0; j < innerBaseMapItems.size(); j++) {
                                    BaseMapItem bmItem = innerBaseMapItems.get(j);
                                    for (int k = 0; k < bmItem.baseLayerItems.size(); k++) {
                                        for (OpenLayerClass result : ResultOpenClass) {
                                            // A loader is matched to a config entry by its url
                                            // field; if two entries share a url_or_path, each
                                            // matches both loaders, and the one later in
                                            // ResultOpenClass is written last.
                                            if (bmItem.baseLayerItems.get(k).url_or_path.equals(result.url)) {
                                                // Only the first layer the loader returned is kept
                                                // for the item.
                                                bmItem.baseLayerItems.get(k).layer = result.getLayerResult().get(0);
                                            }
                                        }
                                    }
                                }
                                mainLayerReturn.getLayer(mainLayerResult);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Collects all layers of the file items into one list, ordered as fileLayerItems is; an empty
     * list never triggers the callback.
     */
    public void OpenLayers(final List<FileLayerItem> fileLayerItems, final ILayerResult layerReturn) {
        try {
            //回去总数
            final List<FileLayerItem> innerFileLayerItems = fileLayerItems;
            // Expects one completion per item, unlike the base-map variant, which counts the
            // nested layers.
            TotalCount = fileLayerItems.size();
            LoadedCount = 0;
            mainLayerReturn = layerReturn;
            mainLayerResult = new ArrayList<Layer>();
            ResultOpenClass = new ArrayList<OpenLayerClass>();
            for (int i = fileLayerItems.size() - 1; i > -1; i--) {
                String urlOrPath = fileLayerItems.get(i).url_or_path;
                final OpenLayerClass openLayer = new OpenLayerClass();
                openLayer.OpenLayer(urlOrPath, fileLayerItems.get(i).type, new ILayerResult() {
                    @Override
                    public void getLayer(ArrayList<Layer> layers) {
                        //收集实例
                        ResultOpenClass.add(openLayer);
                        LoadedCount++;
                        if (LoadedCount == TotalCount) {
                            for (int j = 0; j < innerFileLayerItems.size(); j++) {
                                // Example: items A, B and C finishing as C, A, B leave
                                // ResultOpenClass as [C, A, B], yet this pass still adds A's
                                // layers, then B's, then C's. Items that share a url each collect
                                // the layers of both loaders.
                                for (OpenLayerClass result : ResultOpenClass) {
                                    if (innerFileLayerItems.get(j).url_or_path.equals(result.url)) {
                                        mainLayerResult.addAll(result.getLayerResult());
                                    }
                                }
                            }
                            mainLayerReturn.getLayer(mainLayerResult);
                        }
                    }
                });
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Works like the file-item variant, but takes plain addresses and one layer type for all of
     * them; the array is kept in urls so the completion callback can read it.
     */
    public void OpenLayers(String[] urlOrPaths, LayerType layerType, final ILayerResult layerReturn) {
        try {
            //回去总数
            this.urls = urlOrPaths;
            TotalCount = urlOrPaths.length;
            LoadedCount = 0;
            mainLayerReturn = layerReturn;
            mainLayerResult = new ArrayList<Layer>();
            ResultOpenClass = new ArrayList<OpenLayerClass>();
            for (int i = urlOrPaths.length - 1; i > -1; i--) {
                String urlOrPath = urlOrPaths[i];
                final OpenLayerClass openLayer = new OpenLayerClass();
                openLayer.OpenLayer(urlOrPath, layerType, new ILayerResult() {
                    @Override
                    public void getLayer(ArrayList<Layer> layers) {
                        //收集实例
                        ResultOpenClass.add(openLayer);
                        LoadedCount++;
                        if (LoadedCount == TotalCount) {
                            for (int j = 0; j < urls.length; j++) {
                                for (OpenLayerClass result : ResultOpenClass) {
                                    if (urls[j].equals(result.url)) {
                                        mainLayerResult.addAll(result.getLayerResult());
                                    }
                                }
                            }
                            mainLayerReturn.getLayer(mainLayerResult);
                        }
                    }
                });
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns the list from the latest call; the file and address variants fill it only on their
     * final completion.
     */
    public ArrayList<Layer> getLayerResult() {
        return mainLayerResult;
    }

}
