/*
 * SVGA variant of BaseGiftExtraModel that adds no fields or behavior.
 */
package com.cyvozo.gift.spine.model;

public class SVGAResourceExtraModel extends BaseGiftExtraModel {
}
