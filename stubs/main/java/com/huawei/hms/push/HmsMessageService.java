// Stand-in for Huawei HMS Push's HmsMessageService (HMS is not served by any registry): when HMS
// starts it (MESSAGING_EVENT), it hands the app's token to onNewToken.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

/** Receives HMS push events; subclasses override the callbacks. */
public class HmsMessageService extends Service {

  public void onNewToken(String token) {}

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    try {
      // Hands a token to onNewToken on every start whatever the intent, unlike HMS, which acts on
      // the intent it delivers.
      onNewToken(HmsInstanceId.getInstance(this).getToken(null, "HCM"));
    } catch (ApiException ignored) {
      // The stand-in's getToken does not fail.
    }
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
