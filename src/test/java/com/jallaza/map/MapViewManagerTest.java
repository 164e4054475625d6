/*
 * The tests read the resulting state three ways: convertX and convertY map map coordinates to
 * screen, getPixel samples a drawn frame, and the shadow canvas returns drawn paths. Touches are
 * raw MotionEvents dispatched to the view. Map images load asynchronously from a file, an HTTP URL
 * or an EventBus MapInfo, so await polls while draining the main looper. Each test's view is
 * dropped through the manager in tearDown.
 */
package com.jallaza.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.jallaza.map.bean.MapInfo;
import com.jallaza.map.bean.PointCoordinate;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.map.view.MapView;
import feature.FeaturePackage;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * Plays RN's UI manager: the view comes from FeaturePackage's manager, props go through updateProperties and
 * the view is laid out at 300×200. Graphics are Robolectric's legacy ones (native graphics has no
 * Linux Arm runtime): drawBitmap copies pixels, paths are read back from the canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewManagerTest {
  private static final int GREEN = 0xFF2EA043; // icon_map_location_direction
  private static final int RED = 0xFFD32F2F;   // icon_map_location_direction_fail
  /**
   * A fresh folder per test; pngFile can only be called once in a test because newFile throws if
   * map.png already exists.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private ReactApplicationContext ctx;
  private MapViewManager manager;
  private MapView view;
  private Bitmap frame;

  @Before
  public void setUp() {
    ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    manager = (MapViewManager) new FeaturePackage().createViewManagers(ctx).get(0);
    view = newView();
  }

  @After
  public void tearDown() {
    manager.onDropViewInstance(view);
  }

  private MapView newView() {
    MapView map = (MapView) manager.createView(1, new ThemedReactContext(ctx, ctx), null, null, null);
    // Attached, so that View.post runs.
    Robolectric.buildActivity(Activity.class).setup().get()
        .setContentView(map, new ViewGroup.LayoutParams(300, 200));
    // An exact 300×200 measure and layout give the size that image fitting and zoom centring use;
    // draining the looper then runs anything the view posted.
    map.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    map.layout(0, 0, 300, 200);
    shadowOf(Looper.getMainLooper()).idle();
    return map;
  }

  private void props(Object... keysAndValues) {
    manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(keysAndValues)));
  }

  /**
   * Sleeps before draining each round so image loading on other threads can post its result; gives
   * up after about five seconds.
   */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  /**
   * Draws into a new bitmap each time and keeps it in frame for pixel checks.
   */
  private Canvas draw() {
    frame = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(frame);
    view.draw(canvas);
    return canvas;
  }

  private static byte[] png(int size) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A fully transparent size×size PNG written with javax ImageIO, without Android graphics.
    ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", out);
    return out.toByteArray();
  }

  private String pngFile() throws Exception {
    File file = tmp.newFile("map.png");
    java.nio.file.Files.write(file.toPath(), png(100));
    return file.getPath();
  }

  /** One event; xy holds the pointers' coordinates in pairs. */
  private static MotionEvent touch(int action, float... xy) {
    // An odd trailing value in xy is ignored.
    int n = xy.length / 2;
    MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
    for (int i = 0; i < n; i++) {
      ids[i] = new MotionEvent.PointerProperties();
      ids[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    // Both times are 0, the precisions are 1, and state, device, edge flags, source and flags are
    // all 0.
    return MotionEvent.obtain(0, 0, action, n, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
  }

  private void drag(float x0, float y0, float x1, float y1) {
    view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x0, y0));
    view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x1, y1));
    view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x1, y1));
  }

  @Test
  public void urlShowsImageFittedAndCentred() throws Exception {
    props("url", "");
    shadowOf(Looper.getMainLooper()).idle();
    // An empty url leaves the identity mapping: map x 0 is screen x 0.
    assertEquals(0, view.convertX(0, false), 0.01);
    // A file that is no image leaves the map as it is.
    ShadowBitmapFactory.setAllowInvalidImageData(false);
    props("url", "/no/such.png");
    // 100×100 in 300×200: scale 2, centred at x 50.
    props("url", pngFile());
    await(() -> view.convertX(0, false) == 50 && view.convertX(100, false) == 250);
    assertEquals(0, view.convertY(0, false), 0.01);

    try (MockWebServer server = new MockWebServer()) {
      server.enqueue(new MockResponse().setHeader("Content-Type", "image/png")
          .setBody(new Buffer().write(png(100))));
      // Bound to loopback on port 0, so an unused port is picked.
      server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
      // A new view, so the offset of 50 left by the file image cannot satisfy the await before the
      // HTTP image has loaded.
      view = newView();
      props("url", server.url("/map.png").toString());
      await(() -> view.convertX(0, false) == 50);
      assertEquals("/map.png", server.takeRequest().getPath());
    }
  }

  @Test
  public void bgColorAndZoomLimits() {
    props("bgColor", "#112233", "minZoom", 1.0, "maxZoom", 3.0, "currentZoom", 2.0);
    // The hex colour becomes an opaque ColorDrawable background.
    assertEquals(0xFF112233, ((ColorDrawable) view.getBackground()).getColor());
    // Zoom 2 about the centre (150, 100).
    assertEquals(-150, view.convertX(0, false), 0.01);
    view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
    view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
    // Two pointers 100 px apart are now 20 px apart, a factor of 0.2; 300 / 20 = 15 next time.
    // Both clamp, and zoom 3 about x 150 puts x 0 at 150 − 3 × 150 = −300.
    view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, 100, 160, 100));
    assertEquals(0, view.convertX(0, false), 0.01); // 2 × 0.2 held at minZoom 1
    view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 100, 300, 100));
    assertEquals(-300, view.convertX(0, false), 0.01); // 1 × 15 held at maxZoom 3
  }

  @Test
  public void positionIconsAndScanPoints() {
    props("isLocationSuccess", true,
        "positionParams", JavaOnlyMap.of("isRefresh", true, "position", "{\"x\":100,\"y\":50,\"yaw\":0}"));
    draw();
    // With no image and no zoom the map maps one-to-one, so the icon sits at the pose's own pixel
    // (100, 50).
    assertEquals(GREEN, frame.getPixel(100, 50));
    props("isLocationSuccess", false);
    draw();
    assertEquals(RED, frame.getPixel(100, 50));

    // Scan points are relative to the pose: (10, 0) and (0, 10) land at (110, 50) and (100, 40).
    props("scanParams", JavaOnlyMap.of("isRefresh", true, "scan", "[{\"x\":10,\"y\":0},{\"x\":0,\"y\":10}]"));
    RectF bounds = new RectF();
    shadowOf(draw()).getDrawnPath(0).computeBounds(bounds, true);
    // The bounds span both scan points with one pixel to spare on every side.
    assertEquals(new RectF(99, 39, 111, 51), bounds);
    // An empty scan string keeps the previous points, so the bounds are unchanged.
    props("scanParams", JavaOnlyMap.of("isRefresh", true, "scan", ""));
    shadowOf(draw()).getDrawnPath(0).computeBounds(bounds, true);
    assertEquals(new RectF(99, 39, 111, 51), bounds);
  }

  @Test
  public void touchesMoveAndTurnTheIconBeforeThePan() {
    props("currentZoom", 2.0); // map (x, y) is at screen (2x - 150, 2y - 100)
    PointCoordinate pose = new PointCoordinate();
    pose.x = 100;
    pose.y = 75;
    // The view keeps this object and updates it in place, so pose's fields show the effect of each
    // drag.
    view.setPosition(pose, true);
    // Screen (50, 50) is map (100, 75), on the icon. A 20 × 10 px drag at zoom 2 is 10 × 5 in the
    // map, giving (110, 80).
    drag(50, 50, 70, 60); // on the icon: moves it
    assertEquals(110, pose.x, 1e-6);
    assertEquals(80, pose.y, 1e-6);
    // The handle lies 35 + 1.5 × 40 px along the yaw; dragging it below the icon turns it.
    drag(70 + 95, 60, 70, 160);
    assertEquals(Math.PI / 2, pose.yaw, 1e-6);
    assertEquals(-150, view.convertX(0, false), 0.01);
    // A 10 px drag off the icon pans the map by 10 and leaves the pose where it was.
    drag(250, 20, 260, 20); // off the icon: pans the map
    assertEquals(-140, view.convertX(0, false), 0.01);
    assertEquals(110, pose.x, 1e-6);
  }

  @Test
  public void innerMapFromEventBusConvertsWorldPositions() throws Exception {
    props("isUseInnerMap", true, "isLocationSuccess", true);
    MapInfo info = new MapInfo();
    info.png_image = pngFile();
    info.height = 100;
    info.resolution = 0.05;
    EventBus.getDefault().post(info);
    // The 100-pixel image is fitted as before: scale 2, x offset 50.
    await(() -> view.convertX(0, false) == 50);
    // World (1, 1) is pixel (20, 80), on screen (90, 160).
    props("positionParams", JavaOnlyMap.of("isRefresh", true, "position", "{\"x\":1,\"y\":1,\"yaw\":0}"));
    draw();
    assertEquals(GREEN, frame.getPixel(90, 160));
  }
}
