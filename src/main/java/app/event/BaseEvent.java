package app.event;

/**
 * 基础事件
 */

public class BaseEvent {

}
