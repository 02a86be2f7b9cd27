package com.pelvonia.amino.network.netchange;

/**
 * 网络状态变化的消息
 */

public class NetworkStateChangeEvent {
}
