/*
 * Hosts a chat screen whose fragment is chosen from intent extras. A parcelled UserModel is
 * preferred; otherwise it uses a positive user id with an optional name, and with neither the
 * activity finishes. The start helpers write these extras under the companion keys. onNewIntent
 * re-targets the existing fragment instead of building a new one. Back handling lets the fragment
 * intercept first, then routes elsewhere when this is the last tracked activity.
 */
package com.quavatro.cyvozo.business.imchat.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.pelvonia.amino.base.arch.BaseSwipeBackViewModelActivity
import com.pelvonia.amino.base.arch.BaseViewModel
import com.pelvonia.amino.base.arch.BaseViewModelFragment
import com.pelvonia.amino.base.utils.ActivityCollector
import com.pelvonia.amino.mainpage.MainPageActivity
import com.pelvonia.amino.util.route.RouteUtil
import com.ixvivo.starstar.R
import com.growingio.android.sdk.autoburry.VdsAgent
import com.quavatro.cyvozo.business.imchat.fragment.ChatFragment
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.logger.IKLog

/**
 * 聊天界面
 */
class ChatActivity : BaseSwipeBackViewModelActivity<BaseViewModel>() {

    override fun getViewModelClass() = BaseViewModel::class.java

    /**
     * The method returns null whenever no usable target exists, and it calls finish first so the
     * screen closes.
     */
    override fun createFragment(): BaseViewModelFragment<out BaseViewModel>? {
        val intent = intent
        val userInfo: UserModel? = intent?.getParcelableExtra(KEY_USER_INFO)
        if (userInfo != null) {
            return ChatFragment.newInstance(0, userInfo)
        } else {
            // -1 is used when the extra is absent, so the uid > 0 check rejects missing, zero and
            // negative ids. For example, an intent carrying only user_name yields uid=-1 and
            // finishes.
            val uid = if (intent != null) intent?.getIntExtra(KEY_USER_ID, -1) else -1
            IKLog.d("chat/activity target userInfo is null! uid=$uid")

            if (uid != null && uid > 0) {
                return ChatFragment.newInstance(0, uid, intent?.getStringExtra(KEY_USER_NAME))
            }

            finish()
        }
        return null
    }

    override fun initImmersionBar() {

    }

    /**
     * A running instance receives a new chat target here. The as? casts make the call do nothing
     * when mFragment is not a ChatFragment.
     */
    override fun onNewIntent(intent: Intent?) {
        VdsAgent.onNewIntent(this, intent)
        super.onNewIntent(intent)
        val userInfo: UserModel? = intent?.getParcelableExtra(KEY_USER_INFO)
        if (userInfo == null) {
            val uid = if (intent != null) intent?.getIntExtra(KEY_USER_ID, -1) else -1
            IKLog.d("chat/activity onNewIntent target userInfo is null! uid=$uid")
            // Unlike createFragment, a missing or non-positive id is only logged and the current
            // chat stays open.
            if (uid != null && uid > 0) {
                val name = intent?.getStringExtra(KEY_USER_NAME)
                (mFragment as? ChatFragment)?.initByUserId(uid, name, intent?.getStringArrayListExtra(KEY_ROUTE_ACTION))
            }
            return
        }
        (mFragment as? ChatFragment)?.initByUserInfo(userInfo)
    }

    override fun onBackPressed() {
        // When the fragment reports that it consumed the press, the activity neither routes nor
        // finishes.
        if (mFragment.shouldInterceptBackPressed()) {
            return
        }
        // If this is the only tracked activity, finishing would leave no screen. So it first opens
        // the go_back_page route when one is supplied, or the main page otherwise.
        if (ActivityCollector.activities.size == 1) {
            val backPageUrl = intent?.getStringExtra("go_back_page") ?: ""
            if (!TextUtils.isEmpty(backPageUrl)) {
                RouteUtil.parseIntentUrl(this, backPageUrl)
            } else
                MainPageActivity.start(this)
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    companion object {
        const val KEY_USER_INFO = "user_info"
        const val KEY_USER_ID = "user_id"
        const val KEY_USER_NAME = "user_name"
        const val KEY_ROUTE_ACTION = "route_action"

        /**
         * The UserModel goes in as a parcelable extra and takes precedence over any id extras when
         * the intent is read.
         */
        fun start(context: Context, userMode: UserModel) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra(KEY_USER_INFO, userMode)
            context.startActivity(intent)
        }

        fun start(context: Context, uid: Int, name: String?) {
            start(context, uid, name, null)
        }

        /**
         * The action list may be null. Of the shown code, only onNewIntent reads it.
         */
        fun start(context: Context, uid: Int, name: String?, action: ArrayList<String>?) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra(KEY_USER_ID, uid)
            intent.putExtra(KEY_USER_NAME, name)
            intent.putExtra(KEY_ROUTE_ACTION, action)
            context.startActivity(intent)
        }
    }
}
