/*
 * Touch listener whose onTouch returns false, so touches are never consumed; gesture callbacks
 * keep the base class defaults.
 */
package midetor.hymn.Charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnDrawLineChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
