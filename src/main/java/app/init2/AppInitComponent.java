/*
 * Application module that wires room and audio services into three startup stages, each calling
 * super first. onAttach registers RoomManager as the CreatorIdProvider, and onCreate hooks
 * AudioRoomTimer into the Application callbacks. onAppReady loads the feature switch configs,
 * turns on skill order notifications by default and, when a domain list is available, points
 * ZegoLiveRoom at the configured audio host.
 */
package app.init2;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galleza.common.network.domain.DomainManager;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.main.order.OrderRepository;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.zego.zegoliveroom.ZegoLiveRoom;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.ui.common.BaseModule;
import app.startup.ChannelManager;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.creator.CreatorIdProvider;
import app.tracking.AudioRoomTimer;

public class AppInitComponent extends BaseModule {
    @Override
    public void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        // Passed as a method reference, so RoomManager.ins() is not called at registration time.
        ServiceLocator.register(CreatorIdProvider.class, RoomManager::ins);
    }

    @Override
    public void onCreate(@NonNull Application app) {
        super.onCreate(app);
        AudioRoomTimer.getInstance().registerCallbacks(app);
    }

    @Override
    public void onAppReady(@NonNull Application app) {
        super.onAppReady(app);

        SwitchConfigManager switchConfigManager = SwitchConfigManager.INSTANCE;
        switchConfigManager.loadMsSwitchConfig();
        switchConfigManager.loadJlDataSwitch();
        switchConfigManager.loadSvgaSwitch();
        switchConfigManager.loadNormalSwitchConfig();
        //打开订单消息提示
        OrderRepository.INSTANCE.openSkillOrderNotificationByDefault();

        // An unavailable domain list or an empty host leaves the Zego configuration untouched;
        // test environments also toast the chosen host.
        if (DomainManager.getInstance().domainAvailable()) {
            String host = DomainManager.getInstance().getDomainForKey("ZegoAudioDomain");
            if (!TextUtils.isEmpty(host)) {
                ZegoLiveRoom.setConfig(host);
                IKLog.d("RoomComponent-onAppReady- ZegoLiveRoom.setConfig-zego:" + host);
                if (ChannelManager.isTestEnvironment()) {
                    ToastUtils.show(host + "");
                }
            }
        }
    }
}
