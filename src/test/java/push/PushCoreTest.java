/*
 * Runs PushCore end to end against RtmqServer and ShadowRtmqPush, test doubles that record what
 * the push server received for each uid. startSdk starts the SDK through ImSdk.init as the app
 * would, after clearing static fields so the SDK binds to the current test's application. post
 * pushes a notification and returns what the shadow NotificationManager shows, and sent reads back
 * the broadcasts the core sent. Each test takes a fresh uid from nanoTime, so records left by
 * other tests never match.
 */
package push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.jallaza.MainActivity;
import com.jallaza.im.IMModule;
import com.jallaza.im.IMPackage;
import com.jallaza.testing.JsRecorder;
import com.jallaza.testing.rtmq.RtmqServer;
import com.jallaza.testing.rtmq.ShadowRtmqPush;
import com.renvivex.library.push.core.VendorRouteActivity;
import com.renvivex.rtmq.push.jni.PushMessage;
import com.renvivex.rtmq.push.jni.PushNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import messagecenter.MessageCenter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;
import region.RegionChecker;
import sdk.ImSdk;

@RunWith(RobolectricTestRunner.class)
public class PushCoreTest {
  /**
   * Prefix of every broadcast action the tests send to the core or read back from it.
   */
  static final String PUSH = "com.renvivex.library.push.intent.";
  private final Application app = RuntimeEnvironment.getApplication();
  private String uid;

  @Before
  public void setUp() {
    uid = "u" + System.nanoTime();
  }

  /** Starts the SDK as the app does and lets the server answer the login. */
  static void startSdk(String uid, String token, String deviceToken) {
    // The SDK singletons outlive a test's application: start them over on this one.
    ReflectionHelpers.setStaticField(MessageCenter.class, "appContext", null);
    ReflectionHelpers.setStaticField(PushCore.class, "pushClient", null);
    RtmqServer.start();
    HashMap<String, String> configs = new HashMap<>();
    configs.put("INIT_UID", uid);
    configs.put("INIT_TOKEN", token);
    configs.put("RENVIVEX_MC_APP_ID", "app");
    // Without a device token the key is left out, not set to an empty value.
    if (deviceToken != null) configs.put("RENVIVEX_MC_DEVICE_TOKEN", deviceToken);
    ImSdk.init(RuntimeEnvironment.getApplication(), configs);
    // Idling runs the queued login reply, so callers can check connection state right after.
    shadowOf(getMainLooper()).idle();
  }

