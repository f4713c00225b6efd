package com.seltalio.host.doctor_assistant;

/**
 * What the Android build generates for the app (the Maven build here does not): whether this is a
 * debug build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
