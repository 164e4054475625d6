/*
 * Turns a notification click, delivered as an Intent whose data URI carries a RenvivexExtras JSON
 * parameter, into a NOTIFICATION_OPENED broadcast inside the app, then closes itself. onCreate
 * passes the intent to handleIntent, which builds the extras bundle and hands it to
 * sendOpenedBroadcast.
 */
package com.renvivex.library.push.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.push.PushLog;

import org.json.JSONObject;

public class VendorRouteActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception from handleIntent, such as a JSON object lacking s_extras or msg_id or a
        // msg_id that is not a number, is only logged and no broadcast is sent. finish runs either
        // way, so the activity closes in both cases.
        try {
            handleIntent(getIntent());
        } catch (Exception e) {
            PushLog.debugThrowable(e);
        }
        finish();
    }

    private void handleIntent(Intent intent) throws Exception {
        if (null != intent) {
            Uri uri = intent.getData();
            PushLog.warn("uri : " + uri);
            if (null != uri) {
                String content = null;
                JSONObject obj = null;
                // A missing or malformed RenvivexExtras parameter leaves obj null. The broadcast is
                // then still sent, with a null extra and message id -1.
                try {
                    content = uri.getQueryParameter("RenvivexExtras");
                    obj = new JSONObject(content);
                } catch (Throwable e) {
                    PushLog.errorThrowable(e);
                }
                Bundle bundle = new Bundle();
                // For example, {"s_extras":"x","msg_id":"42"} yields extra x and message id 42;
                // the notification id is always 0 here.
                bundle.putString("extra_extra", null == obj ? null : obj.getString("s_extras"));
                bundle.putLong("extra_message_id", null == obj ? -1L : Long.parseLong(obj.getString("msg_id")));
                bundle.putInt("extra_notification_id", 0);
                bundle.putString("extra_manufacturer", "Manufacturer or FCM");
                sendOpenedBroadcast(this, bundle);
            }
        }
    }

    private void sendOpenedBroadcast(Context context, Bundle bundle) {
        String inboundMsgAction = "com.renvivex.library.push.intent.NOTIFICATION_OPENED";
        Intent i = new Intent(inboundMsgAction);
        i.putExtras(bundle);
        // setPackage limits delivery to receivers in this app's own package.
        i.setPackage(context.getPackageName());
        context.sendBroadcast(i);
        PushLog.warn("send inbound broadcast, action: " + inboundMsgAction + " , bundle: " + bundle);
    }
}
