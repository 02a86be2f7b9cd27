/*
 * Collects a four-digit password in one of two modes read from the SETTING_MODE extra: mode 1 asks
 * for it twice to turn teenager mode on, and mode 2 asks once to turn it off. Each password widget
 * writes its text into the view model and calls checkComplete, and the view model's mCheckPassWord
 * value then enables the commit button or clears a field with a toast. Commit hands the first
 * password to the view model, and mTeenagerModeStatus reports the outcome: 1 sets
 * MainActivity.teenagerModeOn and opens FakeTeenagerActivity, 2 returns RESULT_OK and clears the
 * flag, and both finish the screen.
 */
package com.quavatro.cyvozo.business.main.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.lock.ui.PasswordWrapperEditText
import com.quavatro.cyvozo.business.main.presenter.PopDialogManager
import com.quavatro.cyvozo.business.main.viewmodel.TeenagerModeViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelActivity
import com.galleza.common.ui.app.annotation.Immerse
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import app.panel.util.KeyboardUtils
import app.util2.ProfileViewHelper
import kotlinx.android.synthetic.main.b6.*

@Immerse(darkStatusBar = true, fitSystemWindows = true, translucentStatus = true)
class TeenagerSettingActivity : BaseViewModelActivity<TeenagerModeViewModel>() {
    private var wechatNum = ""

    // Defaults to 1, so create mode is used when the extra is absent or when this is read before
    // initViews sets it.
    private var mSettingMode = 1

    override fun getViewModelClass(): Class<TeenagerModeViewModel> = TeenagerModeViewModel::class.java

    override fun initViews() {
        super.initViews()

        //长度为4
        tvPassword1.setTextLength(4)
        tvPassword2.setTextLength(4)

        // The extra takes priority, then PopDialogManager.wechatNum, and the value is empty if
        // both are missing; start() never sends this extra, so screens opened that way always use
        // the fallback.
        wechatNum = intent.getStringExtra("wechat_num") ?: ""

        if (wechatNum.isEmpty()) wechatNum = PopDialogManager.wechatNum ?: ""

        //SETTING_MODE 为1 创建密码 为2 关闭密码
        mSettingMode = intent.getIntExtra("SETTING_MODE", 1)

        // Any mode other than 1 or 2 leaves the titles and the second-password group as the layout
        // defines them.
        if (1 == mSettingMode) {
            tvPassword1Title.text = AppContext.getString(R.string.a9x)
            tvPassword2Title.text = AppContext.getString(R.string.a9y)
            groupSecondPassword.visibility = View.VISIBLE
        } else if (2 == mSettingMode) {
            tvPassword1Title.text = AppContext.getString(R.string.hd)
            groupSecondPassword.visibility = View.GONE
        }

        tvPassword1.setListener(object : PasswordWrapperEditText.PasswordListener {
            override fun onPasswordChanged(isComplete: Boolean, password: String) {
                viewModel.mFirstPassword.value = password
                viewModel.checkComplete()
            }
        })

        tvPassword2.setListener(object : PasswordWrapperEditText.PasswordListener {
            override fun onPasswordChanged(isComplete: Boolean, password: String) {
                viewModel.mSecondPassword.value = password
                viewModel.checkComplete()
            }
        })

        // The contact tip appears only when turning the mode off and a number is known, and
        // tapping it copies that number to the clipboard.
        if (wechatNum.isNotEmpty() && mSettingMode == 2) {
            tvWechatTip.text = AppContext.getFormatString(R.string.kw, wechatNum)
            tvWechatTip.visibility = View.VISIBLE
            tvWechatTip.setOnClickListener {
                ProfileViewHelper.copyToClipboard(this@TeenagerSettingActivity, wechatNum)
            }
        } else {
            tvWechatTip.visibility = View.GONE
        }


        // Stays disabled until mCheckPassWord reports 3.
        tvCommit.isEnabled = false

        KeyboardUtils.showSoftInput(this, tvPassword1)

        tvPassword2.isFocusableInTouchMode = true

        // Repeated fast taps and taps during loading are ignored, and nothing is sent unless the
        // first password has exactly 4 characters; the second password is not passed here, because
        // matching is left to the view model's check.
        tvCommit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            if (viewModel.mLoadingVisible.value == true) return@setOnClickListener
            if (mSettingMode == 1)
                if (viewModel.mFirstPassword.value?.length == 4) {
                    viewModel.changeTeenagerModeStatus(viewModel.mFirstPassword.value!!)
                    return@setOnClickListener
                }

            if (mSettingMode == 2)
                if (viewModel.mFirstPassword.value?.length == 4) {
                    viewModel.closeTeenagerMode(viewModel.mFirstPassword.value!!)
                    return@setOnClickListener
                }

        }
    }

    override fun initViewModel() {
        super.initViewModel()

        // Relies on initViews having already read SETTING_MODE; otherwise the view model gets the
        // default 1.
        viewModel.type = mSettingMode

        viewModel.mLoadingVisible.observe(this, Observer {
            pbLoading.visibility = if (true == it) View.VISIBLE else View.GONE
        })

        // 1 means the mode was switched on and 2 means it was switched off; any other value is
        // ignored and the screen stays open.
        viewModel.mTeenagerModeStatus.observe(this, Observer {
            when (it) {
                1 -> {

                    MainActivity.teenagerModeOn = true

                    FakeTeenagerActivity.start(this, wechatNum)

                    finish()

                }
                2 -> {
                    setResult(Activity.RESULT_OK)

                    MainActivity.teenagerModeOn = false

                    finish()
                }
            }
        })

        // 3 enables commit and 2 disables it; 1 clears the second field and 4 clears the first,
        // each with its own toast, so the user re-enters only that field.
        viewModel.mCheckPassWord.observe(this, Observer {
            when (it) {
                2 -> {
                    tvCommit.isEnabled = false
                }
                3 -> {
                    tvCommit.isEnabled = true
                }

                1 -> {
                    tvCommit.isEnabled = false
                    tvPassword2.clear()
                    ToastUtils.show(R.string.wz)
                }

                4 -> {
                    tvPassword1.clear()
                    ToastUtils.show(R.string.wy)
                    tvCommit.isEnabled = false
                }
            }
        })
    }

    companion object {

        /**
         * Used when the caller needs RESULT_OK after the mode is turned off, and it also passes
         * the contact number along.
         */
        fun startForResult(activity: Activity, settingMode: Int, requestCode: Int, wechatNum: String) {
            activity.startActivityForResult(
                    Intent(activity, TeenagerSettingActivity::class.java)
                    .putExtra("SETTING_MODE", settingMode)
                    .putExtra("wechat_num", wechatNum),
                    requestCode
            )
        }

        fun start(context: Context, settingMode: Int) {
            context.startActivity(
                    Intent(context, TeenagerSettingActivity::class.java)
                            //1 创建密码 2 关闭密码 n其它
                            .putExtra("SETTING_MODE", settingMode)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.b6
    }

}
