/*
 * Shows the purchase screen for a noble level. It reads the level, name, privilege count and
 * charge type from the launching intent, asks the view model for price info and balance, and
 * renders each as its LiveData delivers it. The price info stored in payInfo gates both the
 * discount toggle and the purchase, and the discount flag is sent with the buy request. A buy
 * answer is a code and message pair that either closes the screen with a result or opens a dialog
 * leading to the same ShareSender call as the charge link. The balance is re-fetched on each
 * BalanceChangedEvent while the screen is registered with EventBus.
 */
package com.quavatro.cyvozo.user.nobility

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayFirstRecharge
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.account.UserAccountResultModel
import com.quavatro.cyvozo.user.nobility.model.NobilityPayInfoModel
import com.quavatro.cyvozo.user.nobility.viewmodel.NobilityViewModel
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.ui.common.service.ServiceLocator
import app.ui.common.service.sharesender.ShareSender
import app.ui.dialog.DialogHelper
import com.galleza.common.ui.app.annotation.Immerse
import app.live.shared.widget.ui.StatusBarUtils
import de.greenrobot.event.EventBus
import lib.gift.module.wall.event.BalanceChangedEvent
import java.text.DecimalFormat

@Immerse(translucentStatus = true)
class NobleChargeActivity : BaseSwipeBackViewModelActivity<NobilityViewModel>(), View.OnClickListener {

    /**
     * Read from the intent in onViewModelReady and sent with every buy request; 0 when the extra
     * is missing.
     */
    private var nobleLevel = 0
    // 1 while the score discount is applied to the shown price
    private var discountSelected = 0
    /**
     * Null until the view model delivers price info; while null, both toggleDiscount and the
     * charge button return without doing anything.
     */
    private var payInfo: NobilityPayInfoModel? = null

    companion object {
        /**
         * Starts the screen for a result, so the caller receives this screen's result under
         * reqCode. The context must be an Activity, or the cast throws ClassCastException.
         */
        fun start(context: Context, nobilityName: String, privilegeNum: Int, nobleLevel: Int, chargeType: Int, reqCode: Int) {
            val intent = Intent(context, NobleChargeActivity::class.java)
            intent.putExtra("VIP_LEVEL", nobleLevel)
            intent.putExtra("VIP_NAME", nobilityName)
            intent.putExtra("VIP_PRIVILEGES_NUM", privilegeNum)
            intent.putExtra("VIP_CHARGE_TYPE", chargeType)
            (context as Activity).startActivityForResult(intent, reqCode)
        }
    }

    override fun getViewModelClass(): Class<NobilityViewModel> {
        return NobilityViewModel::class.java
    }

    override fun onViewModelReady() {
        super.onViewModelReady()
        // The level must be stored here before btnCharge can send it; both requests answer through
        // the LiveData observed in initViewModel.
        nobleLevel = intent.getIntExtra("VIP_LEVEL", 0)
        viewModel.getNobilityBuyInfo(nobleLevel)
        viewModel.getUserNobilityBalance()
    }

    override fun getLayoutId(): Int {
        return R.layout.aj
    }

