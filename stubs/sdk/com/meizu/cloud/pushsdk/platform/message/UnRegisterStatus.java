// Stand-in for Meizu push (not served): the answer to an unregistration.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
