package com.cyvozo.gift.prinolia.delegate;

import android.content.Context;

import app.prinolia.PrinoLiaCallbacks;
import app.prinolia.PrinoLiaView2;

/**
 * Builds a gift wall. A host fills a Builder with the wall's layout and ids, then build() makes the
 * wall view and hands the builder to it; the wall reads its settings back from the builder's
 * fields and reports through its listener.
 */
public class PrinoLiaDelegate {

    public static class Builder {
        public final Context context;
        public int rowCount;
        public int columnCount;
        public int paddingTop;
        public int paddingBottom;
        /**
         * Resource ids: the indicator drawable, the empty-page icon and the slider background.
         */
        public int marginStart;
        public int marginEnd;
        public int sliderTop;
        public int dividerWidth;
        public String userId = "";
        /**
         * The room the wall sends in, empty outside a room; setComboCode carries it.
         */
        public String mLiveId = "";
        public boolean hideSlider;
        public boolean hideBottom;
        public boolean hideTop;
        public PrinoLiaCallbacks listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRowCount(int rowCount) {
            this.rowCount = rowCount;
            return this;
        }

        public Builder setColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public Builder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Builder setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder setMarginStart(int marginStart) {
            this.marginStart = marginStart;
            return this;
        }

        public Builder setMarginEnd(int marginEnd) {
            this.marginEnd = marginEnd;
            return this;
        }

        public Builder setSliderTop(int sliderTop) {
            this.sliderTop = sliderTop;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setComboCode(String liveId) {
            this.mLiveId = liveId;
            return this;
        }

        /**
         * The room's names for the setters above: the source goes where setUserId puts it (the
         * slider's tag and the send code), the creator's uid where setPaddingTop puts it (the gift
         * list request), the background and indicator where the slider reads them.
         */
        public Builder setSource(String source) {
            this.userId = source;
            return this;
        }

        public Builder setCreatorId(int creatorId) {
            this.paddingTop = creatorId;
            return this;
        }

        public Builder setBackgroundRes(int backgroundRes) {
            this.sliderTop = backgroundRes;
            return this;
        }

        public Builder setIndicatorColor(int indicatorColor) {
            this.paddingBottom = indicatorColor;
            return this;
        }

        public Builder setSelectedColor(int selectedColor) {
            this.marginStart = selectedColor;
            return this;
        }

        public Builder setHideSlider(boolean hideSlider) {
            this.hideSlider = hideSlider;
            return this;
        }

        public Builder setHideBottom(boolean hideBottom) {
            this.hideBottom = hideBottom;
            return this;
        }

        public Builder setHideTop(boolean hideTop) {
            this.hideTop = hideTop;
            return this;
        }

        public Builder setListener(PrinoLiaCallbacks listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Makes the wall view and sets it up from this builder; the caller adds it to a parent and
         * calls onCreate.
         */
        public PrinoLiaView2 build() {
            PrinoLiaView wall = new PrinoLiaView(context);
            wall.setBuilder(this);
            return wall;
        }
    }
}
