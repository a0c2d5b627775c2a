/*
 * Base class for the map screen's tool widgets. The host fills the four public fields and calls
 * create(), then toggles the widget with active() and inactive(). All widgets share one panel in
 * the hosting activity, so showWidget replaces whatever another widget put there, and inactive()
 * hides it for everyone. While active, a subclass that declares @Subscribe methods is registered
 * with the default EventBus. The helpers find views through context, which must be an Activity
 * that contains the panel, message and center-icon views.
 */
package com.midetor.gisxy.collector.BaseWidgetView;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.midetor.gisxy.collector.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * 功能组件基类：由地图界面设置context、mapView、name、projectPath后调用create()，
 * 打开时active()，关闭时inactive()；组件面板显示在base_widget_view_baseview中
 */
public abstract class BaseWidget {

    public Context context;
    public MapView mapView;
    public String name;
    public String projectPath;

    public abstract void create();

    /**
     * 打开组件：含@Subscribe方法的组件在打开期间注册到EventBus
     */
    public void active() {
        // EventBus refuses to register an object that has no @Subscribe methods, so the reflective
        // check lets plain widgets skip registration. The isRegistered test stops a repeated
        // active() from registering twice.
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 关闭组件：收起面板并注销EventBus
     */
    public void inactive() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The panel is hidden by its shared view id, without checking which widget filled it.
        getActivity().findViewById(R.id.base_widget_view_baseview).setVisibility(View.GONE);
    }

    /**
     * 将组件视图放入组件面板并显示
     */
    public void showWidget(View view) {
        ViewGroup content = (ViewGroup) getActivity().findViewById(R.id.base_widget_view_content);
        content.removeAllViews();
        // A view can have only one parent, so a view reused from an earlier showWidget call is
        // detached before it is added again; otherwise addView would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view);
        getActivity().findViewById(R.id.base_widget_view_baseview).setVisibility(View.VISIBLE);
    }

    /**
     * 在组件面板标题处显示信息
     */
    public void showMessageBox(String message) {
        ((TextView) getActivity().findViewById(R.id.base_widget_view_message)).setText(message);
    }

    public void showCenterView() {
        getActivity().findViewById(R.id.activity_map_imgCenterView).setVisibility(View.VISIBLE);
    }

    public void hideCenterView() {
        getActivity().findViewById(R.id.activity_map_imgCenterView).setVisibility(View.GONE);
    }

    /**
     * 十字中心图标的中心点（地图视图像素坐标）
     */
    public android.graphics.Point getCenterViewPoint() {
        View centerView = getActivity().findViewById(R.id.activity_map_imgCenterView);
        int[] centerLoc = new int[2];
        int[] mapLoc = new int[2];
        centerView.getLocationInWindow(centerLoc);
        mapView.getLocationInWindow(mapLoc);
        // Both locations are window coordinates, so subtracting the map's origin gives map-view
        // pixels. For example, an icon at (500, 800) sized 40x40 with the map at (0, 200) yields
        // (520, 620).
        return new android.graphics.Point(centerLoc[0] - mapLoc[0] + centerView.getWidth() / 2,
                centerLoc[1] - mapLoc[1] + centerView.getHeight() / 2);
    }

    private Activity getActivity() {
        return (Activity) context;
    }

    private boolean hasSubscriber() {
        // Walks from the concrete class up to, but not including, BaseWidget, so @Subscribe
        // methods declared in an intermediate subclass count too. getDeclaredMethods also sees
        // private methods.
        for (Class<?> c = getClass(); c != null && c != BaseWidget.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
