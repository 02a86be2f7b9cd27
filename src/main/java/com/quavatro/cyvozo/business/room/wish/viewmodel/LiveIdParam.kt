package com.quavatro.cyvozo.business.room.wish.viewmodel

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Wraps a room id as live_id for RoomRepository.closeWish.
 */
class LiveIdParam(val live_id: String) : ProguardKeep
