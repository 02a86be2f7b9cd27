package app.login.misc;

/**
 * 登录相关模块的占位类，无实际逻辑。
 */
public class LoginPlaceholder {
}
