// Stand-in for Meizu push (not served): the answer to a tag subscription.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