  /** Runs the main looper until done holds (coroutines and threads report there), at most 5 s. */
  static void await(BooleanSupplier done) throws InterruptedException {
    // 500 rounds of 10 ms give the 5 s cap. The looper is idled every round because results are
    // posted there.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(getMainLooper()).idle();
      Thread.sleep(10);
    }
    // Checked once more after the loop, so a timeout fails here instead of passing silently.
    assertTrue(done.getAsBoolean());
  }

  static List<Intent> sent(String action) {
    // Lists every broadcast the application sent, in send order, filtered to one action.
    return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
        .filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
  }

  private ShadowNotificationManager notifications() {
    return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
  }

  private PushNotification push(long messageId, int notificationId, String content) {
    PushNotification n = new PushNotification();
    n.messageId = messageId;
    n.notificationId = notificationId;
    n.title = "Title";
    n.content = content;
    // extra is JSON holding the message id under page, so each tap intent can be matched to its
    // push.
    n.extra = "{\"page\":" + messageId + "}";
    return n;
  }

  private Notification post(PushNotification n) {
    // assertTrue makes a push the shadow did not deliver fail right here.
    assertTrue(ShadowRtmqPush.pushNotification(uid, n));
    shadowOf(getMainLooper()).idle();
    // Looked up by notificationId. null means nothing was posted for it.
    return notifications().getNotification(n.notificationId);
  }

  @Test
  public void startsWithSdkAndOnConnectResetsVendorPushAndRetriesQueuedOpens() throws Exception {
    startSdk(uid, "", null); // login refused: not connected
    assertFalse(MessageCenter.isConnected());
    app.sendBroadcast(new Intent(PUSH + "NOTIFICATION_OPENED").setPackage(app.getPackageName())
        .putExtra("extra_message_id", 41L));
    shadowOf(getMainLooper()).idle();
    assertTrue(ShadowRtmqPush.openedBy(uid).isEmpty());

    // The second start logs in with a real token and a device token. The held open 41 is then
    // reported.
    startSdk(uid, "token", "dt-" + uid);
    assertEquals(Arrays.asList(41L), ShadowRtmqPush.openedBy(uid));
    // The reset hands the configured device token to the server as push info.
    await(() -> ShadowRtmqPush.pushInfoOf(uid) != null);
    assertEquals("dt-" + uid, ShadowRtmqPush.pushInfoOf(uid).get("device_token"));
    assertEquals("dt-" + uid, RegionChecker.getStoredToken());
  }

  @Test
  public void pushedNotificationIsPostedAndBroadcastAndPushedMessageIsBroadcast() {
    startSdk(uid, "token", null);
    Notification posted = post(push(101L, 7, "Body"));
    assertEquals("ExamplePush", posted.getChannelId());
    assertEquals("Body", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals(101L, sent(PUSH + "NOTIFICATION_RECEIVED").get(0).getLongExtra("extra_message_id", 0));
    // PushReceiver's own notification opens MainActivity with the extra.
    Intent tap = shadowOf(notifications().getNotification(101).contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals("{\"page\":101}", tap.getStringExtra("pushMessage"));
    // A push with null content is expected to post no notification.
    assertNull(post(push(102L, 8, null)));

    PushMessage message = new PushMessage();
    message.id = 5;
    message.content = "hi";
    assertTrue(ShadowRtmqPush.pushMessage(uid, message));
    // A pushed message only produces a broadcast, with its content and id as extras.
    Intent received = sent(PUSH + "MESSAGE_RECEIVED").get(0);
    assertEquals("hi", received.getStringExtra("extra_message"));
    assertEquals(5L, received.getLongExtra("extra_message_id", 0));
  }

  @Test
  public void notificationTakesCachedBuilderByIdAndStyle() throws Exception {
    int layout = android.R.layout.simple_list_item_1;
    // Two cached builders, keyed by ids 0 and 5, are written before the SDK starts so the core can
    // use them.
    app.getSharedPreferences("renvivex_push_builders", Context.MODE_PRIVATE).edit()
        .putString("0", "basic_____-2_____" + Notification.FLAG_ONGOING_EVENT + "_____1")
        .putString("5", "custom_____-2_____16_____1_____" + layout + "_____2_____3_____4_____5")
        .apply();
    startSdk(uid, "token", null);
    PushNotification basic = push(301L, 11, "a");
    basic.builderId = 9; // unknown id: builder 0
    // The expected flags are the stored ongoing flag plus FLAG_SHOW_LIGHTS.
    assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_SHOW_LIGHTS, post(basic).flags);
    PushNotification custom = push(302L, 12, "b");
    custom.builderId = 5;
    // Builder 5 is the custom one, and its layout becomes the content view.
    assertEquals(layout, post(custom).contentView.getLayoutId());

    PushNotification bigText = push(303L, 13, "c");
    bigText.style = 1;
    bigText.bigText = "long text";
    Notification n = post(bigText);
    assertEquals("long text", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    PushNotification inbox = push(304L, 14, "d");
    inbox.style = 2;
    // The keys are out of order, and the expected lines are sorted by key. The summary counts the
    // 2 entries.
    inbox.inboxJson = "{\"2\":\"second\",\"1\":\"first\"}";
    n = post(inbox);
    assertEquals("[first, second]", Arrays.toString(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
    assertEquals(" + 2 new messages", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
    File picture = new File(app.getCacheDir(), "big.png");
    try (FileOutputStream out = new FileOutputStream(picture)) {
      // A real 4x4 PNG is written to disk so the big picture can be decoded from its path.
      Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    PushNotification bigPicture = push(305L, 15, "e");
    bigPicture.style = 3;
    bigPicture.bigPicture = picture.getPath();
    assertEquals("android.app.Notification$BigPictureStyle",
        post(bigPicture).extras.getString(Notification.EXTRA_TEMPLATE));
  }

  @Test
  public void resetWithoutRegisteredListenerDoesNothing() {
    // With the listener cleared, notifyReset only has to return without throwing. There is no
    // other assertion.
    ReflectionHelpers.setField(PushManager2.getInstance(), "listener", null);
    PushManager2.getInstance().notifyReset();
  }

  @Test
  public void openingReportsToServerFromPosterIntentAndVendorRoute() throws Exception {
    startSdk(uid, "token", null);
    // Sending the posted notification's content intent acts as a tap.
    post(push(201L, 9, "Body")).contentIntent.send();
    shadowOf(getMainLooper()).idle();
    Uri uri = Uri.parse("renvivex://push?RenvivexExtras="
        + Uri.encode("{\"s_extras\":\"x\",\"msg_id\":\"202\"}"));
    // The activity is only created, and with the idle that follows this is enough for the open to
    // be reported.
    Robolectric.buildActivity(VendorRouteActivity.class, new Intent(Intent.ACTION_VIEW, uri)).create();
    shadowOf(getMainLooper()).idle();
    assertEquals(Arrays.asList(201L, 202L), ShadowRtmqPush.openedBy(uid));
  }

  @Test
  public void tapAfterSecondLoginReportsOneOpen() throws Exception {
    startSdk(uid, "token", null);
    IMModule im = (IMModule) JsRecorder.attachTo(new ReactApplicationContext(app), Arrays.asList(new IMPackage())).module("IM");
    // remove and then initIM log in a second time, yet a single tap must still report the open
    // only once.
    im.remove();
    shadowOf(getMainLooper()).idle();
    im.initIM(uid, "token");
    shadowOf(getMainLooper()).idle();
    post(push(501L, 31, "Body")).contentIntent.send();
    shadowOf(getMainLooper()).idle();
    assertEquals(Arrays.asList(501L), ShadowRtmqPush.openedBy(uid));
  }

  @Test
  public void tagsPushInfoAndPushEnabled() throws Exception {
    startSdk(uid, "token", null);
    ReactApplicationContext ctx = new ReactApplicationContext(app);
    IMModule im = (IMModule) JsRecorder.attachTo(ctx, Arrays.asList(new IMPackage())).module("IM");
    im.setPushTags("[\"a\",\"b\"]");
    // Each operation ends in a single OPERATION_RESULT broadcast, so the running count shows when
    // it is done.
    await(() -> sent(PUSH + "OPERATION_RESULT").size() == 1);
    assertEquals(Arrays.asList("a", "b"), ShadowRtmqPush.tagsOf(uid));
    // An empty tag is refused: the server's tags are fetched and broadcast instead.
    im.setPushTags("[\"\"]");
    await(() -> sent(PUSH + "OPERATION_RESULT").size() == 2);
    assertEquals("[a, b]", Arrays.toString(sent(PUSH + "OPERATION_RESULT").get(1).getStringArrayExtra("extra_tags")));

    PushCore.setPushInfo(new app.push.PushInfo("tok-" + uid, "maker"));
    await(() -> sent(PUSH + "OPERATION_RESULT").size() == 3);
    Intent result = sent(PUSH + "OPERATION_RESULT").get(2);
    // The setPushInfo result is expected to carry operation type 2 and the new token in its push
    // info.
    assertEquals(2, result.getIntExtra("extra_operation_type", -1));
    assertTrue(result.getStringExtra("extra_push_info").contains("tok-" + uid));
    assertEquals("tok-" + uid, RegionChecker.getStoredToken());
    assertEquals("maker", ShadowRtmqPush.pushInfoOf(uid).get("manufacturer"));

    // With push disabled, a pushed notification is no longer posted.
    PushCore.setPushEnabled(false);
    assertNull(post(push(401L, 21, "Body")));
  }
}
