/*
 * Shows a searchable list of relation entries passed in through the intent, filtering it locally
 * as the user types and letting them follow, unfollow or open a profile from each row. The click
 * handler records which row and which relation value were tapped, then calls the view model. The
 * two observers in setupSubscribers read that saved state when a result arrives, flip the row's
 * relation value and refresh only that row. A successful change sets RESULT_OK so the fragment
 * that launched the search through start can react.
 */
package com.pelvonia.amino.star.activty

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvonia.amino.base.arch.BaseViewModelActivity
import com.pelvonia.amino.base.ui.toast.HqToastUtils
import com.pelvonia.amino.base.utils.BtnClickUtils
import com.pelvonia.amino.base.utils.collection.CollectionUtils
import com.pelvonia.amino.mine.activity.PersonalInfoActivity
import com.pelvonia.amino.star.adapter.RelationAdapter
import com.pelvonia.amino.star.model.RelationModel
import com.pelvonia.amino.star.view.RecordPlayManager
import com.pelvonia.amino.star.viewmodel.RelationViewModel
import com.pelvonia.amino.util.KeyboardHelper
import com.ixvivo.starstar.R
import kotlinx.android.synthetic.main.activity_relation_search.*
import java.io.Serializable

class RelationSearchActivity : BaseViewModelActivity<RelationViewModel>() {
    private var keyword = ""
    /**
     * Reused by doSearch on every query, so each call clears and refills this same list and
     * returns the same instance.
     */
    private val searchResult = ArrayList<RelationModel.ListBean>()
    private lateinit var relationAdapter: RelationAdapter
    private var datas: List<RelationModel.ListBean>? = null
    private val linearLayoutManager = LinearLayoutManager(this)
    /**
     * Written by the item click handler and read later by the follow and unfollow observers, so a
     * result always applies to the most recently clicked row.
     */
    private var clickCurrentRelation = 0
    private var clickPosition =0
    /**
     * Taken from the FROM extra: 0 or 1 selects the search hint and whether the adapter is flagged
     * as a friend list.
     */
    private var form =0
    override fun getViewModelClass(): Class<RelationViewModel> {
        return RelationViewModel::class.java
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar.statusBarDarkFont(true, 0.2f).init()
    }

    override fun initViews() {
        // The full unfiltered list; doSearch filters it, and an empty search box shows it again.
        datas = intent.getSerializableExtra(RELATION_DATA) as List<RelationModel.ListBean>
        form = intent.getIntExtra(FROM,0)
        if (form==0){
            et_search_star.hint = "搜索你的好友"
        }else{
            et_search_star.hint = "搜索你已关注的人"
        }
        relationAdapter = RelationAdapter(R.layout.item_chat_relation)
        relationAdapter.setFriendList(form==1)
        relationAdapter.setSearchList(true)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        rv_content.layoutManager = linearLayoutManager
        rv_content.adapter = relationAdapter
        relationAdapter.setNewData(datas)
        relationAdapter.setOnItemChildClickListener { adapter, v, position ->
            if (BtnClickUtils.isFastDoubleClick(100)) return@setOnItemChildClickListener
            // Skips clicks that land on an empty adapter or a null entry.
            if (CollectionUtils.isEmpty(adapter.data) || adapter.data[position] == null) return@setOnItemChildClickListener
            val item = adapter.data[position] as RelationModel.ListBean
            clickPosition = position
            //处理各子控件的点击
            val jump = Intent()
            when (v.id) {
                R.id.rl_relation_top -> {//查看主页
                    jump.setClass(this, PersonalInfoActivity::class.java)
                    jump.putExtra("target_uid", item.uid)
                    // The video player is released before leaving for the profile screen.
                    RecordPlayManager.instance().releaseVideoPlayer()
                    startActivity(jump)
                }
                R.id.asv_item_status, R.id.btnFollow -> {
                    // Relation values 0 and 2 trigger a follow, and 1 and 3 trigger an unfollow;
                    // any other value does nothing.
                    clickCurrentRelation = (adapter.data[position] as RelationModel.ListBean).relation
                    when (clickCurrentRelation) {
                        0, 2 -> activityViewModel.relationsFollow((adapter.data[position] as RelationModel.ListBean).uid)
                        1, 3 -> activityViewModel.relationsUnFollow((adapter.data[position] as RelationModel.ListBean).uid)
                    }
                }
            }
        }
    }

