/*
 * Singleton that owns the red-dot rules. getRedDotData fetches the configuration and fills the
 * data center's map as each response passes through. isShow decides per key from show_dot and, in
 * version mode, from the server version against the saved one. hide dismisses a key by saving a
 * higher version, then does the same for parents whose children are all hidden, optionally
 * reporting clicks. isShow and hide read only that map, so both return false until a subscription
 * to getRedDotData has delivered a response.
 */
package com.quavatro.cyvozo.mechanism.red.dot.model;

import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 红点数据管理者
 * 用于管理红点数据,管理获取数据提供接口
 */
public final class RedDotDataManager {
    private static final class HolderClass {
        private static final RedDotDataManager INSTANCE = new RedDotDataManager();
    }

    private RedDotDataManager() {
    }

    public static RedDotDataManager getImpl() {
        return HolderClass.INSTANCE;
    }

    private RedDotDataCenter mDataCenter = new RedDotDataCenter();

    /**
     * 判断 key 对应的红点是否显示
     * 按版本号显示时，服务器版本号不小于本地已保存的版本号才显示
     */
    public boolean isShow(String key) {
        Map<RedDotConfigModel.RedDot, ArrayList<RedDotConfigModel.RedDot>> multiMap = mDataCenter.getMultiMap();
        // Only map keys are checked, that is, entries named as a relation's entry; an id that
        // appears only as a child is never shown. The first key with a matching id decides.
        for (RedDotConfigModel.RedDot redDot : multiMap.keySet()) {
            if (redDot.id != null && redDot.id.equals(key)) {
                switch (redDot.show_dot) {
                    case 0: // 不显示
                        return false;
                    case 1: // 显示
                        return true;
                    case 2: // 按版本号来显示
                        Object pick = mDataCenter.getRedDotData(key);
                        // With no saved record the comparison uses ver 0, so server ver 3 shows;
                        // after hide saves ver 4, 3 >= 4 fails and the dot stays hidden until the
                        // server sends ver 4 or more.
                        RedDotConfigModel.RedDot saveRedDot = pick == null ? new RedDotConfigModel.RedDot() : (RedDotConfigModel.RedDot) pick;
                        return redDot.ver >= saveRedDot.ver;
                    default:
                        return false;
                }
            }
        }
        return false;
    }

