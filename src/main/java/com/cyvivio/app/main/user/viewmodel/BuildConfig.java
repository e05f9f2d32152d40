package com.cyvivio.app.main.user.viewmodel;

/**
 * Build settings the login code reads: a release build of the plain (non-OEM) product, whose
 * channel is the last segment of the version name (APIConfig.getVersion()).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    /** Product name sent by the OEM login; empty for the plain product. */
    public static final String PRODUCT = "";
    /** Distribution channel sent with every login. */
    public static final String CHANNEL = "vivo";

    private BuildConfig() {
    }
}
