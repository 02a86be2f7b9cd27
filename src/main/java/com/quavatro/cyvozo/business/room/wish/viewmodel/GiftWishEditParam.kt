/*
 * Holds a gift wish edit request: the live ID, the gift and its count, slots, and reward text and
 * photos.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import com.quavatro.cyvozo.base.utils.ProguardKeep

class GiftWishEditParam(val live_id:String, val gift_id:Int, val gift_num:Int, val slot_list: List<Int>,
                        val reward_text:String, val reward_photos: List<String>) : ProguardKeep
