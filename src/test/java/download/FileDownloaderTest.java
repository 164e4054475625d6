/*
 * Tests FileDownloader's helpers for resumable downloads. They read a remote file's size and name,
 * set progress from a partial file already on disk, and append a response body to that file. Files
 * live in a JUnit TemporaryFolder, always under the name a.apk.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
  @Rule public final TemporaryFolder tmp = new TemporaryFolder();
  private final FileDownloader downloader = FileDownloader.INSTANCE;

  private File write(String content) throws Exception {
    File file = new File(tmp.getRoot(), "a.apk");
    Files.write(file.toPath(), content.getBytes());
    return file;
  }

  @Test
  public void createInfoReadsContentLengthOrMinusOne() throws Exception {
    MockWebServer server = new MockWebServer();
    server.start(InetAddress.getByName("127.0.0.1"), 0);
    server.enqueue(new MockResponse().setBody("12345"));
    // The three replies give Content-Length 5, a chunked body with no length, and an empty body.
    // Only the first is expected to yield a total; the other two give -1.
    server.enqueue(new MockResponse().setChunkedBody("12345", 2));
    server.enqueue(new MockResponse());
    String url = server.url("/d/app.apk").toString();
    DownloadInfo info = downloader.createInfo(url);
    assertEquals(5, info.getTotal());
    // The name is taken from the last slash on, so it keeps the leading slash.
    assertEquals("/app.apk", info.getFileName());
    assertEquals(-1, downloader.createInfo(url).getTotal());
    assertEquals(-1, downloader.createInfo(url).getTotal());
    server.shutdown();
  }

  @Test
  public void updateInfoKeepsPartialFileOnlyWhenRecreating() throws Exception {
    String dir = tmp.getRoot().getPath();
    DownloadInfo info = new DownloadInfo("u", 10, 0, "", "", false);
    write("abc");
    // A 3-byte partial file under the 10-byte total is kept as progress 3 when the flag is true.
    // With false, progress is 0, and a file already at the full 10 bytes also restarts at 0.
    assertEquals(3, downloader.updateInfo(info, dir, "a.apk", true).getProgress());
    assertEquals(0, downloader.updateInfo(info, dir, "a.apk", false).getProgress());
    write("0123456789");
    assertEquals(0, downloader.updateInfo(info, dir, "a.apk", true).getProgress());
  }

  @Test
  public void saveResponseAppendsToPartialFile() throws Exception {
    File file = write("abc");
    DownloadInfo saved = downloader.saveResponse(
        ResponseBody.create("def", (MediaType) null), "u", tmp.getRoot().getPath(), "a.apk");
    assertTrue(saved.isFinish());
    assertEquals(6, saved.getTotal());
    assertEquals("abcdef", new String(Files.readAllBytes(file.toPath())));
  }
}
