// Stand-in for Meizu push (not served): the answer to turning push on or off.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
