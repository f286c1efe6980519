/*
 * Read-only view of one release, comparable so that ReleaseNotes can sort releases.
 */
package com.galvovex.location;

/**
 * 产品版本描述
 */
public interface VersionInfo extends Comparable<VersionInfo> {

    String getVersion();

    String getVersionType();

    String[] getVersionDescription();

    String[] getVersionErrors();
}
