package app.gift

object GiftBannerModelCopier {

    @JvmStatic
    fun copy(model: GiftBannerModel): GiftBannerModel {
        val result = GiftBannerModel()
        result.id = model.id
        result.type = model.type
        result.giftId = model.giftId
        result.giftName = model.giftName
        result.giftIcon = model.giftIcon
        result.progress = model.progress
        result.total = model.total
        result.status = model.status
        result.content = model.content
        result.name = model.name
        result.description = model.description
        result.buttonText = model.buttonText
        result.buttonColor = model.buttonColor
        result.backgroundUrl = model.backgroundUrl
        result.textColor = model.textColor
        result.linkUrl = model.linkUrl
        result.startTime = model.startTime
        result.endTime = model.endTime
        result.duration = model.duration
        result.priority = model.priority
        result.count = model.count
        result.extra = model.extra
        result.tag = model.tag
        result.isPrepose = model.isPrepose
        result.isFlagged = model.isFlagged
        result.preposeContent = model.preposeContent
        result.flaggedContent = model.flaggedContent
        return result
    }

    @JvmStatic
    fun copyAsPrepose(model: GiftBannerModel): GiftBannerModel {
        val result = copy(model)

        // Content becomes the prepose text and the name gets a suffix; e.g. "A" becomes "A前置".
        result.content = model.preposeContent
        result.name = model.name + "前置"
        result.isPrepose = true

        return result
    }

    @JvmStatic
    fun copyFlagged(model: GiftBannerModel): GiftBannerModel {
        val result = copy(model)
        // Only content and isFlagged differ from the source; the name is kept.
        result.content = model.flaggedContent
        result.isFlagged = true
        return result
    }
}
