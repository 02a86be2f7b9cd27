// Stand-in for the QQ open SDK (not served): told how a QQ login or share went.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
