/*
 * Fetches a room's gift list through the RxJava GiftRepository and exposes it as LiveData for a
 * gift picker. Each load's subscription goes into a CompositeSubscription that onCleared clears,
 * so loads stop delivering once the ViewModel is gone.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.prinolia.data.GiftRepository
import app.prinolia.data.PrinoLiaRequest

import com.cyvozo.gift.prinolia.delegate.model.GiftModel

import rx.subscriptions.CompositeSubscription

class WishSelectGiftViewModel : ViewModel() {

    private val subscriptions = CompositeSubscription()

    private val mutableGifts = MutableLiveData<MutableList<GiftModel>>()
    val gifts = mutableGifts as LiveData<MutableList<GiftModel>>



    fun loadGifts(liveId: String, liveType: Int, prinoLiaType: String) {
        val request = PrinoLiaRequest(liveId, liveType, prinoLiaType)
        GiftRepository.getInstance()
            .fetchGiftList(request)
            .subscribe({
                // A null or empty list is skipped, so gifts keeps its previous list rather than
                // becoming empty.
                if (it.gifts.isNullOrEmpty()) return@subscribe
                mutableGifts.value = it.gifts
            }, GiftLoadErrorHandler() )
            .apply(subscriptions::add)
    }

    override fun onCleared() {
        super.onCleared()
        subscriptions.clear()
    }
}
