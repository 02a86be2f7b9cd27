/*
 * Payment view that can also show, hide or toggle a loading page.
 */
package pay.presenter;

public interface PayPageView extends PayView {

    // 显示加载页
    void showLoading();

    void setLoading(boolean loading);

    // 隐藏加载页
    void hideLoading();

}
