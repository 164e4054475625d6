// Stand-in for Google's FCM service behind firebase-messaging's FirebaseMessaging, which cannot be
// had here: a Robolectric shadow whose getInstance works without a FirebaseApp and whose getToken
// completes with a registration token derived from the app's package and ANDROID_ID.
package com.jallaza.testing.firebase;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** FCM registration of this app on this device. */
@Implements(value = FirebaseMessaging.class, isInAndroidSdk = false)
public class ShadowFirebaseMessaging {

  @Implementation
  protected static FirebaseMessaging getInstance() {
    return Shadow.newInstanceOf(FirebaseMessaging.class);
  }

  @Implementation
  protected Task<String> getToken() {
    Context context = RuntimeEnvironment.getApplication();
    String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // The task is returned already complete, with the same value for this package and ANDROID_ID;
    // the real token comes from the FCM backend.
    return Tasks.forResult("FCM" + UUID.nameUUIDFromBytes((context.getPackageName() + device).getBytes()));
  }
}
