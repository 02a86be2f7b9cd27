/*
 * Loads campaign banners from CampaignBannerRepository and publishes them through the read-only
 * banner LiveData. Subscriptions are collected so that onCleared drops them when the ViewModel is
 * cleared.
 */
package com.quavatro.cyvozo.business.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavatro.android.network.ApiException
import com.quavatro.cyvozo.business.main.model.CampaignBannerModel
import com.quavatro.cyvozo.logger.IKLog
import io.reactivex.disposables.CompositeDisposable
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.activity.campaign.CampaignBannerRepository

class CampaignBannerViewModel : ViewModel() {

  private val disposables = CompositeDisposable()
  private val bannerData = MutableLiveData<CampaignBannerModel>()
  val banner: LiveData<CampaignBannerModel>
    get() {
      return bannerData
    }

  override fun onCleared() {
    super.onCleared()
    disposables.clear()
  }

  /**
   * <p>描述：活动Banner获取</p>
   */
  fun loadBanner() {
    // A successful response with null data keeps the previous value. Any error posts null to
    // observers, and only ApiException messages are toasted.
    disposables.add(CampaignBannerRepository.fetchCampaignBanners().subscribe({ rsp ->
      rsp.data?.let {
        bannerData.value = it
      }
    }, { e ->
      if (e is ApiException) {
        ToastUtils.show(e.message)
      }
      bannerData.value = null
      IKLog.d("CampaignBanner.getHomeBanner", e.toString())
    }))
  }

}
