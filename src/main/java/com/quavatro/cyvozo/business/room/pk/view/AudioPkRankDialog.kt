/*
 * Shows a bottom-sheet dialog with two PK ranking pages in a ViewPager2. Page 0 is fed by the view
 * model's rankSend list and page 1 by rankReceive. A LiveData update goes through updateRankData
 * into a slot of rankLists, which is pushed again into the outer AudioPkRankAdapter. Binding a
 * page hands its list to a nested PkRankAdapter or shows an empty view. The send list is requested
 * at construction and the receive list only when page 1 is first selected without a value;
 * observers and the page callback are bound to attach and detach.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.room.pk.model.PkRankListModel
import com.quavatro.cyvozo.business.room.pk.model.RankItemModel
import com.quavatro.cyvozo.business.room.pk.viewmodel.AudioPkViewModel
import com.quavatro.cyvozo.common.widget.ViewPagerNewTabs
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import com.quavatro.cyvozo.base.utils.GlobalContext

class AudioPkRankDialog(context: FragmentActivity, var roomId: String?, var anchorId: Int) : CustomBottomSheetDialog(context, R.style.ig) {

    //榜单的数据
    private var rankLists = arrayListOf<PkRankListModel?>(null,null)

    private var viewModel : AudioPkViewModel? = null

    private var currentPage = 0

    /**
     * Any rankSend emission writes slot 0 through updateRankData.
     */
    private val sendObserver = object :Observer<ArrayList<RankItemModel>?>{
        override fun onChanged(list: ArrayList<RankItemModel>?) {
            updateRankData(0,list)
        }
    }

    /**
     * Any rankReceive emission writes slot 1.
     */
    private val receiveObserver = object :Observer<ArrayList<RankItemModel>?> {
        override fun onChanged(list: ArrayList<RankItemModel>?) {
            updateRankData(1,list)
        }
    }

    private val pageChangeCallBack = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPage = position
            // Lazy load of the second page. For example, the first swipe to page 1 with no receive
            // value sends a "receive" request, while later swipes skip it once a value is present.
            if(currentPage == 1 && viewModel?.rankReceive?.value == null){
                viewModel?.requestRankList(roomId,anchorId,"receive")
            }
        }
    }

    init {
        setOwnerActivity(context)
        setContentView(R.layout.e_)
        // The adapter is installed before the tabs are linked and before setItems, so the tabs see
        // a pager that already has its two pages.
        findViewById<ViewPager2>(R.id.viewPager)
                ?.apply {
                    adapter = AudioPkRankAdapter()
                }

        //init tabs of view-pager
        findViewById<ViewPagerNewTabs>(R.id.viewPagerTabs)!!
                .setViewPager2AndTitles(findViewById<ViewPager2>(R.id.viewPager), listOf("PK战力榜", "PK魅力榜"))

        (findViewById<ViewPager2>(R.id.viewPager)?.adapter as AudioPkRankAdapter?)?.setItems(rankLists)

        //榜单说明
        findViewById<ImageView>(R.id.btnDescription)?.setOnClickListener(ExplainClickListener(context))
        // The ViewModel is scoped to the activity, so other dialogs of that activity share it. The
        // observers follow the activity lifecycle while this dialog is attached.
        viewModel =  ViewModelProviders.of(context).get(AudioPkViewModel::class.java).apply {
            // Both observers use the activity as owner, so they are tied to its lifecycle and not
            // the dialog's.
            rankSend.observe(context,sendObserver)

            rankReceive.observe(context,receiveObserver)

            // Only the send list is fetched up front, because page 0 is the one shown first.
            requestRankList(roomId,anchorId,"send")
        }

    }

    /**
     * A null list returns early and keeps the previous slot content. Otherwise the list is wrapped
     * in a PkRankListModel at index type (0 or 1), and the whole outer list is set again, which
     * rebinds both pages.
     */
    private  fun updateRankData(type :Int ,list :ArrayList<RankItemModel>?) {
        if (list == null) {
            return
        }
        rankLists[type] = PkRankListModel(list)
        (findViewById<ViewPager2>(R.id.viewPager)?.adapter as AudioPkRankAdapter?)?.setItems(rankLists)
    }


    /**
     * Observers are registered again with the owner activity. Re-observing with the same owner and
     * observer is accepted by LiveData, so showing the dialog again restores updates.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (ownerActivity as? FragmentActivity)?.let { owner ->
            viewModel?.rankSend?.observe(owner, sendObserver)
            viewModel?.rankReceive?.observe(owner, receiveObserver)
        }
        findViewById<ViewPager2>(R.id.viewPager)?.registerOnPageChangeCallback(pageChangeCallBack)
    }

    /**
     * Removing the observers stops late list emissions from touching this dialog's views after it
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel?.rankSend?.removeObserver(sendObserver)
        viewModel?.rankReceive?.removeObserver(receiveObserver)
        viewModel?.onCleared()
        findViewById<ViewPager2>(R.id.viewPager)?.unregisterOnPageChangeCallback(pageChangeCallBack)
    }


    /**
     * rankType comes from the outer adapter's view type: 1 for the send page and 2 for the receive
     * page. It only selects the score icon drawable.
     */
    inner class PkRankAdapter(val rankType :Int) :RecyclerView.Adapter<PkRankAdapter.PkRankHolder>(){

        private var items: ArrayList<RankItemModel>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PkRankHolder {
            val tmpHolder = LayoutInflater.from(parent.context)
                    .inflate(R.layout.kb, parent, false)
                    .run {
                        PkRankHolder(this)
                    }

            tmpHolder.getScoreIcon()?.setImageResource( if(rankType==1){
                 R.drawable.a8c
            } else { R.drawable.a8b })

            return tmpHolder
        }

        override fun onBindViewHolder(holder: PkRankHolder, position: Int) {
            // Skips positions outside the current list, and also binds nothing while items is
            // null.
            if (position >= (items?.size ?: 0)) {
                return
            }

            items?.get(position)?.apply {

                // The number text is cleared first because holders are reused: a row that showed
                // "7" may now be in the top three.
                holder.getRankNum()?.setText("")

                // Positions 0 to 2 show a medal image and no number. From position 3 on, the icon
                // is hidden and the text shows position + 1, so position 4 reads "5".
                holder.getRankIcon()?.visibility = if(position >=3 ) View.GONE else View.VISIBLE
                when (position) {
                    0 -> holder.getRankIcon()?.setImageResource(R.drawable.a8d)
                    1 -> holder.getRankIcon()?.setImageResource(R.drawable.a8e)
                    2 -> holder.getRankIcon()?.setImageResource(R.drawable.a8f)

                    else -> holder.getRankNum()?.setText((position + 1).toString())
                }

                holder.getNameView()?.setText(nick)
                holder.getScoreView()?.setText(counter.toString())
                // Passes the portrait and frame fields of the item to the user head view in one
                // call.
                holder.getHeadView()?.setData(portrait, headFrame, dyHeadFrame, headFramePluginUrl)

            }
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        fun setItems(list: ArrayList<RankItemModel>?) {
            items = list
            notifyDataSetChanged()
        }

        /**
         * The three lifecycle overrides forward attach, detach and recycling to the holder. Its
         * head view's resume2, pause2 and recycle2 then follow the row's visibility.
         */
        override fun onViewAttachedToWindow(holder: PkRankHolder) {
            super.onViewAttachedToWindow(holder)
            holder.onAttach()
        }

        override fun onViewDetachedFromWindow(holder: PkRankHolder) {
            super.onViewDetachedFromWindow(holder)
            holder.onDetach()
        }

        override fun onViewRecycled(holder: PkRankHolder) {
            super.onViewRecycled(holder)
            holder.onRecycle()
        }


        inner class PkRankHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val rankIcon = itemView.findViewById<ImageView>(R.id.iconRankNum)

            private val scoreIcon = itemView.findViewById<ImageView>(R.id.iconUserScore)
            private val rankNum = itemView.findViewById<TextView>(R.id.txtRankNum)
            private val nameView = itemView.findViewById<TextView>(R.id.txtUserName)
            private val scoreView = itemView.findViewById<TextView>(R.id.txtUserScore)
            private val headView = itemView.findViewById<UserHeadView>(R.id.userHeadView)

            fun getRankIcon() = rankIcon
            fun getScoreIcon() = scoreIcon
            fun getRankNum() = rankNum
            fun getNameView() = nameView
            fun getScoreView() = scoreView
            fun getHeadView() = headView

            fun onDetach() {
                headView?.pause2()
            }

            fun onRecycle() {
                headView?.recycle2()
            }

            fun onAttach() {
                headView?.resume2()
            }
        }
    }

    /**
     * Pager adapter with one page per rankLists slot. Each page hosts its own vertical
     * RecyclerView.
     */
    inner class AudioPkRankAdapter : RecyclerView.Adapter<AudioPkRankAdapter.AudioPkRankViewHolder>() {

        private var items :ArrayList<PkRankListModel?>? =null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioPkRankViewHolder {
            val tmpHolder = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ka, parent, false)
                    .run {
                        AudioPkRankViewHolder(this)
                    }
            //初始化recyclerview
            tmpHolder.getRecyclerView()?.layoutManager = LinearLayoutManager(getContext())
            // The view type becomes the inner adapter's rankType, so each page's icon choice is
            // fixed when its holder is created.
            tmpHolder.getRecyclerView()?.adapter = PkRankAdapter(viewType)

            return tmpHolder
        }

        override fun onBindViewHolder(holder: AudioPkRankViewHolder, position: Int) {
            if (position >= (items?.size ?: 0)) {
                return
            }

            //设置榜单数据
            items?.get(position)?.apply {
                // A null or empty rank list hides the list and shows the empty text. Otherwise the
                // list is shown and handed to the inner adapter.
                if( (rank?.size?:0)==0){
                    holder.getRecyclerView()?.visibility = View.GONE
                    holder.getEmptyView()?.visibility = View.VISIBLE
                }else{
                    holder.getEmptyView()?.visibility = View.GONE
                    holder.getRecyclerView()?.visibility = View.VISIBLE
                    (holder.getRecyclerView()?.adapter as PkRankAdapter? )?.setItems(rank)
                }
            }
        }



        /**
         * Gives the two pages distinct view types (1 and 2), so a send-page holder is never reused
         * for the receive page. Other positions fall back to the default type.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> 1
                1 -> 2
                else -> super.getItemViewType(position)
            }
        }

        override fun getItemCount(): Int = items?.size ?: 0

        inner class AudioPkRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
            private val emptyView = itemView.findViewById<TextView>(R.id.txtEmptyView)
            fun getRecyclerView() = recyclerView
            fun getEmptyView() = emptyView
        }

        fun setItems(list :ArrayList<PkRankListModel?>?){
            items = list
            notifyDataSetChanged()
        }
    }

    /**
     * Opens a PkExplainDialog showing the ranking explanation string y3.
     */
    class ExplainClickListener(val activity: FragmentActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val explain = GlobalContext.getString(R.string.y3)
            PkExplainDialog(activity, explain).show()
        }
    }
}
