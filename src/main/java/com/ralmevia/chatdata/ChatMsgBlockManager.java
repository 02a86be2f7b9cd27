/*
 * Tracks, for one peer at a time, the message-id ranges covered by the message batches passed in.
 * The ranges are kept as MessageBlock objects in memory and as JSON in that peer's ChatBlock row.
 * initMessageBlock loads a peer's ranges; blockUpdate adds a batch's range, merges overlaps and
 * writes the row back; getMsgBlockByMsgId finds the range holding an id. Every public method is
 * synchronized on the single instance, so the loaded entity is not swapped in the middle of an
 * operation. DAO errors are logged at info level and not rethrown.
 */
package com.ralmevia.chatdata;

import android.util.Log;

import com.ralmevia.chatdata.db.ChatBlockDao;
import com.ralmevia.chatdata.entity.ChatBlock;
import com.ralmevia.chatdata.entity.ChatMsgBlockEntity;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.entity.MessageBlock;
import com.ralmevia.chatdata.entity.MessageBlockSorter;
import com.ralmevia.chatdata.entity.MessageMsgIdSorter;
import com.ralmevia.chatdata.util.ChatJsons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMsgBlockManager {

    private static final String TAG = "ChatMsgBlockManager";
    private static volatile ChatMsgBlockManager instance;
    /**
     * Holds only one peer's ranges; loading another peer replaces this entity.
     */
    private ChatMsgBlockEntity mBlockEntity = new ChatMsgBlockEntity();

    public static ChatMsgBlockManager getInstance() {
        if (instance == null) {
            synchronized (ChatMsgBlockManager.class) {
                if (instance == null) {
                    instance = new ChatMsgBlockManager();
                }
            }
        }
        return instance;
    }

    public synchronized void release(){
        mBlockEntity.release();
    }


    public  synchronized void initMessageBlock(int peer_id){
        mBlockEntity.release();
        mBlockEntity = getChatMsgBlock(peer_id);
    }

    /**
     * Builds a fresh entity for peer_id. If a row exists, its JSON is parsed into mBlocks and its
     * id is kept for later updates; otherwise mBlocks and db_id keep the entity's defaults, which
     * is why callers check mBlocks for null.
     */
    private synchronized ChatMsgBlockEntity getChatMsgBlock(int peer_id){
        ChatMsgBlockEntity chatMsgBlockEntity = new ChatMsgBlockEntity();
        chatMsgBlockEntity.peer_id = peer_id;
        ChatBlock chatBlock = getChatBlockByPeer(peer_id);
        if(chatBlock!=null){
            chatMsgBlockEntity.mBlocks = ChatJsons.parseJson2List(chatBlock.getBlocks_content(),MessageBlock.class);
            chatMsgBlockEntity.db_id = chatBlock.getId();
        }
        return chatMsgBlockEntity;
    }

    public synchronized void blockUpdate(int peer_id,List<IChatMessage> message_list){
        if(message_list==null || message_list.isEmpty()){
            return;
        }
        // Sorting makes the first and last elements the extreme ids, provided MessageMsgIdSorter
        // orders by ascending msgid. The caller's list is reordered in place. Example: ids 42, 17
        // and 30 give the range 17..42.
        sortMessages(message_list);
        long min_msg_id = message_list.get(0).getMsgid();
        long max_msg_id = message_list.get(message_list.size()-1).getMsgid();
        MessageBlock messageBlock = new MessageBlock(min_msg_id,max_msg_id);
        // With no ranges in memory, the entity adopts peer_id even if a different peer was loaded,
        // and a new row is inserted unless one is already stored for peer_id.
        if((mBlockEntity.mBlocks==null || mBlockEntity.mBlocks.isEmpty()) && getChatBlockByPeer(peer_id)==null){
            mBlockEntity.peer_id = peer_id;
            mBlockEntity.mBlocks = new ArrayList<>();
            mBlockEntity.mBlocks.add(messageBlock);
            ChatBlock chatBlock = new ChatBlock();
            chatBlock.setPeer_id(peer_id);
            chatBlock.setBlocks_content(ChatJsons.toJson(mBlockEntity.mBlocks));
            mBlockEntity.db_id = insetBlock(chatBlock);
            return;
        }

        // A row exists for peer_id but nothing is held in memory, so the stored ranges are
        // reloaded, or an empty list is started if the row held none.
        if(mBlockEntity.mBlocks==null || mBlockEntity.mBlocks.isEmpty()){
            mBlockEntity = getChatMsgBlock(peer_id);
            if(mBlockEntity.mBlocks==null){
                mBlockEntity.mBlocks = new ArrayList<>();
            }
        }

        // A batch for a peer other than the loaded one is dropped without touching its row,
        // because db_id belongs to the loaded peer.
        if(peer_id!=mBlockEntity.peer_id){
            return;
        }

        mBlockEntity.mBlocks.add(messageBlock);
        mBlockEntity.mBlocks = merge(mBlockEntity.mBlocks);

        // Writes by primary key db_id, so the row inserted or loaded earlier is overwritten with
        // the merged ranges.
        ChatBlock chatBlock = new ChatBlock();
        chatBlock.setPeer_id(peer_id);
        chatBlock.setId(mBlockEntity.db_id);
        chatBlock.setBlocks_content(ChatJsons.toJson(mBlockEntity.mBlocks));
        updateBlock(chatBlock);
    }

    /**
     * Clears the in-memory ranges when peer_id is the loaded peer. Failures are only logged.
     */
    public synchronized void deletePeerBlock(int peer_id){
        if(mBlockEntity.peer_id==peer_id){
            mBlockEntity.mBlocks = null;
        }
        try{
            // Deletes every ChatBlock row for peer_id, even when another peer is loaded; entities
            // already loaded stay in the DAO identity scope.
            ChatDataOrigin.getDaoSession().getChatBlockDao().queryBuilder().where(ChatBlockDao.Properties.Peer_id.eq(peer_id)).buildDelete().
                    executeDeleteWithoutDetachingEntities();
        }catch (Exception e){
            Log.i(TAG, "deletePeerBlock: "+ e.getMessage());
        }
    }

    /**
     * Clears any id so the DAO assigns a new key; returns 0 if the insert throws.
     */
    private long insetBlock(ChatBlock chatBlock){

        if(chatBlock!=null){
            chatBlock.setId(null);
        }

        long  db_id = 0;
        try{
            db_id = ChatDataOrigin.getDaoSession().getChatBlockDao().insert(chatBlock);
        }catch (Exception e){
            Log.i(TAG, "insetBlock: "+ e.getMessage());
        }
        return db_id;
    }

    private void updateBlock(ChatBlock chatBlock){
        try{
            ChatDataOrigin.getDaoSession().getChatBlockDao().update(chatBlock);
        }catch (Exception e){
            Log.i(TAG, "updateBlock: "+ e.getMessage());
        }
    }

    /**
     * Returns the first matching row, or null when none match or the query throws, which includes
     * the case where no DaoSession exists yet.
     */
    private ChatBlock getChatBlockByPeer(int peer_id){
        try{
            List<ChatBlock> temp_blocks =  ChatDataOrigin.getDaoSession().getChatBlockDao().queryBuilder().
                    where(ChatBlockDao.Properties.Peer_id.eq(peer_id)).
                    build().list();
            if(temp_blocks!=null && !temp_blocks.isEmpty()){
                return temp_blocks.get(0);
            }
        }catch (Exception e){
            Log.i(TAG, "getChatBlockByPeer: "+ e.getMessage());
        }
        return null;
    }

    private void sortMessages(List<IChatMessage> messages){
        if(messages!=null){
            Collections.sort(messages, new MessageMsgIdSorter());
        }
    }

    private void sortBlock(List<MessageBlock> blockList){
        if(blockList!=null){
            Collections.sort(blockList, new MessageBlockSorter());
        }
    }

    /**
     * Answers only for the loaded peer; for any other peer, or when no ranges are held, it returns
     * null without reading the database.
     */
    public synchronized MessageBlock getMsgBlockByMsgId(int peer_id ,long msg_id){
        if(mBlockEntity!=null && mBlockEntity.peer_id==peer_id){
            if(mBlockEntity.mBlocks==null || mBlockEntity.mBlocks.isEmpty()){
                return null;
            }
            return findMsgInBlocks(mBlockEntity.mBlocks,msg_id);
        }
        return null;
    }

    private synchronized MessageBlock findMsgInBlocks(List<MessageBlock> blocks, long msg_id){
        if(blocks == null){
            return  null;
        }

        for(int i=0;i<blocks.size();i++){
            MessageBlock temp_block = blocks.get(i);
            // The lower bound is exclusive and the upper bound inclusive: for a range 10..30, ids
            // 11 and 30 match but 10 does not.
            if(msg_id>temp_block.min_msg_id && msg_id<=temp_block.max_msg_id ){
                return temp_block;
            }
        }
        return  null;
    }

    /**
     * Sorts in place, then scans once, extending the last kept range while the next one starts at
     * or before its end. Example: 10..20, 15..30 and 40..50 become 10..30 and 40..50; 10..20 and
     * 20..25 join into 10..25, since only a strict gap starts a new range. The kept ranges are the
     * input objects, so their max_msg_id is changed in place, and the scan relies on sortBlock
     * ordering by ascending min_msg_id.
     */
    private synchronized List<MessageBlock> merge(List<MessageBlock> blockList){
        List<MessageBlock> final_list = new ArrayList<>();
        if(blockList==null || blockList.size()<1){
            return final_list;
        }
        sortBlock(blockList);

        MessageBlock pre = null;
        for(MessageBlock temp:blockList){
            if(pre==null || pre.max_msg_id<temp.min_msg_id){
                final_list.add(temp);
                pre = temp;
                continue;
            }
            if(pre.max_msg_id<temp.max_msg_id){
                pre.max_msg_id = temp.max_msg_id;
            }
        }
        return  final_list;
    }
}