    override fun initData() {
        et_search_star.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event -> //键盘回车时搜索
            if (actionId == EditorInfo.IME_NULL) {
                keyword = v.text.toString()
                if (TextUtils.isEmpty(keyword)) {
                    return@OnEditorActionListener false
                }
                relationAdapter.setNewData(doSearch(keyword))
            }
            false
        })

        et_search_star.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Each edit re-filters the list. Empty text restores the full list and hides the clear
            // button.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    iv_clear_search_data.visibility = View.GONE
                    relationAdapter.setNewData(datas)
                }else {
                    relationAdapter.setNewData(doSearch(s.toString()))
                    iv_clear_search_data.visibility = View.VISIBLE
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
        // Setting empty text goes through onTextChanged, which restores the full list.
        iv_clear_search_data.setOnClickListener { et_search_star.setText("") }
        tv_search_cancel.setOnClickListener { finish() }
        KeyboardHelper.showSoftInput(this,et_search_star)
    }

    /**
     * Keeps entries whose nickname or uid contains the keyword as a case-sensitive substring. For
     * example, "12" matches uid 3120. The result holds the same item objects as datas, so relation
     * changes made in a filtered view remain when the filter is cleared.
     */
    private fun doSearch(keyword: String):List<RelationModel.ListBean> {
        searchResult.clear()
        datas?.let {
            it.forEach {
                //搜索名字和用户ID
                if (it.nickname.contains(keyword) || it.uid.toString().contains(keyword)) {
                    searchResult.add(it)
                }
            }
        }
        return searchResult
    }

    /**
     * A null result is ignored, and a nonzero dm_error shows error_msg as a toast.
     */
    override fun setupSubscribers() {
        activityViewModel.mRelationsFollow.observe(this, Observer { baseModel ->//关注
            if (baseModel == null) return@Observer
            if (baseModel.dm_error == 0) {
                // On a successful follow, relation 0 becomes 1 and 2 becomes 3. The clickPosition
                // index refers to whatever list the adapter currently shows.
                when (clickCurrentRelation) {
                    0 -> relationAdapter.data[clickPosition].relation = 1
                    2 -> relationAdapter.data[clickPosition].relation = 3
                }
                //只用更新某个区域的话，使用局部刷新。
                relationAdapter.notifyItemChanged(clickPosition)
                // Tells the launching fragment that at least one relation changed.
                setResult(Activity.RESULT_OK)
            } else {
                HqToastUtils.showToast(baseModel.error_msg)
            }
        })
        activityViewModel.mRelationsUnFollow.observe(this, Observer { baseModel ->//取消关注
            if (baseModel == null) return@Observer
            if (baseModel.dm_error == 0) {
                // On a successful unfollow the mapping is reversed: 1 becomes 0 and 3 becomes 2.
                when (clickCurrentRelation) {
                    1 ->  relationAdapter.data[clickPosition].relation = 0
                    3 -> relationAdapter.data[clickPosition].relation = 2
                }
                //只用更新某个区域的话，使用局部刷新。
                relationAdapter.notifyItemChanged(clickPosition)
                setResult(Activity.RESULT_OK)
            } else {
                HqToastUtils.showToast(baseModel.error_msg)
            }


        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_relation_search
    }

    companion object {
        const val RELATION_DATA = "relation_data"
        const val SEARCH_USER = 0x01
        const val FROM = "from"
        const val FROM_ATTENTION  = 0x0  //从关注页跳过来
        const val FROM_FRIENDS = 0x1  //从朋友页跳过来

        /**
         * The list is passed as a Serializable extra and read back in initViews. Results come back
         * to the fragment under request code SEARCH_USER.
         */
        fun start(fragment:Fragment, datas:List<RelationModel.ListBean>,from:Int) {
            val intent = Intent(fragment.context, RelationSearchActivity::class.java)
            intent.putExtra(RELATION_DATA, datas as Serializable)
            intent.putExtra(FROM,from)
            fragment.startActivityForResult(intent, SEARCH_USER)
        }
    }
}
