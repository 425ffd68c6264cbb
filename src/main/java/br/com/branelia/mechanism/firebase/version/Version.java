package br.com.branelia.mechanism.firebase.version;

/**
 * An app version held by VersionControl. Nothing reads its parts yet.
 */
public class Version {
}
