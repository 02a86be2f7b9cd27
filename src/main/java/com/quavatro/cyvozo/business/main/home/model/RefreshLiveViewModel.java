/*
 * Android ViewModel with no fields; its constructor creates a MutableLiveData without keeping it.
 */
package com.quavatro.cyvozo.business.main.home.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class RefreshLiveViewModel extends ViewModel {
  public RefreshLiveViewModel() {
    new MutableLiveData<>();
  }
}
