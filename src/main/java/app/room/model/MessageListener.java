package app.room.model;

/**
 * 类似于handler来传递消息
 */
@Deprecated
public interface MessageListener {
	 /**
     * 接收订阅的消息
     * @param type 消息类型
     * @param param0 参数
     * @param param1 参数
     * @param payload 任意的对象，对应不同的消息类型而定
     */
    void handleMessage(int type,int param0,int param1,Object payload);
}
