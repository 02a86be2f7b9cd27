// Stand-in for Meizu push (not served): the answer to an alias subscription.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
}
