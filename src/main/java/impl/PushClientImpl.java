/*
 * Subclass of PushManager2 whose only member is a constructor taking a Context and a package name.
 */
package impl;

import android.content.Context;

import pushclient.PushManager2;

/**
 * 默认的推送客户端，每个包名一个（见 PushManager2.getInstanceForPackage）。
 */
public class PushClientImpl extends PushManager2 {

    public PushClientImpl(Context context, String packageName) {
    }
}
