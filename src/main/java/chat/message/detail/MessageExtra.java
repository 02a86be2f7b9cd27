package chat.message.detail;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * Media details of a voice message: where the audio is (url) and its length (count).
 */
public class MessageExtra implements ProguardKeep {
    public String url;
    public int count;
}
