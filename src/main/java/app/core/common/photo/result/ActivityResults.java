package app.core.common.photo.result;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.quavatro.cyvozo.photoselector.avoidonresult.AvoidOnResultFragment;

/**
 * Starts an activity for its result without the caller overriding onActivityResult: a headless
 * AvoidOnResultFragment added to the activity receives the result and hands it to the callback.
 */
public class ActivityResults {

    private static final String TAG = "AvoidOnResultFragment";

    public interface ResultCallback {
        void handleResult(int resultCode, Intent data);
    }

    public static void startForResult(Activity activity, Intent intent, ResultCallback callback) {
        FragmentManager manager = activity.getFragmentManager();
        AvoidOnResultFragment fragment = (AvoidOnResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new AvoidOnResultFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment.startForResultCallback(intent, callback);
    }
}
