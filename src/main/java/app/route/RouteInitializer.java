/*
 * Registers each deep-link handler under its pname key in the shared RouteRegistry map when the
 * module's onCreate runs, and offers a static entry that sends a link either through that registry
 * or to DeepLinkHandler. routeUri asks canHandle first, so adding a key to registerHandlers is
 * what moves links with that pname from the older dispatcher to the new handlers. Links only reach
 * the new handlers after onCreate has filled the map.
 */
package app.route;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.logger.IKLog;

import app.deeplink.DeepLinkHandler;
import app.route.deeplink.AudioRoomHandler;
import app.route.deeplink.ChargeHandler;
import app.route.deeplink.CpInviteRoute;
import app.route.deeplink.DiscoverRoute;
import app.route.deeplink.FriendRecallRoute;
import app.route.deeplink.MyOrderCenterRoute;
import app.route.deeplink.NobilityRoute;
import app.route.deeplink.OrderListRoute;
import app.route.deeplink.PersonalHomeHandler;
import app.route.deeplink.PrivateMsgHandler;
import app.route.deeplink.PrivateMsgListHandler;
import app.route.deeplink.TeenagerSettingRoute;
import app.route.deeplink.WebPageHandler;
import app.route.deeplink.ZmxyAuthHandler;
import app.ui.common.BaseModule;

public class RouteInitializer extends BaseModule {
    /**
     * Returns the chosen dispatcher's result. canHandle only checks that the pname is registered,
     * so route can still return false, for example for a link without the app scheme. That false
     * is returned as is, without trying DeepLinkHandler.
     */
    public static boolean routeUri(Context context, String uri, String from) {
        if (RouteRegistry.canHandle(uri)) {
            IKLog.i("dev:使用新统跳处理");
            return RouteRegistry.route(context, uri, from);
        } else {
            IKLog.i("dev:新统跳无法处理，使用旧统跳");
            return DeepLinkHandler.dispatch(context, uri, from);
        }
    }

    @Override
    public void attachBaseContext(@NonNull Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(@NonNull Application application) {
        super.onCreate(application);
        // Registration happens here, not in attachBaseContext, so any lookup made before onCreate
        // finds an empty map and falls back to DeepLinkHandler.
        registerHandlers();
    }

    /**
     * Keys must equal the pname query value exactly, and a repeated key keeps the later handler
     * because HashMap.put replaces it. Each handler instance created here is reused for every link
     * with its key, so the from and option fields that readParams sets carry over from one link to
     * the next.
     */
    public final void registerHandlers() {
        RouteRegistry.register("zmxy", new ZmxyAuthHandler());
        RouteRegistry.register("audioroom", new AudioRoomHandler());
        RouteRegistry.register("privatemsg", new PrivateMsgHandler());
        RouteRegistry.register("personalhome", new PersonalHomeHandler());
        RouteRegistry.register("charge", new ChargeHandler());
        RouteRegistry.register("web", new WebPageHandler());
        RouteRegistry.register("message", new PrivateMsgListHandler());
        RouteRegistry.register("invitefriend", new CpInviteRoute());
        RouteRegistry.register("userrecall", new FriendRecallRoute());
        RouteRegistry.register("noble", new NobilityRoute());
        RouteRegistry.register("order_center", new OrderListRoute());
        RouteRegistry.register("homeordercenter", new MyOrderCenterRoute());
        RouteRegistry.register("discover_second", new DiscoverRoute());
        //青少年模式设置页面
        RouteRegistry.register("teenager_setting", new TeenagerSettingRoute());
    }
}
