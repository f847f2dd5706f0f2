// Stand-in for GrowingIO's collection.Configuration (vds-android-agent); the options are not used.
package com.growingio.android.sdk.collection;

/**
 * Start options of the GrowingIO agent; each setter returns this for chaining.
 */
public class Configuration {

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setChannel(String channel) {
        return this;
    }
}
