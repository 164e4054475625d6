package config;

import com.renvivex.imsdk.common.Platform;

/**
 * IM SDK 配置。
 */
public class ImConfig {

    /**
     * 本端平台
     */
    public static Platform getPlatform() {
        return Platform.ANDROID;
    }
}
