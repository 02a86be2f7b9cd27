/*
 * Hosts the message tab as a three-page ViewPager holding the chat list, the friends page and the
 * followed-users page, with a tab strip bound to the pager. The add-friend button is hidden while
 * the chat list page is selected and shown on the other two. Tapping it opens SearchStarActivity
 * for a result, and a RESULT_OK reply makes the friends and followed pages reload. The pages and
 * adapter are lateinit fields created in initViews, so initViews must run before onClick or
 * onActivityResult reach them.
 */
package com.quavatro.cyvozo.business.imchat.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.pelvonia.amino.base.UserManager
import com.pelvonia.amino.base.arch.BaseViewModel
import com.pelvonia.amino.base.arch.BaseViewModelFragment
import com.pelvonia.amino.star.activty.SearchStarActivity
import com.pelvonia.amino.star.fragment.userRelationshipFragment.RelationAttentionFragment
import com.pelvonia.amino.star.fragment.userRelationshipFragment.RelationFriendsFragment
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.imchat.adapter.ChatListPagerAdapter
import kotlinx.android.synthetic.main.view_im_chat.*

/**
 *消息列表页
 */
class TabMessageFragment : BaseViewModelFragment<BaseViewModel>(), View.OnClickListener {

    // Built on childFragmentManager so the pages are nested under this fragment rather than the
    // host activity.
    private lateinit var mPagerAdapter: ChatListPagerAdapter

    // Kept as fields so onRefreshListData can reach the friends and followed pages after a search
    // returns.
    private lateinit var chatListFragment: ChatListFragment
    private lateinit var attentionFragment: RelationAttentionFragment
    private lateinit var friendFragment: RelationFriendsFragment

    override fun getViewModelClass(): Class<BaseViewModel>?{
        return null
    }

    override fun getLayoutId() = R.layout.view_im_chat

    override fun initViews() {
        mPagerAdapter = ChatListPagerAdapter(childFragmentManager)

        chatListFragment = ChatListFragment()
        // Both relation pages receive the current user's uid and the FROM_CHAT origin.
        attentionFragment = RelationAttentionFragment.newInstance(UserManager.ins().uid, RelationAttentionFragment.FROM_CHAT)
        friendFragment = RelationFriendsFragment.newInstance(UserManager.ins().uid, RelationFriendsFragment.FROM_CHAT)

        // Clearing first keeps the list at exactly three pages even if initViews runs again on the
        // same adapter.
        mPagerAdapter.fragmentList.clear()
        // Add order fixes the page indices (0 chat list, 1 friends, 2 followed), and
        // onPageSelected relies on index 0 being the chat list.
        mPagerAdapter.fragmentList.add(chatListFragment)
        mPagerAdapter.fragmentList.add(friendFragment)
        mPagerAdapter.fragmentList.add(attentionFragment)

        imChatViewPager.adapter = mPagerAdapter
        imChatPagerTabs.setViewPager(imChatViewPager)

        imChatViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // For example, position 0 hides the button and positions 1 or 2 show it; the page
            // shown at start fires no selection, so its initial state comes from the layout.
            override fun onPageSelected(position: Int) {
                ivAddFriend.visibility = if (position == 0) View.GONE else View.VISIBLE
            }
        })

        ivAddFriend.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view has no id, matches no branch, and is ignored.
        when (v?.id) {
            R.id.ivAddFriend -> {
                val intent = Intent(context, SearchStarActivity::class.java)
                // SEARCH_USER lets onActivityResult recognise the search's reply.
                startActivityForResult(intent, SEARCH_USER)
            }
        }
    }

    // Only the two relation pages are refreshed; the chat list is left as it is.
    private fun onRefreshListData() {
        friendFragment.requestPostData(true)
        attentionFragment.requestPostData(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored, and a cancelled search leaves both lists untouched.
        when (requestCode) {
            SEARCH_USER -> {
                if (resultCode == Activity.RESULT_OK) {
                    onRefreshListData()
                }
            }
        }

    }

    companion object {
        const val SEARCH_USER = 1
    }
}
