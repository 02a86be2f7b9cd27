/*
 * Handles "audioroom" links by opening AudioRoomActivity for the "audioliveid" room when a user is
 * logged in. It passes along the source and the sharer id taken from the link. The inherited
 * helpers getCommonValues and getUserIdFromLink run before the room check.
 */
package com.pelvonia.amino.util.route.child;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.util.route.Route;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.logger.IKLog;

public class AudioRoomRoute extends Route {
    public static final String PNAME = "audioroom";
    private static final String HOME = "home";
    private static final String FINAL_PAGE = "finalpage";
    
    @Override
    public void handle(Context context, Uri uri, Object from) {
    
        IKLog.i("zhr:进入跳转房间逻辑");
    
        // Called first, before mStrFrom is read when the activity starts.
        getCommonValues(uri, from);
        
        //判断直播间
        String roomId = uri.getQueryParameter("audioliveid");
        //根据uid跳转直播间
        String userIdFromlink = uri.getQueryParameter("audiouser");

        getUserIdFromLink(userIdFromlink);
        
        // With no room id or no logged-in user nothing opens, yet handleRoute still reports true.
        if (!TextUtils.isEmpty(roomId) && UserManager.ins().isUserLoggedIn()){
    
            uri.getQueryParameter(FINAL_PAGE);

            int shareUid = 0;
            // A missing or non-numeric share_uid falls back to 0. Integer.parseInt(null) also
            // throws NumberFormatException, so an absent parameter takes the same path.
            try {
                shareUid = Integer.parseInt(uri.getQueryParameter("share_uid"));
            } catch (NumberFormatException e) {
                shareUid = 0;
            }

            AudioRoomActivity.start(context,roomId,FromEntityConfig.INSTANCE.fromValue(mStrFrom),shareUid);
            return;
        }
    }
}
