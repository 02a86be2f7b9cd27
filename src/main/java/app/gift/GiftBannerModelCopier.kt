/*
 * Builds new GiftBannerModel instances from an existing one. copy assigns every listed property
 * onto a freshly constructed model. The two variants call copy first and then overwrite the
 * content and a flag, so their values take precedence over the copied ones.
 */
package app.gift

object GiftBannerModelCopier {

    @JvmStatic
    fun copy(model: GiftBannerModel): GiftBannerModel {
        val result = GiftBannerModel()
        result.type = model.type
        result.content = model.content
        result.fromUser = model.fromUser
        result.toUser = model.toUser
        result.extraContent = model.extraContent
        result.giftId = model.giftId
        result.resId = model.resId
        result.seq = model.seq
        result.name = model.name
        result.gold = model.gold
        result.count = model.count
        result.showState = model.showState
        result.showType = model.showType
        result.bundle = model.bundle
        result.bundleEffectId = model.bundleEffectId
        result.channel = model.channel
        result.gestureSwitch = model.gestureSwitch
        result.gestureResource = model.gestureResource
        result.spineHintModel = model.spineHintModel
        result.noClrSc = model.noClrSc
        result.luckyGift = model.luckyGift
        result.prefixResId = model.prefixResId
        result.suffixResId = model.suffixResId
        result.bannerResId = model.bannerResId
        result.hasPrefixAndSuffix = model.hasPrefixAndSuffix
        result.visible = model.visible
        result.fullScreen = model.fullScreen
        result.matchGift = model.matchGift
        result.animType = model.animType
        result.price = model.price
        result.totalPrice = model.totalPrice
        result.comboCount = model.comboCount
        result.comboIndex = model.comboIndex
        result.hostId = model.hostId
        result.description = model.description
        result.senderTitle = model.senderTitle
        result.showLevel = model.showLevel
        result.isPrepose = model.isPrepose
        result.isFlagged = model.isFlagged
        result.preposeContent = model.preposeContent
        result.flaggedContent = model.flaggedContent
        return result
    }

    @JvmStatic
    fun copyAsPrepose(model: GiftBannerModel): GiftBannerModel {
        // The copy is made before the changes below, so only content, name and isPrepose differ
        // from the source; for example, the name "Rose" becomes "Rose前置".
        val result = copy(model)

        result.content = model.preposeContent
        result.name = model.name + "前置"
        result.isPrepose = true

        return result
    }

    @JvmStatic
    fun copyFlagged(model: GiftBannerModel): GiftBannerModel {
        // Unlike copyAsPrepose, this keeps the name unchanged and swaps only the content and the
        // flag.
        val result = copy(model)
        result.content = model.flaggedContent
        result.isFlagged = true
        return result
    }
}
