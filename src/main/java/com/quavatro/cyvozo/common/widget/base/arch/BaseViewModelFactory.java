/*
 * ViewModel factory that builds each model through its public constructor taking an
 * ActivityEventListener. One static instance is cached for the most recent activity, held weakly,
 * and replaced whenever a different activity asks, so models receive the dispatcher of the
 * activity that created them. Activities that are not BaseViewModelActivity leave the controller
 * unset, and create fills in an EmptyEventListener.
 */
package com.quavatro.cyvozo.common.widget.base.arch;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.ui.swipeback.event.ActivityEventListener;
import app.ui.swipeback.event.EmptyEventListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

public class BaseViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public static BaseViewModelFactory instance;

    /**
     * Held weakly so the cached factory does not keep a finished activity alive.
     */
    public static WeakReference<Context> activityRef;

    public ActivityEventListener viewController;

    private BaseViewModelFactory() {
    }

    public static BaseViewModelFactory forFragment(Fragment fragment) {
        // The fragment must be attached to a FragmentActivity host for this cast.
        return forActivity((FragmentActivity) fragment.getContext());
    }

    // 每当Activity变化时重新创建工厂，并绑定该Activity的事件分发
    public static BaseViewModelFactory forActivity(FragmentActivity activity) {
        // A cleared reference returns null and so never matches, forcing a rebuild. Example:
        // activity A, then B, then A again creates three factories, each bound to the activity of
        // the moment.
        if (activityRef == null || activity != activityRef.get() || instance == null) {
            instance = new BaseViewModelFactory();
            activityRef = new WeakReference<>(activity);
            if (activity instanceof BaseViewModelActivity) {
                instance.viewController = ((BaseViewModelActivity) activity).getViewController();
            }
        }
        return instance;
    }

    public static BaseViewModelFactory forViewModelFragment(BaseViewModelFragment fragment) {
        // Uses the activity stored in onAttach, so the fragment must already be attached.
        return forActivity(fragment.activity);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (ViewModel.class.isAssignableFrom(modelClass)) {
            //noinspection TryWithIdenticalCatches
            try {
                if (viewController == null) {
                    viewController = new EmptyEventListener();
                }
                // A missing public constructor, or one that throws, surfaces as a RuntimeException
                // naming the class.
                return modelClass.getConstructor(ActivityEventListener.class)
                        .newInstance(viewController);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        } else {
            return super.create(modelClass);
        }
    }
}
