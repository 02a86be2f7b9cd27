/*
 * Tracks whether the current user qualifies for a first-charge offer, and whether its tip should
 * appear today. requestFirstCharge fetches the status. FirstChargeStatusAction stores it in
 * firstChargeShown and posts it through observable, and subscribe also posts the current value
 * when it adds an observer. shouldShowTip and markTipShown share a per-user preference that holds
 * the last day the tip was shown as a yyyyMMdd number, which limits the tip to once per day per
 * user.
 */
package app.commercial.firstcharge

import com.pelvonia.amino.base.UserManager
import app.network2.JsonModelParser
import com.quavatro.cyvozo.base.utils.io.PreferenceStore
import com.pelvonia.amino.base.utils.text.TimeUtils
import com.quavatro.cyvozo.business.commercial.firstcharge.FirstChargeRepository
import com.quavatro.cyvozo.business.commercial.pay.model.CheckFistChargeModel
import com.quavatro.cyvozo.logger.IKLog
import notify.event.NotifyEvents
import rx.Subscription
import rx.functions.Action1
import java.util.Observer

/**
 * @desc 首充管理类
 */
object FirstChargeManager {

    /**
     * Set only by FirstChargeStatusAction and reset; a failed check leaves it unchanged.
     */
    private var firstChargeShown = false
    private val observable = NotifyEvents()

    fun shouldShowTip(): Boolean {
        if (!firstChargeShown) {
            return false
        }
        // As a yyyyMMdd number, a later day always gives a larger value, so a plain greater-than
        // compare detects a new day.
        val stamp = TimeUtils.formatTimestamp(System.currentTimeMillis(), "yyyyMMdd").toLong()
        val userManager = UserManager.ins()
        // The key starts with the uid, so each user keeps a separate stamp. The default of 0 lets
        // the first check pass.
        val preference = PreferenceStore.ofLong("${userManager.uid}ts_of_show_first_charge_tip", 0)
        // A true result also writes today's stamp, so a second call on the same day returns false.
        if (stamp > preference.get()) {
            preference.set(stamp)
            return true
        }
        return false
    }

    fun reset() {
        firstChargeShown = false
        // Observers are dropped as well, so callers must subscribe again after reset.
        observable.deleteObservers()
    }

    /**
     * No scheduler is set here, so both actions run on whatever thread the repository's Observable
     * emits on.
     */
    fun requestFirstCharge(): Subscription {
        return FirstChargeRepository.checkFirstCharge()
            .subscribe(FirstChargeStatusAction, FirstChargeErrorAction)
    }

    fun subscribe(observer: Observer) {
        observable.addObserver(observer)
        // Posting right after adding gives the new observer the current value without waiting for
        // the next check.
        observable.post(firstChargeShown)
    }

    fun unsubscribe(observer: Observer) {
        observable.deleteObserver(observer)
    }

    /**
     * Writes today's stamp whether or not the flag is set, so shouldShowTip returns false for the
     * rest of the day.
     */
    fun markTipShown() {
        val userManager = UserManager.ins()
        val preference = PreferenceStore.ofLong("${userManager.uid}ts_of_show_first_charge_tip", 0)
        preference.set(TimeUtils.formatTimestamp(System.currentTimeMillis(), "yyyyMMdd").toLong())
    }


    private object FirstChargeStatusAction : Action1<JsonModelParser<CheckFistChargeModel>> {
        override fun call(i: JsonModelParser<CheckFistChargeModel>?) {
            // True only when the response is non-null, success is true and the model's firstPay is
            // true. A null response or null model gives false.
            firstChargeShown = i?.success == true && i.model?.firstPay ?: false
            observable.post(firstChargeShown)
        }
    }

    private object FirstChargeErrorAction : Action1<Throwable> {
        override fun call(e: Throwable) {
            IKLog.d("FirstChargeManager.getIsFirstCharge", e.toString())
        }
    }
}
