package core.framework.app.widget.wheel.support;

import com.quavatro.cyvozo.common.widget.wheel.WheelView;

/**
 * Told each time a wheel's current item changes.
 */
public interface WheelChangingListener {

    void onChanging(WheelView wheel, int oldValue, int newValue);
}
