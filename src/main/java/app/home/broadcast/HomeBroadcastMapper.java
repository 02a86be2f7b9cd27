/*
 * Passes a broadcast response through unchanged after checkSuccess. In reloadAll's map step, a
 * failed response becomes a RuntimeException that reaches the subscriber's onError. The shared
 * INSTANCE holds no state.
 */
package app.home.broadcast;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import rx.functions.Func1;

/**
 * 首页广播：结果映射器（静态单例复用）。
 * - 成功直接透传实体，失败抛出运行时异常，由 onError 处理。
 */
public final class HomeBroadcastMapper implements Func1<HomeBroadcastContentModel, HomeBroadcastContentModel> {
    public static final HomeBroadcastMapper INSTANCE = new HomeBroadcastMapper();
    @Override
    public HomeBroadcastContentModel call(HomeBroadcastContentModel receive) {
        HomeBroadcastRepository.checkSuccess(receive);
        return receive;
    }
}
