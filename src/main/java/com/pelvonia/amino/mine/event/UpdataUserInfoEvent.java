package com.pelvonia.amino.mine.event;

/**
 * 更新个人信息
 */

public class UpdataUserInfoEvent {
}
