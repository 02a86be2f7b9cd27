/*
 * Seat view that is shown, hidden, bound to a live model and given an SvgaCallback.
 */
package app.live.svga;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public interface LinkSeatView {

    void show();

    void hide();

    void setLiveModel(LiveModel live);

    void setCallBack(SvgaCallback callback);

}
