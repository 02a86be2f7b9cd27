/*
 * Exposes the chat data layer through one lazily created instance. Apart from getInstance, each
 * method forwards to the ChatDataCenter singleton, so callers keep no data state of their own.
 * Network work is passed in as Func1 request functions, and results come back through Action1
 * callbacks or the SendMessageCallback and DelectMessageCallback interfaces declared at the end of
 * the class. release clears both ChatDataCenter and ChatMsgBlockManager, and onLogout runs that
 * release before asking ChatDataCenter to log out.
 */
package com.ralmevia.chatdata;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.param.ChatContactGetParam;
import com.ralmevia.chatdata.param.ChatMsgHistoryGetParam;
import com.ralmevia.chatdata.param.NewMessageGetParam;
import com.ralmevia.chatdata.param.SendMessageAgainParam;
import com.ralmevia.chatdata.param.SendMessageParam;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The shared instance does not fix MESSAGE and CONTACT, because getInstance returns the raw type.
 * Callers choose the type arguments at each use, and those conversions are unchecked.
 */
public class ChatDataCenterManager<MESSAGE extends IChatMessage, CONTACT extends IChatContact>{

    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * lock in getInstance.
     */
    private volatile static ChatDataCenterManager instance;

    /**
     * Double-checked locking: the unlocked check avoids taking the lock after creation, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ChatDataCenterManager getInstance() {
        if (instance == null) {
            synchronized (ChatDataCenterManager.class) {
                if (instance == null) {
                    instance = new ChatDataCenterManager();
                }
            }
        }
        return instance;
    }

    /**
     * Installs the parser on ChatDataCenter; this manager keeps no reference to it.
     */
    public void setChatJsonParser(ChatJsonParser chatJsonParser) {
        ChatDataCenter.getInstance().setChatJsonParser(chatJsonParser);
    }

    /**
     * getContactNet builds the network request from a ChatContactGetParam, and setLoginStatus is
     * handed over together with it to ChatDataCenter.getAllContactDataRepeat.
     */
    public Observable<List<CONTACT>> getAllContactData(Func1<ChatContactGetParam,Observable<List<CONTACT>>> getContactNet,
                                                          Action1<List<CONTACT>> setLoginStatus){
        return ChatDataCenter.getInstance().getAllContactDataRepeat(getContactNet,setLoginStatus);
    }

    /**
     * Same as the four-argument overload with isLocal fixed to false.
     */
    public Observable<List<MESSAGE>>  getFirstMessages(int peer_id, Func1<List<MESSAGE>,  Observable<List<MESSAGE>> > getRequest
                                                                , Action1<List<MESSAGE>> doCallBack ){
        return ChatDataCenter.getInstance().getFirstMessages(peer_id,getRequest,doCallBack,false);
    }

    public Observable<List<MESSAGE>> getFirstMessages(int peer_id, Func1<List<MESSAGE>,  Observable<List<MESSAGE>> > getRequest
                                                            , Action1<List<MESSAGE>> doCallBack , boolean isLocal){
        return ChatDataCenter.getInstance().getFirstMessages(peer_id,getRequest,doCallBack,isLocal);
    }

    /**
     * Takes no request function, unlike sendMessage, and forwards to
     * ChatDataCenter.sendLocalMessage.
     */
    public Observable<MESSAGE> sendLocatMessage(SendMessageParam sendMessageParam ,
                                               SendMessageCallback<MESSAGE> sendMessageCallback){
        return ChatDataCenter.getInstance().sendLocalMessage(sendMessageParam,sendMessageCallback);
    }

    /**
     * Passes a fixed false as the leading argument of ChatDataCenter.sendMessage, a flag that no
     * method here lets the caller set.
     */
    public Observable<MESSAGE> sendMessage(SendMessageParam sendMessageParam ,  Func1<MESSAGE,  Observable<MESSAGE> > sendRequest ,
                                                     SendMessageCallback<MESSAGE> sendMessageCallback){
        return ChatDataCenter.getInstance().sendMessage(false,sendMessageParam,sendRequest,sendMessageCallback);
    }


    public Observable<MESSAGE> sendMessageAgain(SendMessageAgainParam sendMessageAgainParam ,  Func1<MESSAGE,  Observable<MESSAGE> > sendRequest ,
                                               SendMessageCallback<MESSAGE> sendMessageCallback){
        return ChatDataCenter.getInstance().sendMessageAgain(sendMessageAgainParam,sendRequest,sendMessageCallback);
    }


