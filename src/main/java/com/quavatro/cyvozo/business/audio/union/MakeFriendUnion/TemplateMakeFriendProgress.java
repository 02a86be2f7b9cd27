/*
 * Keeps one shared copy of the friend-mode step list, held as FriendStepsModel items, with a
 * parallel list of their names, and maps a 1-based step index to that step's key. setListData
 * refills both lists together, so the name at position i matches the model at i. Index 0 or below
 * maps to the out-of-flow start/end key.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion;

import com.quavatro.cyvozo.business.audio.club.entity.FriendStepsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 友伴进度模板管理
 */
public class TemplateMakeFriendProgress {

    public static final String PUBLISH = "publish";//发布
    public static final String SELECT = "select";//选人
    public static final String MEET = "meet";//会面
    public static final String EXPRESS = "express";//告知

    //流程外的开始或结束
    public static final String STARTOREND = "startOrEnd";//开始或结束主麦友伴进度

    private static TemplateMakeFriendProgress instance;

    public static synchronized TemplateMakeFriendProgress instance() {
        if (instance == null) {
            instance = new TemplateMakeFriendProgress();
        }
        return instance;
    }

    /**
     * Both getters return these list objects themselves, so callers see later refills in place.
     */
    private List<FriendStepsModel> progressList = new ArrayList<>();

    public List<FriendStepsModel> getProgressList() {
        return progressList;
    }

    public List<String> getProgressNameList() {
        return progressNameList;
    }

    private List<String> progressNameList = new ArrayList<>();

    private TemplateMakeFriendProgress() {

    }

    public void setListData(List<FriendStepsModel> data) {
        // A null list leaves the previous steps and names untouched.
        if (data == null) {
            return;
        }
        progressList.clear();
        progressList.addAll(data);
        setProgressNameList(data);
    }

    private void setProgressNameList(List<FriendStepsModel> data) {
        progressNameList.clear();
        for(int i=0;i<data.size();i++){
            progressNameList.add(data.get(i).name);
        }
    }

    public String getProgressKey(int index) {
        // Step indices are 1-based: index 1 reads element 0, index 0 becomes -1 and yields
        // STARTOREND, and with three steps index 5 yields an empty string.
        index--;
        if (index < 0) {
            return STARTOREND;//开始或结束主麦友伴进度
        }
        if (progressList.size() > 0 && progressList.size() > index) {
            return progressList.get(index).key;
        }
        return "";
    }
}
