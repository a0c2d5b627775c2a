/*
 * Supplies Boom Menu button builders preloaded with drawable and string resources taken in turn
 * from the static arrays. Both builder methods draw from one shared static cursor,
 * imageResourceIndex. Each resource lookup advances that cursor, and it wraps back to 0 after the
 * fifth entry, so successive builders cycle through the arrays.
 */
package com.midetor.gisxy.collector.Component;

import com.midetor.gisxy.collector.R;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;

public class BmbBuilderManager {
    private static int[] imageResources = new int[]{
            R.drawable.money,
            R.drawable.route,
            R.drawable.share,
            R.drawable.offline_map,
            R.drawable.about
    };

    private static int[] txtResources = new int[]{
            R.string.about,
            R.string.person,
            R.string.mypictures,
            R.string.samplepictures,
            R.string.other
    };

    private static String[] strResources = {
            "赚钱",
            "路线",
            "分享",
            "福利",
            "离线",
            "关于"
    };

    /**
     * The cursor is shared by both lookups and keeps its value across calls for as long as the
     * class is loaded.
     */
    private static int imageResourceIndex = 0;

    static int getImageResource() {
        if (imageResourceIndex >= imageResources.length) imageResourceIndex = 0;
        return imageResources[imageResourceIndex++];
    }

    static int getTextResource() {
        // This wraps on the image array's length; both arrays hold five entries, so the same bound
        // also fits the text array.
        if (imageResourceIndex >= imageResources.length) imageResourceIndex = 0;
        return txtResources[imageResourceIndex++];
    }

    public static SimpleCircleButton.Builder getSimpleCircleButtonBuilder() {
        return new SimpleCircleButton.Builder()
                .normalImageRes((getImageResource()));
    }

    public static TextInsideCircleButton.Builder getTextInsideCircleButtonBuilder() {
        // Text is read before image, and each lookup advances the cursor, so from index 0 the
        // first builder pairs txtResources[0] with imageResources[1], the second pairs entries 2
        // and 3, and the third pairs text 4 with image 0.
        return new TextInsideCircleButton.Builder()
                .normalTextRes(getTextResource())
                .normalImageRes(getImageResource());
    }

}