    /**
     * Only version-based entries (show_dot 2) can be dismissed; is controls whether click reports
     * are sent.
     */
    public boolean hide(String key, boolean is) {
        boolean isHide = false;
        RedDotConfigModel.RedDot hideRedDot = null;
        Map<RedDotConfigModel.RedDot, ArrayList<RedDotConfigModel.RedDot>> multiMap = mDataCenter.getMultiMap();
        for (Map.Entry<RedDotConfigModel.RedDot, ArrayList<RedDotConfigModel.RedDot>> oneSetOfRelation : multiMap.entrySet()) {
            if (oneSetOfRelation.getKey().id != null && oneSetOfRelation.getKey().id.equals(key)) {
                try {
                    hideRedDot = oneSetOfRelation.getKey().clone();
                    // Modes 0 and 1 are fixed by the server, so there is nothing to store and the
                    // cascade below is skipped.
                    if (hideRedDot.show_dot != 2) return false;  // 如果不是按版本号显示的话，直接返回
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                boolean checkShow = false;
                ArrayList<RedDotConfigModel.RedDot> nextLevel = oneSetOfRelation.getValue();
                // A parent stays lit while any child shows: with children A shown and B hidden,
                // nothing is saved and false is returned.
                for (int i = 0; i < nextLevel.size(); i++) {
                    if (isShow(nextLevel.get(i).id)) {
                        checkShow = true;
                        break;
                    }
                }
                if (!checkShow && hideRedDot != null) {
                    // Saving server ver + 1 makes isShow's server >= saved test fail, e.g. server
                    // 3 is saved as 4.
                    hideRedDot.ver++;
                    // The cleared flag is written only to the copy that gets saved; the map entry
                    // is left unchanged.
                    if (is && hideRedDot.isUploadClick) {
                        hideRedDot.isUploadClick = false;
                        uploadClicked(hideRedDot.id);
                    }
                    isHide = true;
                }
                // Only the first map entry with this id is handled.
                break;
            }
        }
        if (isHide) {
            mDataCenter.putRedDotData(key, hideRedDot);
        }
        // 检查父级红点是否能改变状态
        if (hideRedDot != null && !isShow(key)) {
            for (Map.Entry<RedDotConfigModel.RedDot, ArrayList<RedDotConfigModel.RedDot>> entry : mDataCenter.getMultiMap().entrySet()) {
                boolean hasSubRedDot = false; // 是否有隐藏了的子级红点
                boolean checkShow = false;    // 有没有其他显示的子级红点
                ArrayList<RedDotConfigModel.RedDot> nextLevel = entry.getValue();
                for (RedDotConfigModel.RedDot redDot : nextLevel) {
                    if (redDot.id.equals(key)) hasSubRedDot = true;
                    if (isShow(redDot.id)) checkShow = true;
                }
                // A parent is dismissed only when the key is among its children and none of those
                // children still shows; its copy is saved with ver + 1 like the key itself.
                if (hasSubRedDot && !checkShow) {
                    try {
                        RedDotConfigModel.RedDot showRedDot = entry.getKey().clone();
                        showRedDot.ver++;
                        mDataCenter.putRedDotData(showRedDot.id, showRedDot);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    // The flag is cleared on the live map key, so this parent is reported at most
                    // once while this map entry remains.
                    if (is && entry.getKey().isUploadClick) {
                        entry.getKey().isUploadClick = false;
                        uploadClicked(entry.getKey().id);
                    }
                }
            }
        }
        return isHide;
    }

    /**
     * 上传 红点点击 信息
     *
     * @param key 上传红点点击 信息
     */
    public void uploadClicked(String key) {
        // The subscriber ignores results and errors, so a failed report is neither retried nor
        // surfaced.
        RedDotNetManager.redDotClicked(key).subscribe(new Subscriber<RspInkeDefault<RedDotClickedModel>>() {
            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
            }

            @Override public void onNext(RspInkeDefault<RedDotClickedModel> rspInkeDefault) {
            }
        });
    }

    /**
     * 获取服务器端保存的最新的红点关系模型
     */
    public Observable getRedDotData() {
        // The map is filled only as responses pass through a subscriber's stream, and entries from
        // earlier responses are not removed.
        return RedDotNetManager.reqRedDotConfigData().doOnNext(new Action1<RspInkeDefault<RedDotConfigModel>>() {
            @Override public void call(RspInkeDefault<RedDotConfigModel> redDotConfigModelRspInkeDefault) {
                if (redDotConfigModelRspInkeDefault.isSuccess) {
                    if (redDotConfigModelRspInkeDefault.getResultEntity() != null) {
                        List<RedDotConfigModel.Relation> relations = redDotConfigModelRspInkeDefault.getResultEntity().relation;
                        List<RedDotConfigModel.RedDot> redDots = redDotConfigModelRspInkeDefault.getResultEntity().redDots;
                        for (RedDotConfigModel.Relation relation : relations) {
                            String relationRedDotKey = relation.entry;
                            List<String> nextLevel = relation.nextLevel;

                            // If no RedDot has the relation's entry id, a blank RedDot with a null
                            // id becomes the key, and isShow and hide skip it because of their
                            // null-id checks.
                            RedDotConfigModel.RedDot redDot = new RedDotConfigModel.RedDot();
                            ArrayList<RedDotConfigModel.RedDot> list = new ArrayList<>();
                            for (RedDotConfigModel.RedDot redDot1 : redDots) {
                                if (relationRedDotKey.equals(redDot1.id)) {
                                    redDot = redDot1;
                                    break;
                                }
                            }

                            // Children keep the order of the relation's final list; only ids with
                            // a matching RedDot that passes filterRedDot are added.
                            for (String key : nextLevel) {
                                for (RedDotConfigModel.RedDot redDot1 : redDots) {
                                    if (key.equals(redDot1.id) && filterRedDot(redDot, redDot1)) {
                                        list.add(redDot1);
                                    }
                                }
                            }

                            mDataCenter.getMultiMap().put(redDot, list);
                        }
                    }
                }
            }
        });
    }

    /**
     * 过滤不符合点击红点关系要求的红点
     */
    private boolean filterRedDot(RedDotConfigModel.RedDot parent, RedDotConfigModel.RedDot child) {
        // 排除以 "00" 结尾的子红点以及与父红点相同的子红点
        String suffix = child.id.substring(child.id.length() - 2, child.id.length());
        String header = parent.id;
        // Child 100402 ends in 02 and is kept, while a child ending in 00 is dropped under any
        // parent; a child id shorter than two characters makes substring throw.
        if (suffix.equals("00") || child.id.equals(header)) return false;
        return true;
    }
}
