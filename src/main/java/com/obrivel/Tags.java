package com.obrivel;

/**
 * One row of models.DatabaseHelper's tags table: its id and the stored "#word" note.
 */
public class Tags {
    private int mId;
    private String mTag;

    public Tags(int id, String tag) {
        mId = id;
        mTag = tag;
    }

    public int getId() {
        return mId;
    }

    public String getTag() {
        return mTag;
    }
}
