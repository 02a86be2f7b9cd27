/*
 * Adds nothing to BaseGiftExtraModel; the download manager casts type 6 extras to it.
 */
package spine.gift.extra;

public class SpineDynamicExtraModel extends BaseGiftExtraModel {

}
