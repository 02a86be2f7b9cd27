package com.pelvonia.amino.connection.core.handler.ua;

/**
 * 表示登陆事件已经成功
 */
public class LoginSuccessEvent { }
