/*
 * Plain holder of size, grid, colour and indicator settings; wHRate is static, so every instance
 * shares it.
 */
package com.cyvozo.gift.prinolia.util;

public class PrinoLiaCentreViewConfig {
    public int width;
    public int height;
    public int row;
    public int column;

    public static double wHRate = 1.6;

    public int backgroundColor;
    public int decorationColor;

    public int indicatorDrawable;
}
