/*
 * Contract for one audio seat view: read and replace its AudioLinkInfo, and set its status, mute
 * value, mic-leave seconds, love value and label, emoji, seat index and live model.
 */
package f.n.c.y.a.friend.seat;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.render.EmojiEntity;

public interface AudioSeatView {
    AudioLinkInfo getLinkInfo();

    void setLinkInfo(AudioLinkInfo info);

    void setStatus(boolean active);

    void setMute(int muteValue);

    void setMicLeave(int secondsLeft);

    void setLoveValue(int value);

    void setLoveLabel(int labelId);

    void showEmoji(EmojiEntity emojiEntity);

    void setSeatIndex(int seatIndex);

    void setLiveModel(LiveModel live);
}
