package com.galvovex.location;

import java.math.BigInteger;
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
        return compareVersions(another.getVersion(), version);
    }

    private static int compareVersions(String a, String b) {
        // Versions look like "v1.0.0.201408061400"; the leading "v" is not part of the number.
        String[] pa = a.replaceFirst("^[vV]", "").split("\\.");
        String[] pb = b.replaceFirst("^[vV]", "").split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                c = new BigInteger(x).compareTo(new BigInteger(y));
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
