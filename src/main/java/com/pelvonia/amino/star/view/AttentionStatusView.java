/*
 * A follow-status button that holds a large and a small button layout; each setter leaves one of
 * them visible and the other gone. setShowView picks the layout by size and sets its background
 * from the relationship state. It also records a status code that getStatus returns. setVolume
 * only switches which layout is visible. States 0, 4 and 5 all show the attention drawable and
 * record 0, so getStatus cannot tell them apart.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixvivo.starstar.R;

/**
 * 个人中心关注状态按钮
 */
public class AttentionStatusView extends LinearLayout {
    /**
     * Only SMALL is tested. Any other value, including BIG, selects the large layout.
     */
    public static final int BIG = 21;
    public static final int SMALL = 20;
    public static final int DEFAULT = 100;
    public static final int ATTENTON = 0;
    public static final int ATTENTON_HAVE = 1;
    public static final int ATTENTON_SINGLE = 2;
    public static final int FRIEND = 3;
    public static final int MINEBLACKFRIEND = 4;
    public static final int BLACKFRIEND = 5;
    private LinearLayout llPersonalStatusBtn ;
    private LinearLayout llPersonalStatusBtnS ;
    private Context context;
    /**
     * The status starts at DEFAULT (100) and keeps its last value when setShowView gets an
     * unrecognised state. In that case the background is left unchanged too, but visibility still
     * switches.
     */
    private int status = 100;

    public AttentionStatusView(Context context) {
        super(context);
        initView(context);
    }

    public AttentionStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_attention_status, this);
        llPersonalStatusBtn = findViewById(R.id.ll_personal_status_btn) ;
        llPersonalStatusBtnS = findViewById(R.id.ll_personal_status_btn_s) ;
    }

    public void setVolume(int v) {
        //默认大图关注按钮，小图时显示小按钮
        if (v == SMALL) {
            llPersonalStatusBtnS.setVisibility(VISIBLE);
            llPersonalStatusBtn.setVisibility(GONE);
        } else {
            llPersonalStatusBtnS.setVisibility(GONE);
            llPersonalStatusBtn.setVisibility(VISIBLE);
        }
    }

    public int getStatus() {
        return status;
    }

    public void setShowView(int state) {
        // The one-argument form always uses the large layout.
        setShowView(state, BIG);
    }

    public void setShowView(int state, int v) {
        if (v == SMALL) {//默认大图关注按钮，小图时显示小按钮
            llPersonalStatusBtnS.setVisibility(VISIBLE);
            llPersonalStatusBtn.setVisibility(GONE);
            switch (state) {
                case ATTENTON:
                case MINEBLACKFRIEND:
                case BLACKFRIEND:
                    status = 0;
                    llPersonalStatusBtnS.setBackground(getResources().getDrawable(R.drawable.relationship_attention));
                    break;
                case ATTENTON_HAVE:
                    status = 1;
                    llPersonalStatusBtnS.setBackground(getResources().getDrawable(R.drawable.relationship_has_attention));
                    break;
                // ATTENTON_SINGLE looks the same as ATTENTON but records 2, so callers can tell
                // them apart only through getStatus.
                case ATTENTON_SINGLE:
                    status = 2;
                    llPersonalStatusBtnS.setBackground(getResources().getDrawable(R.drawable.relationship_attention));
                    break;
                // For example, setShowView(FRIEND, SMALL) shows the small layout with the friend
                // drawable, and getStatus then returns 3.
                case FRIEND:
                    status = 3;
                    llPersonalStatusBtnS.setBackground(getResources().getDrawable(R.drawable.relationship_friend));
                    break;
                default:
                    break;
            }
        } else {
            // This branch mirrors the small one on the large layout, including the same status
            // codes.
            llPersonalStatusBtnS.setVisibility(GONE);
            llPersonalStatusBtn.setVisibility(VISIBLE);
            switch (state) {
                case ATTENTON:
                case MINEBLACKFRIEND:
                case BLACKFRIEND:
                    status = 0;
                    llPersonalStatusBtn.setBackground(getResources().getDrawable(R.drawable.relationship_attention));
                    break;
                case ATTENTON_HAVE:
                    status = 1;
                    llPersonalStatusBtn.setBackground(getResources().getDrawable(R.drawable.relationship_has_attention));
                    break;
                case ATTENTON_SINGLE:
                    status = 2;
                    llPersonalStatusBtn.setBackground(getResources().getDrawable(R.drawable.relationship_attention));
                    break;
                case FRIEND:
                    status = 3;
                    llPersonalStatusBtn.setBackground(getResources().getDrawable(R.drawable.relationship_friend));
                    break;
                default:
                    break;
            }
        }
    }
}
