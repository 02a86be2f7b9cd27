package com.pelvonia.amino.connection.core.handler.sa.subscribe;

/**
 * 订阅事件已成功
 */
public class SubscribeSuccessEvent { }
