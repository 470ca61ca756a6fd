/* Stand-in for Umeng's UMConfigure: an analytics service is not rebuilt, so every call does nothing. */
package com.umeng.commonsdk;

public class UMConfigure {

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }
}
