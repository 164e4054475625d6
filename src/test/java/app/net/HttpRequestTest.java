package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import constraint.DownloadCallback;
import constraint.RequestCallback;
import download.DownloadInfo;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
  @Test
  public void fileRequestHoldsWhatItIsGiven() {
    DownloadCallback<DownloadInfo> listener = new DownloadCallback<DownloadInfo>() {};
    HttpRequest.FileRequest request =
        HttpRequest.Companion.fileRequest(listener).setFile("/d", "a.apk").setAutoRetry(false);
    request.setUrl("http://127.0.0.1/a.apk");
    assertSame(listener, request.getListener());
    assertEquals("/d", request.getFilePath());
    assertEquals("a.apk", request.getFileName());
    assertFalse(request.getAutoRetry());
    assertEquals("http://127.0.0.1/a.apk", request.getUrl());
  }

  @Test
  public void requestHoldsWhatItIsGiven() {
    RequestCallback<String> listener = new RequestCallback<String>() {};
    HttpRequest.GeneralRequest<String> request = HttpRequest.Companion.request(listener);
    assertNull(request.getWidth());
    request.addParam("k", 1).setSize(3, 4);
    request.addParam("k", 2);
    request.setClazz(String.class);
    assertSame(listener, request.getListener());
    assertEquals(2, request.getParams().get("k"));
    assertEquals(Integer.valueOf(3), request.getWidth());
    assertEquals(Integer.valueOf(4), request.getHeight());
    assertEquals(String.class, request.getClazz());
    assertEquals("close", request.getHeaders().get("Connection"));
  }
}
