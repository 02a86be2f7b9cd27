// Stand-in for RxPermissions 2 (not served): the headless fragment that asks the system and hands back the answers.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    interface ResultListener {
        void onResult(List<Permission> permissions);
    }

    private final List<ResultListener> pending = new ArrayList<>();

    void request(String[] permissions, ResultListener listener) {
        pending.add(listener);
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending.isEmpty()) return;
        List<Permission> results = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            results.add(new Permission(permissions[i], granted, !granted && shouldShowRequestPermissionRationale(permissions[i])));
        }
        // Answers go to the oldest waiting listener in this stub, unlike RxPermissions, which
        // routes each answer by permission name.
        pending.remove(0).onResult(results);
    }
}
