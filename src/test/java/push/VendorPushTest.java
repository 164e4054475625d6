/*
 * Robolectric tests that push vendor detection follows the device's system properties,
 * manufacturer and Play services state, and that each vendor's token ends up both stored locally
 * and reported to the server. setUp starts the SDK under a fresh uid. Each test then sets one
 * vendor's marker, calls VendorInitUtils.init and waits in awaitReported until the push info that
 * ShadowRtmqPush keeps for that uid carries the vendor's token. Markers are cleared with an empty
 * string before the next case, so only one is set at a time.
 */
package push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static push.PushCoreTest.await;
import static push.PushCoreTest.startSdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.push.PushVendor;
import app.push.PushVendorDetector;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jallaza.testing.rtmq.ShadowRtmqPush;
import com.renvivex.library.push.core.PluginHmsMessageService;
import com.renvivex.library.push.core.VendorInitUtils;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import region.RegionChecker;

@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {
  private static final String EMUI = "ro.build.hw_emui_api_level";
  private static final String OPPO = "ro.build.version.opporom";
  private String uid;

  @Before
  public void setUp() {
    // A new uid per test, so push info recorded by an earlier test under another uid cannot
    // satisfy awaitReported.
    uid = "u" + System.nanoTime();
    startSdk(uid, "token", null);
  }

  private static PushVendor detect() {
    return PushVendorDetector.detectVendor(RuntimeEnvironment.getApplication());
  }

  /** The vendor's token must be stored and reach the server as push info. */
  private void awaitReported(String tokenPrefix) throws Exception {
    // Passes only once the server's device_token starts with the vendor prefix and also equals the
    // stored token, so a token left by a previous vendor in the same test does not match.
    await(() -> {
      Map<String, String> info = ShadowRtmqPush.pushInfoOf(uid);
      return info != null && info.get("device_token").startsWith(tokenPrefix)
          && info.get("device_token").equals(RegionChecker.getStoredToken());
    });
  }

  @Test
  public void detectsVendorFromDevice() {
    assertEquals(PushVendor.OTHER, detect());
    ShadowSystemProperties.override(EMUI, "9");
    assertEquals(PushVendor.OTHER, detect()); // EMUI below API level 10 is not Huawei push
    ShadowSystemProperties.override(EMUI, "21");
    assertEquals(PushVendor.HUAWEI, detect());
    ShadowSystemProperties.override(EMUI, "");
    ShadowSystemProperties.override(OPPO, "V7.1");
    assertEquals(PushVendor.OPPO, detect());
    ShadowSystemProperties.override(OPPO, "");
    ShadowBuild.setManufacturer("Xiaomi");
    assertEquals(PushVendor.XIOAMI, detect());
    // Upper case "VIVO" here and lower case "vivo" in the next test are both expected to select
    // vivo.
    ShadowBuild.setManufacturer("VIVO");
    assertEquals(PushVendor.VIVO, detect());
  }

  @Test
  public void eachVendorTokenIsStoredAndReported() throws Exception {
    ShadowSystemProperties.override(OPPO, "V7.1");
    // The OPPO, MiPush and vivo stubs start their ids with "OPPO", "MI" and "VIVO", the prefixes
    // awaited below.
    VendorInitUtils.init(null);
    awaitReported("OPPO");
    ShadowSystemProperties.override(OPPO, "");
    ShadowBuild.setManufacturer("Xiaomi");
    VendorInitUtils.init(null);
    awaitReported("MI");
    ShadowBuild.setManufacturer("vivo");
    VendorInitUtils.init(null);
    awaitReported("VIVO");
  }

  /** A device with Google Play services. */
  @Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
  public static class ShadowPlayServices {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
      // 0 is ConnectionResult.SUCCESS, so every availability check reports Play services as
      // usable.
      return 0;
    }
  }

  @Test
  @Config(shadows = ShadowPlayServices.class)
  public void playServicesDeviceReportsFcmTokenOnLogin() throws Exception {
    // No init call here: the FCM token is expected from the SDK start in setUp.
    assertEquals(PushVendor.GOOGLE_PLAY, detect());
    awaitReported("FCM");
    assertEquals("fcm", ShadowRtmqPush.pushInfoOf(uid).get("manufacturer"));
  }

  @Test
  public void huaweiNeedsHmsCoreAndReportsSdkAndServiceTokens() throws Exception {
    ShadowSystemProperties.override(EMUI, "21");
    VendorInitUtils.init(null); // without HMS Core: no vendor push
    // Runs whatever init posted to the main looper, so the empty stored token reflects finished
    // work, not work still queued.
    shadowOf(getMainLooper()).idle();
    assertEquals("", RegionChecker.getStoredToken());
    PackageInfo hms = new PackageInfo();
    hms.packageName = "com.huawei.hwid";
    // The HMSPackageManager stub looks up com.huawei.hwid in the PackageManager, so this install
    // makes HMS Core available to the next init.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(hms);
    VendorInitUtils.init(null);
    awaitReported("HMS");
    // HMS Core also hands the token to the app's service.
    RegionChecker.storeToken("old");
    // Starting the service runs the HmsMessageService stub's onStartCommand, which passes the HMS
    // token to onNewToken.
    Robolectric.buildService(PluginHmsMessageService.class).create().startCommand(0, 1);
    awaitReported("HMS");
  }
}
