/*
 * Stand-in for umeng share's Config (no share service here): the mini program version type the caller reads
 * (0, the release version).
 */
package com.umeng.socialize;

public class Config {
    private static int MINITYPE = 0;

    public static int getMINITYPE() {
        return MINITYPE;
    }
}
