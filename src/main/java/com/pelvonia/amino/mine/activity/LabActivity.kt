/*
 * Shows a simple lab screen. start() launches it from any Context. The class hands
 * BaseViewModelActivity a plain BaseViewModel and its layout, then initViews sets up the toolbar's
 * back button and title.
 */
package com.pelvonia.amino.mine.activity

import android.content.Context
import android.content.Intent

import com.pelvonia.amino.base.arch.BaseViewModel
import com.pelvonia.amino.base.arch.BaseViewModelActivity
import com.pelvonia.amino.base.utils.DisplayUtil
import com.pelvonia.amino.base.utils.compat.ContextCompat
import com.luck.picture.lib.R
import kotlinx.android.synthetic.main.activity_lab.*

/**
 * 实验室页
 */
class LabActivity : BaseViewModelActivity<BaseViewModel>() {

    companion object{

        /**
         * Builds an explicit Intent for LabActivity and passes it to the project's ContextCompat
         * helper, so a caller needs only a Context.
         */
        fun start(context: Context){
            val intent = Intent(context,LabActivity::class.java)
            ContextCompat.startActivity(context, intent)
        }
    }

    // This screen has no view model of its own, so it uses the plain BaseViewModel class.
    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return com.ixvivo.starstar.R.layout.activity_lab
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // A dark status-bar font keeps the icons readable over the white toolbar that initViews
        // sets.
        mImmersionBar.statusBarDarkFont(true, 0.2f).init()
    }

    override fun initViews() {
        // Registers the toolbar as the title bar, so the immersion setup places it below the
        // status bar.
        mImmersionBar.titleBar(R.id.toolbar).init()
        // 标题栏
        val padding = DisplayUtil.dip2px(this, 12f)
        btn_page_back.setPadding(padding, padding, padding, padding)
        btn_page_back.setImageResource(com.ixvivo.starstar.R.drawable.ic_bar_back)
        btn_page_back.setOnClickListener {
            // The back button only closes this screen.
            finish()
        }

        tv_page_title.text = "实验室"
        toolbar?.setBackgroundColor(resources.getColor(com.webank.mbank.ocr.R.color.white))

        btn_test_environment.setContent(22, null)
    }
}
