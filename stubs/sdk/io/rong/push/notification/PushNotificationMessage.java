// Stand-in for the RongCloud IM SDK (not served): a pushed notification.
package io.rong.push.notification;

public class PushNotificationMessage {
}
