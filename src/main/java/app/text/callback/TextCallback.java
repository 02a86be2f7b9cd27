package app.text.callback;

/**
 * 文本回调接口
 */
public interface TextCallback {
    /**
     * 收到文本
     * @param text 文本内容
     */
    void onText(String text);
}
