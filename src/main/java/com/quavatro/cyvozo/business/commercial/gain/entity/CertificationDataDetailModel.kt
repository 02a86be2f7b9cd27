/*
 * Certification details for uid: card platform, two card image URLs, status and reason, example
 * image, album-upload permission.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CertificationDataDetailModel(
        var uid:Long,
        var card_platform:String,
        var card_img_url_f:String,
        var card_img_url_b:String,
        var status:Int,
        var reason:String,
        var example_card_img:String,
        var allow_album_upload:Boolean
):ProguardKeep
