package app.main.core.business.room.sdk.event;

import com.quavatro.cyvozo.business.audio.room.entity.SDKStreamResult;

import java.util.List;

/** Posted for an "sdk" push: the stream results the push carries. */
public class SdkPushEvent {
    public final List<SDKStreamResult> info;

    public SdkPushEvent(List<SDKStreamResult> info) {
        this.info = info;
    }
}
