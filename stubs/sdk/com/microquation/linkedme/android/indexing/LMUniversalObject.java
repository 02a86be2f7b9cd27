// Stand-in for LinkedME deep links (not served): the content object a link points at.
package com.microquation.linkedme.android.indexing;

public class LMUniversalObject {
}
