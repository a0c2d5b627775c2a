/*
 * Draws a small circular compass whose needles turn against the map rotation. The constructor ties
 * it to a MapView's rotation events, which set the angle and hide the view whenever rotation is
 * exactly zero. onDraw then paints a translucent white disc and two triangular needles, reusing
 * one Paint and one Path.
 */
package com.midetor.gisxy.collector.BaseWidgetView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;

/**
 * 指南针：随地图旋转转动指针，地图非正北朝上时显示
 */
public class Compass extends View {

    private float rotationAngle = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public Compass(Context context, AttributeSet attrs, final MapView mapView) {
        super(context, attrs);
        setVisibility(GONE);
        // With a null mapView the compass gets no rotation events and stays hidden unless
        // setRotationAngle and setVisibility are called directly.
        if (mapView != null) {
            mapView.addMapRotationChangedListener(new MapRotationChangedListener() {
                @Override
                public void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent) {
                    setRotationAngle(mapView.getMapRotation());
                    setVisibility(mapView.getMapRotation() != 0 ? VISIBLE : GONE);
                }
            });
        }
    }

    /**
     * 设置指针角度（地图旋转角度）
     */
    public void setRotationAngle(double angle) {
        rotationAngle = (float) angle;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48 dp, which is 96 px at density 2.0; resolveSize lets an exact or smaller
        // parent size win.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        paint.setColor(Color.argb(200, 255, 255, 255));
        canvas.drawCircle(cx, cy, r, paint);
        canvas.save();
        // Rotates the needles by the negative map angle around the centre. save and restore keep
        // the rotation out of any later drawing, so the disc itself is drawn unrotated.
        canvas.rotate(-rotationAngle, cx, cy);
        //北向指针为红色，南向为灰色
        drawNeedle(canvas, cx, cy, -r * 0.8f, Color.RED);
        drawNeedle(canvas, cx, cy, r * 0.8f, Color.GRAY);
        canvas.restore();
    }

    private void drawNeedle(Canvas canvas, float cx, float cy, float tip, int color) {
        path.reset();
        path.moveTo(cx, cy + tip);
        // The needle base spans a quarter of the view width, and tip is negative for the upward
        // needle. For a 96 px view the centre is 48, the tip sits 38.4 px from the centre and the
        // base runs from x 36 to 60.
        path.lineTo(cx - getWidth() / 8f, cy);
        path.lineTo(cx + getWidth() / 8f, cy);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
