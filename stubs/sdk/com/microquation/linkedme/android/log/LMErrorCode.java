// Stand-in for LinkedME deep links (not served): why a deep link could not be resolved.
package com.microquation.linkedme.android.log;

public class LMErrorCode {
}
