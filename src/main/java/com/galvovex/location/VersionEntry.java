package com.galvovex.location;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个版本的说明。排序时版本号大的在前，ReleaseNotes 的第0项即当前版本。
 */
class VersionEntry implements VersionInfo {
    private final String version;
    private final String type;
    private final List<String> descriptions = new ArrayList<String>();
    private final List<String> errors = new ArrayList<String>();

    VersionEntry(String version, String type) {
        this.version = version;
        this.type = type;
    }

    void addDescription(String description) {
        descriptions.add(description);
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getVersionType() {
        return type;
    }

    @Override
    public String[] getVersionDescription() {
        return descriptions.toArray(new String[0]);
    }

    @Override
    public String[] getVersionErrors() {
        return errors.toArray(new String[0]);
    }

    @Override
    public int compareTo(VersionInfo another) {
        return another.getVersion().compareTo(version);
    }
}
