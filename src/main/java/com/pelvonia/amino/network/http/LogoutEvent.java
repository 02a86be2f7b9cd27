package com.pelvonia.amino.network.http;

/**
 * 登出事件
 */
public class LogoutEvent {
}
