// Stand-in for Fabric's Kit (Fabric shut down in 2020 and its artifacts are not served): only the type Crashlytics extends.
package io.fabric.sdk.android;

public abstract class Kit {
}
