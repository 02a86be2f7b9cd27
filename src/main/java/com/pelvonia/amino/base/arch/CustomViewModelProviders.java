/*
 * Returns a ViewModelProvider for a view whose context must be a BaseViewModelActivity. ViewModels
 * go into the hosted fragment's store when there is one, otherwise into the activity's, and are
 * created with the activity's shared factory.
 */
package com.pelvonia.amino.base.arch;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStores;

public class CustomViewModelProviders extends ViewModelProviders {

  public static ViewModelProvider of(View view) {
    Context context = view.getContext();
    // Throws ClassCastException when the context is a wrapper or another kind of activity.
    BaseViewModelActivity activity = (BaseViewModelActivity) context;
    BaseViewModelFragment fragment = activity.mFragment;
    ViewModelStore store = fragment != null ? ViewModelStores.of(fragment) : ViewModelStores.of(activity);
    return new ViewModelProvider(store, BaseViewModelFactory.getInstance((AppCompatActivity) context));
  }
}
