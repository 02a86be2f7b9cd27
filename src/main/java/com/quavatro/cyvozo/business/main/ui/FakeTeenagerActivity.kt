/*
 * Full-screen blocking screen: back press is ignored and the only exit is tvClose, which opens
 * TeenagerSettingActivity for result with request code 9527 and the number passed to start. Only a
 * RESULT_OK for that code finishes this activity.
 */
package com.quavatro.cyvozo.business.main.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity
import ui.display.ScreenUtils
import com.galleza.common.ui.app.annotation.Immerse

@Immerse(translucentStatus = true)
class FakeTeenagerActivity : CyvoZoBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ab)

        val wechatNum = intent.getStringExtra("wechat_num").orEmpty()

        // With a translucent status bar the layout draws under it, so the title's top margin is
        // set to the status bar height.
        val tvTitle = findViewById<TextView>(com.quavatro.cyvozo.R.id.tvTitle)
        (tvTitle!!.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            params.topMargin = ScreenUtils.getStatusBarHeight(this@FakeTeenagerActivity)
            tvTitle!!.layoutParams = params
        }

        findViewById<TextView>(com.quavatro.cyvozo.R.id.tvClose)!!.setOnClickListener {
            TeenagerSettingActivity.startForResult(this@FakeTeenagerActivity, 2, 9527, wechatNum)
        }
    }


    /**
     * Left empty so the back key cannot leave this screen.
     */
    override fun onBackPressed() {

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9527 && resultCode == RESULT_OK) {
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, wechatNum: String) {
            context.startActivity(Intent(context, FakeTeenagerActivity::class.java)
                .putExtra("wechat_num", wechatNum))
        }
    }

}
