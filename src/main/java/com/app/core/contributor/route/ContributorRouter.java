package com.app.core.contributor.route;

import android.content.Context;

import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel;

/**
 * Opens a gift contributor's home page, from the contributor list (from "8"); hidden contributors
 * are not opened.
 */
public class ContributorRouter {

    public static void openContributor(Context context, GiftContributorModel contributor) {
        if (contributor == null || contributor.user == null || contributor.user.hidden == 1) {
            return;
        }
        DMGT.openUserHomeFrom(context, contributor.user.id, "8");
    }
}
