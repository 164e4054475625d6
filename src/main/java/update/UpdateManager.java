/*
 * Checks the update server for a newer build, downloads its APK and installs it. checkUpdate sends
 * the installed version code. When the answer has hasUpdate set, it stores the result in the
 * shared volatile updateInfo and then calls back. download depends on that stored value and
 * reports an error when no check has found an update. download passes the body through
 * withProgress into the cache file named by getApkPath, then hands that file to
 * requestInstallPermission, which installs it or opens the settings screen. Both network calls use
 * one OkHttpClient and report on OkHttp's callback threads.
 */
package update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jallaza.ota.bean.UpdateAppInfo;

import java.io.File;
import java.io.IOException;

import callback.DownloadListener;
import config.ConfigManager;
import download.DownloadInfo;
import download.FileDownloader;
import error.ErrorInfo;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

/**
 * App update: asks the update server for a newer version, downloads its APK and installs it.
 * The check is {@code GET <base url>/update?package=<package name>&versionCode=<version code>},
 * answered with the JSON form of {@link UpdateAppInfo} ({@code hasUpdate}, {@code downloadUrl}...).
 */
public final class UpdateManager {
    /** Request code of the "install unknown apps" settings screen. */
    public static final int INSTALL_PERMISSION_REQUEST = 102;
    /**
     * The name is fixed, so each download replaces the same file in the cache directory.
     */
    private static final String APK_NAME = "update.apk";
    /**
     * The check and the download share this client's connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /** The update found by the last check; download() fetches its APK. */
    private static volatile UpdateAppInfo updateInfo;

    /**
     * The class has only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private UpdateManager() {
    }

    /** Results of {@link #checkUpdate}, called on a network thread. */
    public interface Callback {
        /**
         * Not called by checkUpdate: nothing is downloaded at check time, so the install
         * permission is asked for once {@link #download} has saved the APK.
         */
        void onPermissionNeeded();

        void onRequestFail();

        void onUpdateAvailable(UpdateAppInfo updateInfo);
    }

