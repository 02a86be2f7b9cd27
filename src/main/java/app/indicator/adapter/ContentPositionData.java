/*
 * Adds content edge coordinates to the scroll callbacks that a title view receives.
 */
package app.indicator.adapter;

/**
 * 需要标出title的位置？继承该类
 */
public interface ContentPositionData extends IndicatorScrollListener {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
