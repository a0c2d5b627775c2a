/*
 * Downloads a local geodatabase from a sync-enabled feature service in two asynchronous steps. The
 * task first fetches default generation parameters for the given extent. Then, in that request's
 * done listener, it turns on attachments and starts a job that writes the geodatabase to the
 * output path. The method returns before either step finishes and reports neither success nor
 * failure to its caller.
 */
package midetor.hymn.OpenLayers;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseJob;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask;

import java.util.ArrayList;
import java.util.List;

public class GenerateGeodatabaseClass{
    /**
     * The url parameter of GenerateGeodatabase shadows this field, so calling that method leaves
     * the field unchanged.
     */
    public String url;
    public void GenerateGeodatabase(String url,Geometry syncGdbExtent,String outGeodatabasePath){
        // create a GeodatabaseSyncTask with the feature service URL
        final GeodatabaseSyncTask geodatabaseSyncTask = new GeodatabaseSyncTask(url);
        //create parameters for the task
        final ListenableFuture<GenerateGeodatabaseParameters> paramsFuture = geodatabaseSyncTask.createDefaultGenerateGeodatabaseParametersAsync(syncGdbExtent);
        paramsFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                // paramsFuture.get() throws if the parameter request failed; the catch drops that
                // exception, and no job starts.
                try {
                    //get results of async operation

                    GenerateGeodatabaseParameters parameters = paramsFuture.get();

                    parameters.setReturnAttachments(true);

                    //call generate on task passing parameters and path to download local geodatabase
                    final GenerateGeodatabaseJob generateGeodatabaseJob = geodatabaseSyncTask.generateGeodatabaseAsync(parameters, outGeodatabasePath);

                    // The listener is attached before start(), so no status change is missed; it
                    // takes the newest message from the job's list.
                    generateGeodatabaseJob.addJobChangedListener(new Runnable() {
                        @Override
                        public void run() {
                            List<Job.Message> messages = generateGeodatabaseJob.getMessages();
                            if (!messages.isEmpty()) {
                                String message = messages.get(messages.size() - 1).getMessage();
                            }


                        }
                    });

                    //start to generate geodatabase
                    generateGeodatabaseJob.start();

                } catch (Exception e) {

                }
            }
        });

    }

    protected ArrayList<Layer> mainLayerResult;
    protected ILayerResult mainLayerReturn;

    public ArrayList<Layer> getLayerResult(){
        return mainLayerResult;
    }
}
