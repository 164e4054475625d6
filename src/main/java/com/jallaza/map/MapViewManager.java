/*
 * Connects the JS MapView component to MapView: the prop setters pass styling, zoom, pose and scan
 * points to the view they are given, and a url is loaded off the UI thread and drawn through
 * view.post. When isUseInnerMap is true, MapInfo events from the default EventBus carry a base map
 * image that is drawn on the latest view. Each MapInfo is also kept so later positionParams can be
 * turned from world to pixel coordinates. The manager subscribes to the bus with its first view
 * and leaves it when its live-view count drops to zero.
 */
package com.jallaza.map;

import android.graphics.Bitmap;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.reflect.TypeToken;
import com.jallaza.map.bean.MapInfo;
import com.jallaza.map.bean.PointCoordinate;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.map.view.MapView;

import app.util3.BitmapUtils;
import app.util3.MapPoseConverter;

/**
 * One manager serves every MapView; mapView holds the latest one created. A url prop is drawn on
 * its own view, a base map from the event bus on the latest view.
 */
public class MapViewManager extends SimpleViewManager<MapView> {

  /**
   * Returned by getName as the component name the JS side uses.
   */
  public static final String REACT_CLASS = "MapView";
  /**
   * Overwritten by each createViewInstance; only onPngMessage reads it, while the prop setters use
   * the view passed to them.
   */
  private MapView mapView;
  private Gson gson = new Gson(); //Json解析库
  /**
   * One flag for the whole manager, so the last view to set the prop decides for every view.
   */
  private boolean isUseInnerMap; //是否使用内置底图
  /**
   * Written only by onPngMessage, so it stays null until a MapInfo arrives while isUseInnerMap is
   * true.
   */
  private MapInfo baseMapInfo; //底图信息
  private int viewCount; // views alive; the event bus is left when the last one is dropped


  private void showImage(MapView mapView, String url) {
    Bitmap bitmap = (url.contains("https://") || url.contains("http://"))
        ? BitmapUtils.loadFromUrl(url)
        : BitmapUtils.loadFromPath(url);
    // An image that cannot be loaded leaves the map as it is.
    if (bitmap == null) return;
    // Only the handover and recycle run on the view's UI thread.
    mapView.post(() -> {
      mapView.setBitmap(bitmap);
      bitmap.recycle();
    });
  }

  /**
   * ASYNC delivers on a background thread, so the blocking load in showImage does not stall the
   * poster or the UI.
   */
  @Subscribe(threadMode = ThreadMode.ASYNC)
  public void onPngMessage(MapInfo mapInfo) {
    if (isUseInnerMap) {
      //使用内置底图
      baseMapInfo = mapInfo;
      showImage(mapView, mapInfo.png_image);
    }
  }


  //背景颜色
  @ReactProp(name = "bgColor")
  public void setBgColor(MapView mapView, String value) {
    mapView.setBgColor(value);
  }

  //初始缩放比
  @ReactProp(name = "currentZoom")
  public void setCurrentZoom(MapView mapView, int value) {
    mapView.setCurrentZoom(value);
  }

  //是否重定位成功
  @ReactProp(name = "isLocationSuccess")
  public void setLocationSuccess(MapView mapView, boolean value) {
    mapView.setLocationSuccess(value);
  }

  //最大等比(地图大小/实际窗口大小)
  @ReactProp(name = "maxZoom")
  public void setMaxZoom(MapView mapView, int value) {
    mapView.setMaxZoom(value);
  }

  //最小等比(地图大小/实际窗口大小)
  @ReactProp(name = "minZoom")
  public void setMinZoom(MapView mapView, int value) {
    mapView.setMinZoom(value);
  }

  //机器人位姿
  @ReactProp(name = "positionParams")
  public void setPositionParams(MapView mapView, ReadableMap map) {
    // A missing or non-boolean isRefresh throws, and that exception is swallowed, so isRefresh
    // stays false.
    boolean isRefresh = false;
    try {
      isRefresh = map.getBoolean("isRefresh");
    } catch (Exception ignored) {
    }
    String position = map.getString("position");
    // Fields absent from the JSON keep 0: {"x":1.5,"y":2} gives x 1.5, y 2, z 0, yaw 0.
    PointCoordinate pointCoordinate = gson.fromJson(position, PointCoordinate.class);
    // Converts with the last MapInfo received, so a base map event should come before the poses
    // that depend on it.
    if (isUseInnerMap) {
      //世界坐标转地图坐标
      pointCoordinate = MapPoseConverter.worldToPixel(baseMapInfo, pointCoordinate);
    }
    mapView.setPosition(pointCoordinate, isRefresh);
  }

  //扫描点数据
  @ReactProp(name = "scanParams")
  public void setScanData(MapView mapView, ReadableMap map) {
    boolean isRefresh = false;
    try {
      isRefresh = map.getBoolean("isRefresh");
    } catch (Exception ignored) {
    }
    String scan = map.getString("scan");
    // An empty scan string keeps the points already shown.
    if (!scan.equals("")) {
      // The TypeToken keeps the element type, which erasure would drop; "[{"x":1,"y":2}]" gives
      // one point.
      List<PointCoordinate> listScan = gson.fromJson(scan, new TypeToken<List<PointCoordinate>>() {
      }.getType());
      mapView.setScanPoints(listScan, isRefresh);
    }
  }

  //传入地图的网络地址Or本地地址
  @ReactProp(name = "url")
  public void setUrl(MapView mapView, String url) {
    if (url == null || url.equals("")) {
      return;
    }
    // A separate thread per change keeps a slow network load off the UI thread.
    new Thread(() -> showImage(mapView, url)).start();
  }


  //是否使用内置底图
  @ReactProp(name = "isUseInnerMap")
  public void setUseInnerMap(MapView mapView, boolean value) {
    isUseInnerMap = value;
  }


  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  public MapView createViewInstance(ThemedReactContext reactContext) {
    // Only the first view registers; later views find the manager already subscribed.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    mapView = new MapView(reactContext);
    viewCount++;
    return mapView;
  }

  @Override
  public void onDropViewInstance(MapView view) {
    super.onDropViewInstance(view);
    // At zero the next createViewInstance registers again, since isRegistered is then false.
    if (--viewCount == 0) EventBus.getDefault().unregister(this);
  }

}