    override fun initViews() {
        super.initViews()
        val nobleName = intent.getStringExtra("VIP_NAME")
        val nobleTypeTV = this.findViewById<TextView>(R.id.tvNobleType)!!
        nobleTypeTV.text = getString(R.string.u9, nobleName)

        val privilegeNum = intent.getIntExtra("VIP_PRIVILEGES_NUM", 0)
        val privilegeNumTV = this.findViewById<TextView>(R.id.tvPrivilegeNum)!!
        privilegeNumTV.text = privilegeNum.toString()

        val chargeType = intent.getIntExtra("VIP_CHARGE_TYPE", 0)
        val btnCharge = this.findViewById<TextView>(R.id.btnCharge)!!
        // A charge type of 1 picks one label; any other value, including the default 0 for a
        // missing extra, picks the other.
        btnCharge.text = getString(if (chargeType == 1) R.string.ady else R.string.adx)

        val btnBack = this.findViewById<ImageButton>(R.id.btnBack)!!
        btnBack.setOnClickListener(this)
        val ivDiscountSelect = this.findViewById<ImageView>(R.id.ivDiscountSelect)!!
        ivDiscountSelect.setOnClickListener(this)
        val tvDiscount = this.findViewById<TextView>(R.id.tvDiscount)!!
        tvDiscount.setOnClickListener(this)
        val tvGoCharge = this.findViewById<TextView>(R.id.tvGotoCharge)!!
        tvGoCharge.setOnClickListener(this)
        btnCharge.setOnClickListener(this)

        // Guarded so the screen registers only once; onEventMainThread then gets balance changes
        // until onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initViewModel() {
        super.initViewModel()

        // The observers are tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.mNobilityPayInfoModel.observe(this) {
            updatePayInfo(it)
        }
        viewModel.mNobilityBalanceModel.observe(this) {
            updateBalance(it)
        }
        viewModel.mLoadingStatus.observe(this) {
            setLoadingVisible(it)
        }
        viewModel.mNobilityBuyCallBack.observe(this) {
            handleBuyResult(it)
        }
    }

    /**
     * Flips between the full and the discounted price. With price 900 and scoreDiscount 100, the
     * unselected state shows 1000 and the selected state shows 900.
     */
    private fun toggleDiscount() {
        payInfo ?: return
        if (discountSelected == 1) {
            val img = this.findViewById<ImageView>(R.id.ivDiscountSelect)!!
            img.setImageResource(R.drawable.ad0)
            val tv = this.findViewById<TextView>(R.id.tvNobleCoinNum)!!
            tv.text = resources.getString(R.string.u1, payInfo!!.price + payInfo!!.scoreDiscount)
            discountSelected = 0
        } else {
            val img = this.findViewById<ImageView>(R.id.ivDiscountSelect)!!
            img.setImageResource(R.drawable.ad1)
            val tv = this.findViewById<TextView>(R.id.tvNobleCoinNum)!!

            tv.text = resources.getString(R.string.u1, payInfo!!.price)
            discountSelected = 1
        }
    }

    /**
     * The message is always shown as a toast. Code 0 finishes the screen with RESULT_CANCELED,
     * code 1001 opens the confirm dialog, and any other code only shows the toast.
     */
    private fun handleBuyResult(p: Pair<Int, String>) {
        ToastUtils.show(p.second)
        if (p.first == 0) {
            setResult(RESULT_CANCELED)
            finish()
        } else if (p.first == 1001) {
            showChargeConfirmDialog()
        }
    }

    private fun updateBalance(m: UserAccountResultModel?) {
        // The # digits drop trailing zeros and group nothing, so 12.50 shows as "12.5" and 3.0 as
        // "3". A null model or account shows "0".
        val format = DecimalFormat("###################.###########");
        val balance = format.format(m?.account?.vip_silver ?: 0.0)
        val tv = this.findViewById<TextView>(R.id.tvCoinRemainingNum)!!
        tv.text = balance
    }

    private fun updatePayInfo(model: NobilityPayInfoModel?) {
        payInfo = model
        val price = this.findViewById<TextView>(R.id.tvNobleCoinNum)!!
        // Starts from the undiscounted total, price plus scoreDiscount, and shows missing fields
        // as 0 or an empty string.
        price.text = resources.getString(R.string.u1, (model?.price ?: 0) + (model?.scoreDiscount ?: 0))
        val days = this.findViewById<TextView>(R.id.tvNobleDuration)!!
        days.text = resources.getString(R.string.u5, model?.days ?: 0)
        val discount = this.findViewById<TextView>(R.id.tvDiscount)!!
        discount.text = resources.getString(R.string.u3, model?.scoreDiscount ?: 0)
        val endTime = this.findViewById<TextView>(R.id.tvEndTime)!!
        endTime.text = resources.getString(R.string.u6, model?.expireDate ?: "")
        val tips = this.findViewById<TextView>(R.id.tvTips)!!
        tips.text = model?.tipMsg ?: ""
    }

    private fun showChargeConfirmDialog() {
        // The left button only dismisses the dialog. The right button dismisses it and makes the
        // same ShareSender call as the tvGotoCharge click.
        DialogHelper.showColoredAlert(this,
                resources.getString(R.string.mo),
                resources.getString(R.string.u_),
                resources.getString(R.string.m_),
                resources.getString(R.string.fn),
                Color.WHITE,
                resources.getColor(R.color.ci),
                object : InkeAlertDialog.OnAlertButtonClickListener {
                    override fun onLeftClick(dialog: InkeAlertDialog?) {
                        dialog?.dismiss()
                    }

                    override fun onRightClick(dialog: InkeAlertDialog?) {
                        dialog?.dismiss()
                        ServiceLocator.get(ShareSender::class.java).sendImage(this@NobleChargeActivity, "live", "click_charge", 1)
                    }

                })
    }

    private fun setLoadingVisible(v: Boolean?) {
        // Created lazily on first use and reused afterwards; a null or false value dismisses it.
        if (loadingDialog == null) {
            loadingDialog = InkeLoadingDialog.create(this, true)
        }
        if (v == true) loadingDialog?.showSafely()
        else loadingDialog?.dismissSafely()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnBack -> {
                finish()
            }
            R.id.ivDiscountSelect, R.id.tvDiscount -> toggleDiscount()
            R.id.tvGotoCharge -> {
                ServiceLocator.get(ShareSender::class.java).sendImage(this, "live", "click_charge", 1)

                // Each tap on the charge link also sends a tracking record with fixed stage and
                // type values.
                val trackerData = TrackPayFirstRecharge()
                trackerData.stage = "pub"
                trackerData.type = "1"
                Trackers.getInstance().sendTrackData(trackerData)
            }
            R.id.btnCharge -> {
                payInfo ?: return
                // The current discountSelected flag, 0 or 1, travels with the level; the result
                // comes back through mNobilityBuyCallBack.
                viewModel.postNobilityBuy(nobleLevel, discountSelected)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread,
     * so the balance request starts from the UI thread.
     */
    fun onEventMainThread(event: BalanceChangedEvent) {
        viewModel.getUserNobilityBalance()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the mode is restored after returning from another screen.
        StatusBarUtils.setStatusBarMode(this, false)
    }
}