    /**
     * Every failure path ends in onRequestFail, while an answer whose hasUpdate is false calls no
     * callback method at all.
     */
    public static void checkUpdate(Callback callback) {
        Context context = ConfigManager.Companion.config().getContext();
        HttpUrl url;
        try {
            // getLongVersionCode includes versionCodeMajor in the high 32 bits, so the server gets
            // the full version on every API level.
            long versionCode = PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
            // HttpUrl.get throws IllegalArgumentException for a malformed or non-http(s) base URL,
            // and the catch below reports that as onRequestFail.
            url = HttpUrl.get(ConfigManager.Companion.getInstance().getBaseUrl()).newBuilder()
                    .addPathSegment("update")
                    .addQueryParameter("package", context.getPackageName())
                    .addQueryParameter("versionCode", String.valueOf(versionCode))
                    .build();
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            // No request is sent when the URL cannot be built.
            callback.onRequestFail();
            return;
        }
        // enqueue runs the call on OkHttp's dispatcher, so the methods below are invoked off the
        // main thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onRequestFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // info stays null for a non-2xx status, an unreadable body, malformed JSON or an
                // empty body, for which Gson returns null. All of these end in onRequestFail.
                UpdateAppInfo info = null;
                // try-with-resources closes the response on every path, which releases its
                // connection.
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        info = new Gson().fromJson(r.body().string(), UpdateAppInfo.class);
                    }
                } catch (IOException | JsonParseException ignored) {
                }
                if (info == null) {
                    callback.onRequestFail();
                } else if (info.hasUpdate) {
                    // The update is stored before the callback, so a download started from
                    // onUpdateAvailable already sees it.
                    updateInfo = info;
                    callback.onUpdateAvailable(info);
                }
            }
        });
    }

    /**
     * Downloads the APK of the update found by the last check to {@link #getApkPath()}, then
     * installs it (asking for the install permission first when needed).
     */
    public static void download(Activity activity, DownloadListener listener) {
        // The field is read once into a local, so a check that finishes meanwhile cannot swap the
        // update between the null test and the request.
        UpdateAppInfo info = updateInfo;
        if (info == null) {
            listener.onError(new ErrorInfo(-1, "no update to download"));
            return;
        }
        File apk = new File(getApkPath());
        // saveResponse appends to an existing file, so an earlier APK is removed first.
        apk.delete();
        client.newCall(new Request.Builder().url(info.downloadUrl).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures carry code -1 and OkHttp's message. HTTP errors below carry
                // the status code instead, e.g. 404 with its reason phrase.
                listener.onError(new ErrorInfo(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                DownloadInfo saved;
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        listener.onError(new ErrorInfo(r.code(), r.message()));
                        return;
                    }
                    // The try block closes the response only after saveResponse returns, so the
                    // wrapped body can still be read while progress is reported.
                    saved = FileDownloader.INSTANCE.saveResponse(withProgress(r.body(), listener),
                            info.downloadUrl, apk.getParent(), apk.getName());
                }
                // A result that is not marked finished stops here, with no onComplete and no
                // install.
                if (!saved.isFinish()) {
                    listener.onError(new ErrorInfo(-1, "APK not saved"));
                    return;
                }
                listener.onComplete(saved);
                // The install step uses the same path the APK was saved to, and runs only after
                // onComplete.
                requestInstallPermission(activity, apk.getPath());
            }
        });
    }

    /** Reports each whole percent reached while the body is read. */
    private static ResponseBody withProgress(ResponseBody body, DownloadListener listener) {
        // contentLength is -1 when the server sends no length, and then progress is never reported
        // because total > 0 fails.
        long total = body.contentLength();
        ForwardingSource counting = new ForwardingSource(body.source()) {
            private long read;
            // percent starts at -1, so the first bytes always report, even when they come to 0
            // percent.
            private long percent = -1;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                // read advances only when n and total are both positive, because && stops early.
                // With total 200, reading 50 bytes gives 25 > -1 and reports 25. One more byte
                // gives 51*100/200 = 25, so nothing is reported until 52 bytes reach 26. End of
                // stream (-1) passes through unchanged.
                if (n > 0 && total > 0 && (read += n) * 100 / total > percent) {
                    percent = read * 100 / total;
                    listener.onProgress(percent);
                }
                return n;
            }
        };
        // The new body keeps the original content type and length around the counting source.
        return ResponseBody.create(Okio.buffer(counting), body.contentType(), total);
    }

    /**
     * The path is resolved from the configured context's cache directory on every call, so
     * download and install refer to the same file.
     */
    public static String getApkPath() {
        return new File(ConfigManager.Companion.config().getContext().getCacheDir(), APK_NAME).getPath();
    }

    /** Opens the system installer on the APK, shared through the app's FileProvider. */
    public static void installApk(Activity activity, String apkPath) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(apkPath));
        // The read grant lets the installer open the content URI.
        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /**
     * Installs the APK when this app may install packages; otherwise opens the "install unknown
     * apps" screen, whose result comes back with {@link #INSTALL_PERMISSION_REQUEST}.
     */
    public static void requestInstallPermission(Activity activity, String apkPath) {
        // When installs are already allowed, the APK installs at once and the settings screen is
        // never shown.
        if (canInstall(activity)) {
            installApk(activity, apkPath);
            return;
        }
        // The package: URI opens this app's own entry. Nothing here installs after the screen
        // returns; the result arrives in the activity under INSTALL_PERMISSION_REQUEST.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName())), INSTALL_PERMISSION_REQUEST);
    }

    private static boolean canInstall(Context context) {
        // Before Android O there is no per-app install permission to check, and
        // canRequestPackageInstalls exists only from O on.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getPackageManager().canRequestPackageInstalls();
    }
}
