package com.quavatro.cyvozo.business.imchat.manager;

import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageAudioContent;
import com.quavatro.cyvozo.business.imchat.utils.upload.QueenUploadManager;
import com.quavatro.cyvozo.business.imchat.utils.upload.UploadAudioModel;

import rx.Observable;

/**
 * Uploads a recorded voice message before it is sent.
 */
public class IMChatVoiceManager {

    /**
     * Emits a content whose audio url is the uploaded file's url ("" when the upload answered
     * without one).
     */
    public static Observable<IMChatContent> uploadVoice(String localurl) {
        return QueenUploadManager.getInstance().uploadVoice(new UploadAudioModel(localurl)).map(rsp -> {
            IMChatContent content = new IMChatContent();
            content.audio_content = new IMChatMessageAudioContent();
            content.audio_content.localurl = localurl;
            content.audio_content.url = QueenUploadManager.getInstance().getUploadResultUrl(rsp);
            return content;
        });
    }
}
