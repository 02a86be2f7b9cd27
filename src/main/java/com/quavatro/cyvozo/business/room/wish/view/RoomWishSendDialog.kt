/*
 * Bottom dialog that shows the gift a room wish needs and the mic slots it targets with their
 * occupants, and sends that gift to all of them in one request. Once the view exists, it observes
 * the view model's wish setup data and then asks for it by room id, and each result refills the
 * avatar strip and the gift texts. The observer and the mic-list event both rebuild the strip
 * through buildLinkUsers, and sending calls the same method keeping only occupied slots. EventBus
 * events close the dialog when the matching gift has been sent or the wish feature is switched
 * off.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.club.link.ClubRoomManager
import club.prinono.state.LiveLinkList
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.fresco.util.FrescoLoader
import app.fresco.util.PicLoadUtils
import app.util2.DensityUtils
import app.login.UserSessionManager
import app.room.connection.RoomMessageSender
import app.track.music.trackWishDescSendClick
import com.quavatro.cyvozo.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.room.wish.model.GiftSendSuccessEvent
import com.quavatro.cyvozo.business.room.wish.model.WishCompleteSetupModel
import com.quavatro.cyvozo.business.room.wish.model.WishEnterEvent
import com.quavatro.cyvozo.business.room.wish.viewmodel.AudioWishViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.facebook.imagepipeline.request.ImageRequest
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftParams
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftUserParams
import gift.send.GiftSendRequest
import de.greenrobot.event.EventBus
import tracking.PrinoLiaUtils

//房间心愿送礼弹窗
class RoomWishSendDialog : BottomBaseDialog() {

    private val logTag = "RoomWishTag"
    /**
     * The view model is scoped to this dialog, and the lazy delegate defers creation until the
     * viewModel getter is first read.
     */
    private val viewModelLazy= lazy { ViewModelProvider(this).get(AudioWishViewModel::class.java) }
    /**
     * Holds the last full slot list built by the wish observer.
     */
    private var linkUsers:ArrayList<AudioLinkInfo>?=null
    private var linkHeadAdapter:LinkHeadAdapter?=null
    /**
     * Adapter for the horizontal avatar strip, with one item per wish slot, empty slots included.
     */
    inner class LinkHeadAdapter(): RecyclerView.Adapter<LinkHeadAdapter.LinkHeadHolder>(){
        inner class LinkHeadHolder(itemView: View):RecyclerView.ViewHolder(itemView)

        /**
         * Replaced wholesale by setLinkUsers, so each update redraws the whole strip.
         */
        private var linkUsers:ArrayList<AudioLinkInfo>?=null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)  =
                LinkHeadHolder(LayoutInflater.from(parent.context).inflate(com.ixvivo.starstar.R.layout.l9,parent, false))

        override fun getItemCount()=linkUsers?.size?:0


        fun setLinkUsers(linkUsers: ArrayList<AudioLinkInfo>) {
            this.linkUsers = linkUsers
            notifyDataSetChanged()
        }

        /**
         * An occupied slot shows the 40dp avatar plus its label, while an empty slot hides both
         * and shows only its index. Slot 3 is labelled "2", and the creator entry (dis_slt -1)
         * gets the fixed owner label.
         */
        override fun onBindViewHolder(holder:LinkHeadHolder, position: Int) {
            // A missing list or entry leaves the recycled view as it was.
            val linkUser = linkUsers?.get(position)?:return

            val user = linkUsers?.get(position)?.u
            if(user!=null) {
                holder.itemView.findViewById<SafetySimpleDraweeView>(R.id.userHeadView).visibility=View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.userSlotView).visibility=View.VISIBLE
                PicLoadUtils.loadPicSizedChoice(user.getPortrait(),holder.itemView.findViewById<SafetySimpleDraweeView>(R.id.userHeadView), com.ixvivo.starstar.R.drawable.a18,
                        DensityUtils.dpToPxInt(40),DensityUtils.dpToPxInt(40), ImageRequest.CacheChoice.SMALL)
            }else{
               holder.itemView.findViewById<SafetySimpleDraweeView>(R.id.userHeadView).visibility=View.GONE
               holder.itemView.findViewById<TextView>(R.id.userSlotView).visibility=View.GONE
               holder.itemView.findViewById<TextView>(R.id.userIndexView).text=(linkUser.dis_slt-1).toString()
            }
            holder.itemView.findViewById<TextView>(R.id.userSlotView).text=if(linkUser.dis_slt==-1) "房主"  else (linkUser.dis_slt-1).toString()
        }

    }

    /**
     * Registered here, so the onEventMainThread handlers below receive events for as long as the
     * view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(com.ixvivo.starstar.R.layout.fy, container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter reference is kept so that observer and event callbacks can push new lists
        // without looking up the RecyclerView again.
        requireView().findViewById<RecyclerView?>(R.id.userRecyclerView)?.apply {

         this.layoutManager=SafeLinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
         this.adapter=LinkHeadAdapter().apply {
              this@RoomWishSendDialog.linkHeadAdapter=this
           }
        }

        requireView().findViewById<TextView>(R.id.giftSendView)?.apply {
            this.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // Repeated taps inside the fast-click window are dropped, so a double tap
                    // cannot send twice.
                    if (ClickUtils.isFastClick(v)) {
                        return
                    }
                    sendGift()
                    trackWishDescSendClick()
                }
            })
        }
        observeWishModel()

    }

    /**
     * Maps each wish slot to an AudioLinkInfo. Slots up to 1 become the room creator with dis_slt
     * -1, and other slots take the live mic entry for that number or an empty placeholder.
     * Placeholders go only into the full list, so filterSelf true returns occupied slots only.
     * With slots [1,3,5] and only 3 occupied, the full list is [creator, user@3, empty@5] and the
     * filtered list is [creator, user@3].
     */
    private fun buildLinkUsers(model: WishCompleteSetupModel?, filterSelf:Boolean):java.util.ArrayList<AudioLinkInfo>{
        val linkInfo=ArrayList<AudioLinkInfo>()
        val linkInfoFilter=ArrayList<AudioLinkInfo>()
        val audioMap=ClubRoomManager.getInstance().getAudioLinkInfos()
         // A null model or slot array yields empty lists.
         model?.slotArray?.forEach {
             val slot=it.toInt()
             if(slot<=1){
                 val room=ClubRoomManager.getInstance().getRoomModel()
                 // If the room has no creator, that slot is left out of both lists.
                 room?.creator?.let{
                     val linkUser=AudioLinkInfo()
                     linkUser.u=it
                     linkUser.dis_slt=-1
                     linkInfo.add(linkUser)
                     linkInfoFilter.add(linkUser)
                 }
             }else{

                 if(audioMap==null||audioMap.size()==0){
                     val linfo=AudioLinkInfo()
                     linfo.dis_slt=slot
                     linkInfo.add(linfo)
                 }else{
                     audioMap.get(slot)?.let {
                         linkInfo.add(it)//满足条件
                         linkInfoFilter.add(it)
                     }?: kotlin.run {
                         val linfo=AudioLinkInfo()
                         linfo.dis_slt=slot
                         linkInfo.add(linfo)
                     }
                 }

             }
         }
        return  if(filterSelf) linkInfoFilter else linkInfo
    }

    /**
     * Observers are removed before super so that a late LiveData value cannot reach views that are
     * being torn down.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        viewModel.wishCompleteSetupEvent.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    /**
     * The mic layout changed, so slots are re-resolved against the current wish data with
     * placeholders kept for display.
     */
    fun onEventMainThread(event: LiveLinkList){
        val linkUsers=buildLinkUsers(viewModel.wishCompleteSetupEvent.value,false)
        linkHeadAdapter?.setLinkUsers(linkUsers)
    }

    /**
     * Sending is refused if the current user sits on a targeted slot, or if any targeted slot is
     * empty. In that second case the filtered list is shorter than slotArray, and a null slotArray
     * compares against -1 and always fails.
     */
    private fun sendGift(){
        viewModel.wishCompleteSetupEvent.value?.let {
            val linkUsers=buildLinkUsers(it,true)
            linkUsers.forEach {
                if(it.u.id==UserSessionManager.getInstance().uid){
                    ToastUtils.show(AppContext.getString(com.ixvivo.starstar.R.string.a2z))//本人连麦不能送礼
                    return
                }
            }
            val number=linkUsers.size
            // Example: slots [1,3,5] with slot 5 empty give 2 users against 3 slots, so a toast is
            // shown and nothing is sent.
            if(number!=(it.slotArray?.size?:-1) ){
                ToastUtils.show(AppContext.getString(com.ixvivo.starstar.R.string.a2y))//除房主外的其他用户都在对麦内 才能送礼
                return
            }
            val giftModel = it.giftModel?:return
            // The wish's gift count is written into the shared gift model before the request
            // copies it.
            giftModel.bundle=it.giftNum
            val send = GiftSendRequest(
                    giftModel.id,
                    giftModel.name,
                    giftModel.type,
                    1,
                    giftModel.bundle,
                    0,
                    0,
                    System.currentTimeMillis().toString(),
                    PrinoLiaUtils.typeToCode("gift_wall_audio"),
                    giftModel,
                    0
            )
            // Receivers are the occupied slots just checked, so every targeted slot gets the gift.
            send.sendParams=buildSendGiftParams(linkUsers)
            send.count=1700
            RoomMessageSender.sendGift(send)
        }
    }

    /**
     * Builds the receiver list as one uid plus slot pair per user, in slot-array order. The
     * creator is sent with slot -1, and a null or empty list gives an empty rcv_info.
     */
    fun buildSendGiftParams(linkUsers:List<AudioLinkInfo>?):ClubSendGiftParams{

        val sendParam=ClubSendGiftParams()
        sendParam.sg_type=0
        val userParam=ArrayList<ClubSendGiftUserParams>()
        linkUsers?.let {
            if(it.isNotEmpty()){
                it.forEach {
                    IKLog.d("$logTag","uid = ${it.u?.id}      slot = ${it.dis_slt}")
                    userParam.add(ClubSendGiftUserParams(it.u.id,it.dis_slt))
                }
            }
        }
        sendParam.rcv_info=userParam
        return sendParam
    }

    /**
     * The observer is attached before the request on the last line, so the response reaches it. It
     * ignores null values, fills the avatar strip, sets the tip and total-gold texts, and shows
     * the gift row only when a gift model exists.
     */
    private fun observeWishModel(){
        viewModel.wishCompleteSetupEvent.observe(viewLifecycleOwner, Observer {
            if(it==null) return@Observer
             IKLog.d("$logTag","SlotArray:  ${it.slotArray?.toString()}")
            //填充用户头像
             val linkUsers=buildLinkUsers(it,false)
             linkHeadAdapter?.setLinkUsers(linkUsers)
             this.linkUsers=linkUsers

            //文案相关
           requireView().findViewById<TextView?>(R.id.giftDescribeView)?.apply {
               this.text=it.tipText
           }
            requireView().findViewById<TextView?>(R.id.giftValueView)?.apply {
                this.text=it.totalGold.toString()
            }
            // With no gift, the value and send views keep whatever visibility the layout gives
            // them.
            val gift=it.giftModel?:return@Observer
            requireView().findViewById<TextView>(R.id.giftValueView).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.giftSendView).visibility=View.VISIBLE
            requireView().findViewById<TextView?>(R.id.giftContentView)?.apply {
                // Total count is the per-slot count times the slot count, so 2 gifts over 3 slots
                // shows 6. A null slot array counts as one slot.
                this.text=AppContext.getString(com.ixvivo.starstar.R.string.in_
                        ,gift.name
                        ,it.giftNum*(it.slotArray?.size?:1))

            }
            //填充礼物图片
           FrescoLoader.loadWithoutResize(requireView().findViewById<SafetySimpleDraweeView>(R.id.giftImageView),gift.image,ImageRequest.CacheChoice.DEFAULT)
        })

        viewModel.requestRoomWishCompleteData(ClubRoomManager.getInstance().getRoomId())

    }

    /**
     * Acts as a toggle: if the dialog is already added it closes, otherwise it is shown on the
     * given activity, and a null activity does nothing.
     */
    fun showDialog(activity: FragmentActivity?) {
        if(isAdded){//已经显示
            dismiss()
        }else{
            activity?.apply {
                show(this.supportFragmentManager,"RoomWishSend")
            }
        }

    }

    /**
     * Closes only when the sent gift's id matches the wish gift. Without wish data or a gift
     * model, the event is ignored.
     */
    fun onEventMainThread(event: GiftSendSuccessEvent) {
        viewModel.wishCompleteSetupEvent.value?.let {
            val currentGould=it.giftModel?.id?:return
            if(event.giftId==currentGould){
                dismiss()
            }
        }
    }

    fun onEventMainThread(event: WishEnterEvent) {
        //心愿功能关闭时关闭弹窗
        if (event.isOpen == 0) {
            dismiss()
        }
    }

    /**
     * Every access goes through the lazy delegate, so the view model is created once and then
     * reused.
     */
    private val viewModel:AudioWishViewModel get()=viewModelLazy.value

}
