/*
 * Static release history: the static initializer builds one entry and sorts the list, and
 * getVersion and getReleaseInfo treat index 0 of the sorted list as the current version. The
 * accessors read one VersionInfo field by index and throw IndexOutOfBoundsException outside 0 to
 * getVersionCount()-1.
 */
package com.galvovex.location;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 产品版本说明描述
 */
public class ReleaseNotes {

    private static final ArrayList<VersionInfo> versions = new ArrayList<VersionInfo>();

    static {
        //v1.0.0.201408061400
        VersionEntry v1 = new VersionEntry("v1.0.0.201408061400", "beta");
        v1.addDescription("发布新版本，包括如下功能：");
        v1.addDescription("1、GPS定位");
        v1.addDescription("2、基站定位");
        v1.addDescription("3、Wifi定位");
        v1.addDescription("4、位置上报");
        v1.addDescription("5、位置纠偏");
        versions.add(v1);

        // Sorting uses VersionInfo.compareTo, so that ordering decides which entry sits at index
        // 0.
        Collections.sort(versions);
    }

    /**
     * Builds plain text with CRLF line endings. Each version gives a line "version type" followed
     * by its descriptions numbered from 1, as "[1]…" then "[2]…". latestOnly true prints only
     * index 0. false prints every version, marks index 0 as current, and adds an extra "\r\n\r\n"
     * between versions but not after the last. A null latestOnly throws NullPointerException on
     * unboxing.
     */
    public static String getReleaseInfo(Boolean latestOnly) {
        StringBuffer sb = new StringBuffer("");
        if (latestOnly) {// top 1 only
            VersionInfo v1 = versions.get(0);
            sb.append(v1.getVersion() + " " + v1.getVersionType());
            sb.append("\r\n");
            for (int i = 0, j = v1.getVersionDescription().length; i < j; i++) {
                sb.append("[").append(i + 1).append("]").append(v1.getVersionDescription()[i]);
                sb.append("\r\n");
            }

        } else {// all
            int c = versions.size();
            for (int q = 0; q < c; q++) {
                VersionInfo vq = versions.get(q);
                sb.append(vq.getVersion() + " " + vq.getVersionType());
                if (q == 0) {
                    sb.append("(*当前版本*)");
                }
                sb.append("\r\n");
                for (int i = 0, j = vq.getVersionDescription().length; i < j; i++) {
                    sb.append("[").append(i + 1).append("]").append(vq.getVersionDescription()[i]);
                    sb.append("\r\n");
                }

                if (q != c - 1) {
                    sb.append("\r\n\r\n");
                }
            }
        }

        return sb.toString();
    }

    public static String getVersion() {
        return versions.get(0).getVersion();
    }

    public static int getVersionCount() {
        return versions.size();
    }

    public static String getVersion(int index) {
        return versions.get(index).getVersion();
    }

    public static String[] getVersionDescription(int index) {
        return versions.get(index).getVersionDescription();
    }

    public static String getVersionType(int index) {
        return versions.get(index).getVersionType();
    }

    public static String[] getVersionErrors(int index) {
        return versions.get(index).getVersionErrors();
    }

}
