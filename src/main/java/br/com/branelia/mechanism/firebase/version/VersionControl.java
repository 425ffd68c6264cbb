/*
 * Mutable holder that pairs the app's current and latest versions with a VersionBlockMode, through
 * plain getters and setters and no logic of its own.
 */
package br.com.branelia.mechanism.firebase.version;

public class VersionControl {
    private Version currentAppVersion;
    private Version latestAppVersion;
    /**
     * Starts as UPDATED, while both versions start null until set.
     */
    private VersionBlockMode blockMode = VersionBlockMode.UPDATED;

    public Version getCurrentAppVersion() {
        return currentAppVersion;
    }

    public void setCurrentAppVersion(Version currentAppVersion) {
        this.currentAppVersion = currentAppVersion;
    }

    public Version getLatestAppVersion() {
        return latestAppVersion;
    }

    public void setLatestAppVersion(Version latestAppVersion) {
        this.latestAppVersion = latestAppVersion;
    }

    public VersionBlockMode getBlockMode() {
        return blockMode;
    }

    public void setBlockMode(VersionBlockMode blockMode) {
        this.blockMode = blockMode;
    }
}
