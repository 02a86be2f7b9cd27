package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;

/**
 * Result of the sensitive-word check of a thread's title and content: result 1 means a sensitive
 * word was found, and word is that word.
 */
public class CheckWordsModel extends BaseModel {

    private int result;
    private String word;

    public int getResult() {
        return result;
    }

    public String getWord() {
        return word;
    }
}
