package com.quavatro.cyvozo.business.main.recommend.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.quavatro.cyvozo.business.main.recommend.entity.HomeRecCard;

/**
 * The layer that a long press puts over a recommendation card; the host adds it over the card and
 * removes it again (e.g. when the list is dragged). It keeps the card it covers and its position.
 */
public class DisLikeLayerView extends FrameLayout {

    /**
     * Implemented by the host of the cards that the layer covers.
     */
    public interface OnCardItemNeedChangeListener {
    }

    private int position = -1;
    private HomeRecCard card;
    private OnCardItemNeedChangeListener onCardItemNeedChangeListener;

    public DisLikeLayerView(Context context) {
        super(context);
    }

    public void setCard(int position, HomeRecCard card) {
        this.position = position;
        this.card = card;
    }

    public void setOnCardItemNeedChangeListener(OnCardItemNeedChangeListener listener) {
        this.onCardItemNeedChangeListener = listener;
    }
}
