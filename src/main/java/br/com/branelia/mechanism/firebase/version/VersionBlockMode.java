/*
 * Enumerates the three modes a VersionControl can hold, UPDATED by default.
 */
package br.com.branelia.mechanism.firebase.version;

public enum VersionBlockMode {
    UPDATED, WARNING, BLOCK
}