    /**
     * Forwards both a send callback and a delete callback together to
     * ChatDataCenter.sendMessageAgainAndDel.
     */
    public Observable<MESSAGE> sendMessageAgainAndDel(SendMessageAgainParam sendMessageAgainParam ,  Func1<MESSAGE,  Observable<MESSAGE> > sendRequest ,
                                                SendMessageCallback<MESSAGE> sendMessageCallback,
                                                DelectMessageCallback<MESSAGE> sendMessageDelCallback     ){
        return ChatDataCenter.getInstance().sendMessageAgainAndDel(sendMessageAgainParam,sendRequest,sendMessageCallback,sendMessageDelCallback);
    }

    public Observable<List<MESSAGE>> getNewMessage(NewMessageGetParam param,
                                   Func1< List<MESSAGE>, Observable<List<MESSAGE>> > sendRequest,
                                   Action1<List<MESSAGE>> doCallBack){
        return ChatDataCenter.getInstance().getNewMessage(param,sendRequest,doCallBack);
    }

    public Observable<List<MESSAGE>> getHistoryMessage(int peerId ,
                                                Func1<ChatMsgHistoryGetParam,Observable<List<MESSAGE>>> getHistoryConntactRequest,
                                                Action1<List<MESSAGE>> doCallBack){
        return ChatDataCenter.getInstance().getHistoryMessage(peerId,getHistoryConntactRequest,doCallBack);
    }

    public void releaseContact(int peer_id){
        ChatDataCenter.getInstance().releaseContact(peer_id);
    }


    public void clearAllMessage(int peer_id){
        ChatDataCenter.getInstance().clearAllMessage(peer_id);
    }

    /**
     * Accepts any IChatMessage, whereas deleteMessageByMsgAndSeqid below requires the concrete
     * ChatMessage.
     */
    public void deleteMessage(IChatMessage message){
        ChatDataCenter.getInstance().deleteMessage(message);
    }

    public void deleteMessageByMsgAndSeqid(ChatMessage message){
        ChatDataCenter.getInstance().deleteMessageByMsgAndSeqid(message);
    }


    public void updateUserPeer(int peer_id,  String userPeer){
        ChatDataCenter.getInstance().updateUserPeer(peer_id,userPeer);
    }

    public Observable<List<CONTACT>> updateContacts(List<CONTACT> chatMessages) {
        return  ChatDataCenter.getInstance().updateContacts(chatMessages);
    }

    public Observable<List<MESSAGE>> updateMessages(int peer, List<MESSAGE> messages) {
        return  ChatDataCenter.getInstance().updateMessages(peer,messages);
    }

    /**
     * 查询消息
     * @param peer 联系人ID
     * @param msgId 消息ID
     * @param seqId 消息序列号
     * @return 返回查询到的消息
     */
    public Observable<ChatMessage> findMessage(int peer, long msgId, long seqId) {
        return ChatDataCenter.getInstance().findMessage(peer, msgId, seqId);
    }

    /**
     * 查询联系人
     * @param peer 联系人ID
     * @return 返回查询到的联系人
     */
    public Observable<ChatContact> findContact(int peer) {
        return ChatDataCenter.getInstance().findContact(peer);

    }

    /**
     * Clears ChatDataCenter and the block manager's loaded ranges, but does not log out; onLogout
     * adds that step.
     */
    public void release(){
        ChatDataCenter.getInstance().release();
        ChatMsgBlockManager.getInstance().release();
    }


    /**
     * Order matters: release runs before ChatDataCenter.logout. ChatDataOrigin.initChatDataOrigin
     * also calls this each time it opens a database.
     */
    public void onLogout(){
        release();
        ChatDataCenter.getInstance().logout();
    }

    public void setAutoCreateContact(boolean autoCreateContact){
        ChatDataCenter.getInstance().setAutoCreateContact(autoCreateContact);
    }

    /**
     * Constants for the insert_state argument take the values 0, 1, 2 and 4, with no constant for
     * 3.
     */
    public static interface SendMessageCallback<MESSAGE extends IChatMessage>{
        public static final int LOCAL_INSERT = 0;
        public static final int NET_INSERT = 1;
        public static final int LOCAL_UPDATE = 2;
        public static final int LOCAL_UPDATE_FAIL = 4;
        void sendMessageCallback(MESSAGE json_message , int insert_state);
    }

    /**
     * Within this class, this callback is taken only by sendMessageAgainAndDel.
     */
    public static interface DelectMessageCallback<MESSAGE extends IChatMessage>{
        void deleteMessageCallback( MESSAGE chat_message);
    }

}
