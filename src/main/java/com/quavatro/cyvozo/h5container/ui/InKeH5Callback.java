package com.quavatro.cyvozo.h5container.ui;

/**
 * What the page clients report to the screen that shows the page.
 */
public interface InKeH5Callback {
    void onInitTitlebar();

    void onPageFinished();

    void onHideLoading();

    void onStartLoading();

    void onTitleChange(String title);

    void onFinish();

    void onProgressChanged(int newProgress);

    void onShowCloseBtn();
}
