// Stand-in for RxPermissions 2 (not served): reports each permission as granted when ContextCompat.checkSelfPermission
// says so, else asks the system through a headless fragment of the activity and reports the answer.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Requests are checked and asked only when the Observable is subscribed; when every name is
 * already granted, the answers come at once and the system is not asked.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The helper fragment is attached to the host activity's fragment manager here, whereas
     * RxPermissions attaches it to this fragment's child fragment manager.
     */
    public RxPermissions(Fragment fragment) {
        this(fragment.requireActivity());
    }

    /** One answer: true only when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(permission -> permission.granted).toObservable();
    }

    /** One Permission per name, in the order asked. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            Map<String, Permission> results = new LinkedHashMap<>();
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    results.put(name, new Permission(name, true, false));
                } else {
                    results.put(name, null);
                    missing.add(name);
                }
            }
            if (missing.isEmpty()) {
                for (Permission permission : results.values()) emitter.onNext(permission);
                emitter.onComplete();
                return;
            }
            fragment().request(missing.toArray(new String[0]), answers -> {
                for (Permission answer : answers) results.put(answer.name, answer);
                for (Map.Entry<String, Permission> entry : results.entrySet()) {
                    emitter.onNext(entry.getValue() != null ? entry.getValue() : new Permission(entry.getKey(), false, false));
                }
                emitter.onComplete();
            });
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
