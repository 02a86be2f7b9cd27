package app.core.common.widget.view.wheel;

import com.quavatro.cyvozo.common.widget.wheel.WheelView;

/**
 * The older form of the wheel's change listener; the wheel tells it through onChanging.
 */
public interface WheelChangingListener extends core.framework.app.widget.wheel.support.WheelChangingListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);

    @Override
    default void onChanging(WheelView wheel, int oldValue, int newValue) {
        onChanged(wheel, oldValue, newValue);
    }
}
