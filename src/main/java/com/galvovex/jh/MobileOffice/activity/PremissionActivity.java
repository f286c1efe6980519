/*
 * Asks for permission to write external storage when the user taps the button in
 * activity_premission. If the request comes back denied, it shows a dialog telling the user to
 * turn on read/write access in the app's system settings, and the dialog's negative button closes
 * the screen. When the activity is rebuilt from saved state, it first launches a fresh copy of
 * itself in a cleared task.
 */
package com.galvovex.jh.MobileOffice.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galvovex.jh.MobileOffice.R;

public class PremissionActivity extends AppCompatActivity {

    /**
     * Request code sent with the storage permission request; onRequestPermissionsResult acts only
     * on results that carry this value.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0;
    private static final int REQUEST_PRE_SET = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is recreating this screen; starting a new instance
        // with NEW_TASK and CLEAR_TASK discards the existing task so the user lands on a freshly
        // created copy.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, PremissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        setContentView(R.layout.activity_premission);
        findViewById(R.id.bt_pression).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is made only while the permission is missing; once it is granted,
                // further taps do nothing.
                if (ContextCompat.checkSelfPermission(PremissionActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PremissionActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CAMERA_PERMISSION);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result array, which Android delivers when the request is interrupted, is
            // handled the same way as a refusal.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                openAppSetting();
            }
        }
    }

    /**
     * Builds and shows the settings hint dialog; only the negative button has an action, which
     * finishes this activity.
     */
    protected void openAppSetting() {
        new AlertDialog.Builder(this)
                .setTitle("在设置-应用-静海-权限中开启读写权限")
                .setMessage("去设置？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }
}
