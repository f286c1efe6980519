package com.galvovex.jh.MobileOffice.utils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

    private static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * 申请尚未获得的运行时权限
     */
    public void SetPermission(String[] permissions, Activity activity) {
        List<String> lack = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionUtil.lackPermission(activity, permission)) {
                lack.add(permission);
            }
        }
        if (!lack.isEmpty()) {
            ActivityCompat.requestPermissions(activity, lack.toArray(new String[lack.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * ScrollView中的ListView按全部子项设置高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
