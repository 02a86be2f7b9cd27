package com.quavatro.cyvozo.common.widget.campaign.layoutmanager;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Settles a flung banner so that the page nearest the middle ends up centred.
 */
public class CenterSnapHelper extends LinearSnapHelper {
}
