/*
 * Adds no fields to BaseGiftExtraModel and only serves as a separate type.
 */
package spine.gift.extra;

public class SpineStaticExtraModel extends BaseGiftExtraModel {

}
