// Stand-in for JPush (not served): a pass-through message.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
}
