/*
 * Contract for error overlays that can be shown plainly or with a size and error type, and that
 * accept a retry listener. The nested IntDefs have source retention only, so they constrain
 * arguments during lint checks while the values stay plain ints.
 */
package com.pelvonia.amino.base.view;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IBaseErrorView extends IBaseView {

  @IntDef({ErrorViewSize.SIZE_SMALL, ErrorViewSize.SIZE_LARGE})
  @Retention(RetentionPolicy.SOURCE)
  @interface ErrorViewSize {

    int SIZE_SMALL = 1;
    int SIZE_LARGE = 2;
  }

  @IntDef({ErrorType.NET_ERROR, ErrorType.DATA_ERROR, ErrorType.DATA_EMPTY})
  @Retention(RetentionPolicy.SOURCE)
  @interface ErrorType {

    int NET_ERROR = 0;
    int DATA_ERROR = 1;
    int DATA_EMPTY = 2;
  }

  void show(@ErrorViewSize int size, @ErrorType int errorType);

  void show();

  void setBaseRootListener(IBaseRootListener listener);
}
