/*
 * Checks that the file and general request builders return what was set on them, plus the header
 * they add on their own.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
  public void buildersHoldWhatTheyAreGiven() {
    DownloadCallback<DownloadInfo> fileListener = new DownloadCallback<DownloadInfo>() {};
    HttpRequest.FileRequest file = HttpRequest.Companion.fileRequest(fileListener).setFile("/d", "a.apk").setAutoRetry(false);
    file.setUrl("http://127.0.0.1/a.apk");
    assertSame(fileListener, file.getListener());
    // Path, name and URL are joined with slashes, so one assertion covers all three.
    assertEquals("/d/a.apk/http://127.0.0.1/a.apk", file.getFilePath() + "/" + file.getFileName() + "/" + file.getUrl());
    assertFalse(file.getAutoRetry());

    RequestCallback<String> listener = new RequestCallback<String>() {};
    HttpRequest.GeneralRequest<String> request = HttpRequest.Companion.request(listener);
    request.addParam("k", 1).setSize(3, 4);
    // A repeated key replaces the earlier value, so k ends as 2.
    request.addParam("k", 2);
    assertSame(listener, request.getListener());
    assertEquals(2, request.getParams().get("k"));
    // setSize(3, 4) puts 3 in width.
    assertEquals(Integer.valueOf(3), request.getWidth());
    // Connection: close is present although no header was set, so the builder adds it itself.
    assertEquals("close", request.getHeaders().get("Connection"));
  }
}
