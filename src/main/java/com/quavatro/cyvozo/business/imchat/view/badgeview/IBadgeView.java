/*
 * Badge setters for colour, count, visibility and top or right padding, each returning
 * IMChatBadgeViewUtil so calls can be chained.
 */
package com.quavatro.cyvozo.business.imchat.view.badgeview;

public interface IBadgeView {

    IMChatBadgeViewUtil setBadgeColor(int badgeColor);

    IMChatBadgeViewUtil setBadgeCount(int badgeCount);

    IMChatBadgeViewUtil setBadgeShown(boolean show);

    IMChatBadgeViewUtil setmDefaultTopPadding(int defaultTopPadding);

    IMChatBadgeViewUtil setmDefaultRightPadding(int defaultRightPadding);
}
