// Stand-in for vivo push (not served): the app-side receiver base for vivo push broadcasts.
package com.vivo.push.sdk;

public abstract class OpenClientPushMessageReceiver extends PushMessageReceiver {
}
