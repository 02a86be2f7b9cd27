/*
 * Starts activities for a result and hands each result to the callback that asked for it.
 * startForResultCallback stores the callback in the results map under its hash code and sends that
 * same number as the request code. onActivityResult looks the code up, removes the entry, then
 * invokes the callback, so each registered callback fires at most once.
 */
package com.quavatro.cyvozo.photoselector.avoidonresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import app.core.common.photo.result.ActivityResults;

public class AvoidOnResultFragment extends Fragment {
    public SparseArray<ActivityResults.ResultCallback> results = new SparseArray<>();

    // The callback's hash code doubles as the request code.
    public void startForResultCallback(Intent intent, ActivityResults.ResultCallback callback) {
        this.results.put(callback.hashCode(), callback);
        this.startActivityForResult(intent, callback.hashCode());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code with no stored callback is ignored.
        ActivityResults.ResultCallback callback = this.results.get(requestCode);
        if (callback != null) {
            this.results.remove(requestCode);
            callback.handleResult(resultCode, data);
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the results map across configuration changes.
        this.setRetainInstance(true);
    }
}
