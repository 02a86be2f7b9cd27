/*
 * Common contract for overlays that toggle visibility and expose the view to add.
 */
package com.pelvonia.amino.base.view;

import android.view.View;

public interface IBaseView {

  void show();

  void hide();

  View getView();
}
