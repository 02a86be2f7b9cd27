/*
 * Lifecycle component that fills the RouterCenter table when the app is created, and offers a
 * guarded entry point for links. Registration must happen before parseLinkToDestination can
 * succeed, because canHandle looks only at pnames already registered.
 */
package com.pelvonia.amino.util.route;

import android.app.Application;
import android.content.Context;

import com.pelvonia.amino.component.ComponentLifeCycle;
import com.pelvonia.amino.util.route.child.AudioRoomRoute;
import com.pelvonia.amino.util.route.child.PrivateMsgRoute;
import com.pelvonia.amino.util.route.child.WebRoute;
import com.pelvonia.amino.util.route.child.ZhiMaCreditRoute;
import com.quavatro.cyvozo.logger.IKLog;

import app.route.RouteInitializer;

/**
 * 跳转路由组件，新增跳转逻辑或者修改跳转就这个文件夹下添加实现及可
 */
public class RouterComponent extends ComponentLifeCycle {
    
    @Override
    public void onAppAttach(Context context) {
        super.onAppAttach(context);
    }
    
    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        // The local routes are registered before RouteInitializer runs.
        registerRoute();
        new RouteInitializer().onCreate(app);
    }
    
    private void registerRoute(){
        RouterCenter.registerRoute(ZhiMaCreditRoute.PNAME, new ZhiMaCreditRoute());
        RouterCenter.registerRoute(WebRoute.PNAME, new WebRoute());
        RouterCenter.registerRoute(AudioRoomRoute.PNAME,new AudioRoomRoute());
        // Registered under a literal key, unlike the other routes, which use their PNAME
        // constants.
        RouterCenter.registerRoute("privatemsg",new PrivateMsgRoute());
    }
    
    
    public static boolean parseLinkToDestination(Context context, String link, String from) {
        // canHandle accepts any registered pname. RouterCenter then also demands a context and the
        // starstar scheme, so either check can still give false.
        if (RouterCenter.canHandle(link)) {
            IKLog.i("zhr:使用新统跳处理");
            return RouterCenter.parseLinkToDestination(context, link, from);
        }
        return false;
    }
    
}
