/*
 * Screen that shows a CP user's avatar and nickname, lets the user type a name with a live length
 * count, then submits the name through the view model. The CpUserInfo and a from flag arrive as
 * intent extras set by the companion launcher. A from value of 1 relabels the submit button and
 * sends the name to verifyName instead of edit. The activity is its own text watcher: it is
 * registered during setup and removed on destroy.
 */
package com.quavatro.cyvozo.business.cp

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.business.cp.viewmodel.EditCpNameViewModel
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView

import app.fresco.util.ImageUrlUtils

import com.galleza.common.ui.app.annotation.Immerse

@Immerse(
        darkStatusBar = true,
        fitSystemWindows = true,
        translucentStatus = true
)
class EditCpNameActivity : BaseSwipeBackViewModelActivity<EditCpNameViewModel>(), TextWatcher {

    override fun getViewModelClass() = EditCpNameViewModel::class.java

    override fun getLayoutId() = R.layout.aa

    override fun onViewModelReady() {
        super.onViewModelReady()
        // The safe cast yields null for a missing or mismatched extra, and then none of the setup
        // below runs, so the submit button gets no click listener.
        val user = intent?.getSerializableExtra(KEY_CP_USER_INFO) as? CpUserInfo?
        user?.let {
            ImageUrlUtils.buildThumbUrl(it.user.portrait).let { url ->
                findViewById<UserHeadView>(id.userHeadView)!!.setData(url, user.user.headFrameUrl, user.user.dyHeadFrameUrl, user.user.headFramePluginUrl)
            }
            findViewById<TextView>(id.tvUserName)!!.text = user.user.nick
            val editText = findViewById<EditText>(id.cpNameEdit)
            // The initial count uses the untrimmed current text, while later updates in
            // afterTextChanged count the trimmed text.
            showNameLength(editText!!.text.length)
            editText!!.addTextChangedListener(this)

            val from = intent?.getIntExtra(KEY_FROM, 0)

            // from is nullable because the intent is read with ?., and only exactly 1 switches the
            // button label.
            if(from == 1){
                findViewById<TextView>(id.tvBarSubmit)!!.text = getString(R.string.mh)
            }

            findViewById<TextView>(id.tvBarSubmit)!!.setOnClickListener {
                // A blank or whitespace-only entry is replaced by a default string resource before
                // it is submitted.
                val cpName = findViewById<EditText>(id.cpNameEdit)!!.text.toString().trim().let { name ->
                    if (TextUtils.isEmpty(name)) getString(R.string.a_) else name
                }
                // Any value other than 1, including the 0 passed by start() or a null from, goes
                // to edit.
                if (from != 1) {
                    viewModel?.edit(user.user.uid, cpName)
                } else {
                    viewModel?.verifyName(user.user.uid, cpName)
                }
            }
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // trim() on a null editable gives null, which is shown as a count of 0.
        editable?.trim().let {
            showNameLength(it?.length ?: 0)
        }
    }

    fun showNameLength(length: Int) {
        // Formats the count together with the fixed value 4 into the limit label.
        findViewById<TextView>(id.tvNameLenLimit)!!.text = getString(R.string.a_j, length, 4)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the watcher that was registered in onViewModelReady.
        findViewById<EditText>(id.cpNameEdit)!!.removeTextChangedListener(this)
    }

    companion object Launcher {
        const val KEY_CP_USER_INFO = "key_cp_user_info"
        const val KEY_FROM = "key_from"

        /**
         * Launches in the default mode, where submit calls edit.
         */
        fun start(context: Context, cpInfo: CpUserInfo) {
            startWithFrom(context, cpInfo, 0)
        }

        fun startWithFrom(context: Context, cpInfo: CpUserInfo, from: Int) {
            val intent = Intent(context, EditCpNameActivity::class.java)
            intent.putExtra(KEY_CP_USER_INFO, cpInfo)
            intent.putExtra(KEY_FROM, from)
            context.startActivity(intent)
        }
    }
}
