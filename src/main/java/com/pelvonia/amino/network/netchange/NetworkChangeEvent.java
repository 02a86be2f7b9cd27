/*
 * Carries one flag, set at construction and never changed afterwards, telling listeners whether
 * the network is currently usable.
 */
package com.pelvonia.amino.network.netchange;

/**
 * 用于通知网络连接变化的事件：
 * 用户可根据返回值:网络是否可用{@code isNetworkEnable()}来进行相应的数据刷新或获取操作
 */
public class NetworkChangeEvent {
    private boolean mIsEnable;

    public NetworkChangeEvent(boolean isEnable) {
        this.mIsEnable = isEnable;
    }

    public boolean isNetworkEnable() {
        return this.mIsEnable;
    }
}
