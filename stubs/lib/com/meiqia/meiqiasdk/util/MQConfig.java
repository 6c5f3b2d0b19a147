// Stand-in for the Meiqia chat SDK's settings.
package com.meiqia.meiqiasdk.util;

public final class MQConfig {
    public static boolean isShowClientAvatar;
}
