/*
 * Hosts a three-tab recall screen: a pager of three fragments with a tab strip bound to it, a
 * toolbar pushed below the translucent status bar, and a starting tab taken from the launch intent
 * and clamped to a valid page. Once the view model exists it requests the recall rule, and the
 * tips icon shows whatever rule value is present at click time in a dialog. Share results coming
 * back through onActivityResult are forwarded to a listener that toasts cancel, success or error.
 */
package com.quavatro.cyvozo.user.recall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.user.recall.fragment.FriendRecallFragment
import com.quavatro.cyvozo.user.recall.fragment.RecallRewardFragment
import com.quavatro.cyvozo.user.recall.fragment.ReturnRewardFragment
import com.quavatro.cyvozo.user.recall.viewmodel.RecallViewModel
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.quavatro.cyvozo.base.utils.GlobalContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.ui.dialog.DialogHelper
import com.galleza.common.ui.app.annotation.Immerse
import app.live.shared.widget.ui.StatusBarUtils
import kotlinx.android.synthetic.main.ad.*

@Immerse(darkStatusBar = true, translucentStatus = true)
class FriendRecallActivity : BaseSwipeBackViewModelActivity<RecallViewModel>() {

    companion object {

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, viewIndex: Int = 0) {
            Intent(context, FriendRecallActivity::class.java).apply {
                putExtra("VIEWPAGER_INDEX", viewIndex)
            }.also {
                context.startActivity(it)
            }
        }
    }

    // Built with supportFragmentManager at construction, but its fragments list is empty until
    // initViews fills it, so the list must be filled before the adapter is set on the pager.
    private val pagerAdapter = TabPagerAdapter(supportFragmentManager)

    private val friendFragment = FriendRecallFragment()
    private val recallRewardFragment = RecallRewardFragment()
    private val returnRewardFragment = ReturnRewardFragment()


    // One listener instance serves both share result calls in onActivityResult.
    private var shareListener: IUiListener = ShareResultListener()

    override fun getViewModelClass(): Class<RecallViewModel> = RecallViewModel::class.java

    override fun getLayoutId(): Int = R.layout.ad

    override fun initViews() {
        super.initViews()

        // The order of these adds fixes the tab positions 0, 1 and 2, and it must match the order
        // of the titles list.
        pagerAdapter.fragments.apply {
            add(friendFragment)
            add(recallRewardFragment)
            add(returnRewardFragment)
        }
        viewPager.adapter = pagerAdapter
        // With three pages, a limit of 2 keeps the other two pages within range from any page, so
        // all three fragments stay created.
        viewPager.offscreenPageLimit = 2
        vpTabs.setViewPager(viewPager)

        // The status bar is translucent, so the toolbar's top margin is set to its height; this is
        // done only when the toolbar sits in a RelativeLayout.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        (toolbar.layoutParams as? RelativeLayout.LayoutParams)?.let { lp ->
            lp.topMargin = statusBarHeight
            toolbar.layoutParams = lp
        }
        val index = intent.getIntExtra("VIEWPAGER_INDEX", 0)
        // Out-of-range indexes fall back to the first tab: -1 or 5 gives 0, while 2 opens the
        // third tab.
        viewPager.currentItem = if (index < 0 || index >= pagerAdapter.fragments.size) {
            0
        } else {
            index
        }

        ivTips.setOnClickListener {
            // The rule is read when the icon is tapped, so the dialog shows whatever getRecallRule
            // has delivered by then.
            DialogHelper.showDeclareDialog(this, "说明", viewModel.mRecallRuleModel.value)
        }
    }

    override fun onViewModelReady() {
        // Runs after the view model is ready, so the rule request cannot go out before viewModel
        // is usable.
        viewModel.getRecallRule()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Tencent share results
        if (requestCode == 10103 || requestCode == 10104) {
            // Only the two request codes checked above are forwarded. Both calls get the same
            // listener, and the second call is made only when the result is RESULT_OK.
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener)
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, shareListener)
            }
        }
    }

    // Page count comes from titles and pages from fragments, so both lists must have the same
    // length. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page's fragment.
    class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val titles = listOf(
                GlobalContext.getString(R.string.aac),
                GlobalContext.getString(R.string.aab),
                GlobalContext.getString(R.string.aai)
        )

        /**
         * Capacity is set to the title count; each index must line up with the title at the same
         * position.
         */
        val fragments = ArrayList<Fragment>(titles.size)

        override fun getItem(position: Int) = fragments[position]

        override fun getCount() = titles.size

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    // Maps each of the three outcomes to a fixed toast; the completion response is ignored.
    class ShareResultListener : IUiListener {

        override fun onCancel() {
            ToastUtils.show(GlobalContext.getString(R.string.a4h))
        }

        override fun onComplete(response: Any) {
            ToastUtils.show(GlobalContext.getString(R.string.a5r))
        }

        override fun onError(e: UiError) {
            ToastUtils.show(GlobalContext.getString(R.string.a4q))
        }
    }
}
