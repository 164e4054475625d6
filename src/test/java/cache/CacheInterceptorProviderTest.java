/*
 * Each test sends one request through a client whose only interceptor is the cache interceptor, to
 * a local MockWebServer whose response forbids caching. The tests check how request and response
 * Cache-Control headers are rewritten online and offline, with Robolectric's shadow
 * ConnectivityManager deciding which. The last test covers NetworkUtil's connectivity check,
 * including the error when ConfigManager has no instance.
 */
package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;

import app.io.NetworkUtil;
import config.ConfigManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import push.error.PushException;

@RunWith(RobolectricTestRunner.class)
public class CacheInterceptorProviderTest {
  private final MockWebServer server = new MockWebServer();

  @Before
  public void setUp() throws Exception {
    // Port 0 picks a free port on the loopback address.
    server.start(InetAddress.getByName("127.0.0.1"), 0);
    // One queued response is enough for the single call each test makes.
    server.enqueue(new MockResponse().setHeader("Pragma", "no-cache").setHeader("Cache-Control", "no-store"));
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  private static ShadowConnectivityManager network() {
    return shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
  }

  /**
   * A new client is built per call with no cache configured, so only the interceptor's header
   * rewriting is observed.
   */
  private Response call() throws Exception {
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(CacheInterceptorProvider.INSTANCE.createCacheInterceptor()).build();
    return client.newCall(new Request.Builder().url(server.url("/")).build()).execute();
  }

  @Test
  public void onlineResponsesExpireAtOnce() throws Exception {
    Response response = call();
    // Online, the no-store header is replaced, so the response may be cached but is stale at once.
    assertEquals("public ,max-age=0", response.header("Cache-Control"));
    assertNull(response.header("Pragma"));
    // Online, the outgoing request is left without a Cache-Control header.
    assertNull(server.takeRequest().getHeader("Cache-Control"));
  }

  @Test
  public void offlineRequestsAcceptStaleAndResponsesComeFromCache() throws Exception {
    // With no active network, NetworkUtil reports offline.
    network().setActiveNetworkInfo(null);
    Response response = call();
    // Offline, the request accepts a cached copy however stale. With no cache configured, the
    // server still answers.
    assertEquals("max-age=0, max-stale=31536000", server.takeRequest().getHeader("Cache-Control"));
    // The expected value is read from the configured maxStale, so it follows the config.
    assertEquals("public, only-if-cached, max-stale=" + ConfigManager.Companion.getInstance().getMaxStale(),
        response.header("Cache-Control"));
  }

  @Test
  public void networkUtilNeedsConfigAndAConnectedNetwork() throws Exception {
    // A network that is still connecting counts as not connected.
    network().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTING));
    assertFalse(NetworkUtil.INSTANCE.isNetworkConnected());
    // The static instance field is cleared by reflection to reach the not-initialised path. The
    // finally block restores it so later tests keep the config.
    Field instance = ConfigManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    Object config = instance.get(null);
    instance.set(null, null);
    try {
      assertEquals("ReqConfig is not init!",
          assertThrows(PushException.class, NetworkUtil.INSTANCE::isNetworkConnected).getMessage());
    } finally {
      instance.set(null, config);
    }
  }
}
