/*
 * Edits a single private album entry in a bottom dialog: it shows the current picture, lets the
 * user pick a new one or open a preview, and offers a grid of prices loaded through
 * PrivateAlbumViewModel. On save, it compares the model against the url and price captured when
 * the dialog opened. It then dismisses, deletes, updates or uploads depending on what changed. An
 * upload sends the original file and a blurred copy through SkillUploadImageViewModel, and only
 * when both result urls have arrived does it create or update the entry. Picture changes coming
 * back from the preview arrive as EventBus events while the dialog is started.
 */
package con.quavatro.cyvozo.user.album.view

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.photoselector.album.PhotoInfo
import com.quavatro.cyvozo.user.skill.activity.SkillAlbumPreviewActivity
import com.quavatro.cyvozo.user.skill.viewmodel.SkillUploadImageViewModel
import con.quavatro.cyvozo.user.album.adapter.AlbumPriceAdapter
import con.quavatro.cyvozo.user.album.model.PrivateAlbumItemModel
import con.quavatro.cyvozo.user.album.viewmodel.PrivateAlbumViewModel
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.util2.DensityUtils
import app.fresco.util.FrescoLoader
import app.fresco.util.PicLoadUtils
import app.gift.BitmapUtils
import app.common.pair.KeyLabelPair
import app.common.pair.IntHolder
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import de.greenrobot.event.EventBus
import java.util.concurrent.atomic.AtomicInteger

class PrivateAlbumEditDialog : BottomBaseDialog() {

    /**
     * The view models are obtained with ViewModelProvider(this), so they are scoped to this dialog
     * instance rather than to the hosting activity.
     */
    private val priceAdapterLazy = lazy { AlbumPriceAdapter() }
    private val viewModelLazy =
        lazy { ViewModelProvider(this).get(PrivateAlbumViewModel::class.java) }
    private val photoUpdateViewModelLazy =
        lazy { ViewModelProvider(this).get(SkillUploadImageViewModel::class.java) }

    private val priceAdapter by priceAdapterLazy
    private val viewModel by viewModelLazy
    private val skillUploadViewModel by photoUpdateViewModelLazy

    /**
     * Assigned in initViews; setImageUrl writes into it, so nothing may call setImageUrl before
     * initViews has run.
     */
    private lateinit var imageModel: PrivateAlbumItemModel

    private var loadingDialog: InkeLoadingDialog? = null

    var updateListener: (() -> Unit)? = null
    /**
     * url and price hold the values the entry had when the dialog opened; the save handler
     * compares them with imageModel to detect what the user changed.
     */
    private var url: String? = null
    private var price: Int = 0

    /**
     * Filled from imageSizeData and sent with a new upload; an existing entry whose picture is
     * unchanged sends imageModel.width and height instead.
     */
    private var width = 0
    private var height = 0

    /**
     * uploadUrl and blurUploadUrl collect the two upload results, and atomInt counts how many have
     * arrived so the album request fires only once both are set.
     */
    private var uploadUrl: String? = null
    private var blurUploadUrl: String? = null
    private var atomInt = AtomicInteger(0)
    private var logTag = "PrivateAlbumTag"

    companion object {
        fun show(
            fm: FragmentManager,
            model: PrivateAlbumItemModel?,
            updateListener: () -> Unit
        ) {
            val dialog = PrivateAlbumEditDialog()
            // The model goes into the fragment arguments under "image_model", which initViews
            // reads back, so it is restored with the fragment.
            dialog.arguments = bundleOf("image_model" to model?.copy())
            dialog.updateListener = updateListener
            dialog.show(fm, "")
        }
    }

    fun initViews() {
        // With no argument a fresh model is used, and the save handler takes the create path
        // whenever its id is not positive.
        imageModel = (arguments?.getSerializable("image_model") as PrivateAlbumItemModel?)
            ?: PrivateAlbumItemModel()

        url = imageModel.url
        price = imageModel.price
        setImageUrl(imageModel.url)

        loadingDialog = InkeLoadingDialog.create(context, false)

        requireView().findViewById<RecyclerView>(R.id.priceRecyclerView).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.priceRecyclerView).adapter = priceAdapter

        requireView().findViewById<ImageView>(R.id.btnBackView).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<SafetySimpleDraweeView>(R.id.imageAddView).setOnClickListener {
            // With no picture, tapping opens the photo chooser limited to one photo; with a
            // picture, it opens the preview screen in "type_edit" mode for that url.
            if (imageModel.url.isNullOrEmpty()) {
                val dialog = PhotoActionChooseDialog(context as Activity)
                dialog.setSelectOptions(false, false, 4)
                dialog.setMaxCount(1)
                dialog.setOnActionListener(object : PhotoActionChooseDialog.PhotoSelectListener {
                    override fun onPhotosSelected(photoInfos: MutableList<PhotoInfo>) {
                        IKLog.i(logTag, "裁剪后图片 ${photoInfos[0].path}")
                        setImageUrl("file://" + photoInfos[0].path)
                    }
                })
                dialog.show()
            } else {
                imageModel.url?.let {
                    SkillAlbumPreviewActivity.launch(
                        context,
                        arrayListOf(it),
                        0,
                        "type_edit",
                        true
                    )
                }
            }
        }

        requireView().findViewById<TextView>(R.id.btnSaveView).setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // A running request blocks another save so the two uploads and their counter are not
            // restarted halfway.
            if (viewModel.loadingData.value == true) {
                ToastUtils.show("正在上传...")
                return@setOnClickListener
            }

            imageModel.price = priceAdapter.selectedItem ?: 0
            // Example: an existing entry with id 5, the same url and price 10 still selected means
            // nothing changed, so the dialog simply closes without a request.
            if (imageModel.id > 0 && url == imageModel.url && price == imageModel.price) {
                dismiss()
                return@setOnClickListener
            }
            if (imageModel.id > 0) {
                // The image was cleared (through the IntHolder event) on an existing entry, so
                // saving deletes it.
                if (imageModel.url.isNullOrEmpty()) {
                    viewModel.deletePrivateAlbum(imageModel.id)
                } else if (url == imageModel.url) {
                    viewModel.updatePrivateAlbum(
                        imageModel.id,
                        imageModel.url,
                        imageModel.url_vague,
                        imageModel.price,
                        imageModel.width,
                        imageModel.height,
                        true
                    )
                } else {
                    uploadImage()
                }
            } else {
                // A new entry needs a chosen picture; otherwise it only shows a toast and stays
                // open.
                if (imageModel.url.isNullOrEmpty() || imageModel.url?.length ?: 0 <= 0) {
                    ToastUtils.show("请选择照片后点击确定~")
                } else {
                    uploadImage()
                }
            }
        }
    }

    fun setImageUrl(url: String?) {
        // The model is updated before loading, so an empty or null url also clears the selection
        // that the save handler checks.
        imageModel.url = url
        if (url.isNullOrEmpty()) {
            requireView().findViewById<SafetySimpleDraweeView>(R.id.imageAddView)
                .setActualImageResource(com.ixvivo.starstar.R.drawable.a5g)
        } else {
            // Local files go through FrescoLoader; remote urls are loaded at a fixed 110 dp
            // square.
            if (url.startsWith("file://")) {
                FrescoLoader.loadLocalFile(
                    requireView().findViewById(R.id.imageAddView),
                    url,
                    ImageRequest.CacheChoice.DEFAULT
                )
            } else {
                PicLoadUtils.loadPicSized(
                    url,
                    requireView().findViewById(R.id.imageAddView),
                    0,
                    DensityUtils.dpToPxInt(110),
                    DensityUtils.dpToPxInt(110)
                )
            }
        }
    }

    fun observeViewModels() {
        // An empty or missing price list hides the grid entirely, leaving the saved price at 0
        // because selectedItem will be null.
        viewModel.priceArrayData.observe(viewLifecycleOwner) {
            if (it?.list.isNullOrEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.priceRecyclerView).isVisible = false
                return@observe
            }

            requireView().findViewById<RecyclerView>(R.id.priceRecyclerView).isVisible = true
            // The entry's existing price is preselected when positive, otherwise the first price
            // in the list; items are matched by plain equality.
            it?.list?.let { list ->
                priceAdapter.setItems(
                    list,
                    if (imageModel.price > 0) imageModel.price else list[0]
                ) { item, it ->
                    item == it
                }
            }
        }

        // The original and blurred uploads report through separate LiveData, and each calls
        // uploadPrivateAlbum to bump the shared counter.
        skillUploadViewModel.urlData.observe(viewLifecycleOwner) {
            uploadUrl = it
            IKLog.d(logTag, "mUploadImage url = $it")
            uploadPrivateAlbum()
        }

        skillUploadViewModel.coverUrlData.observe(viewLifecycleOwner) {
            blurUploadUrl = it
            IKLog.d(logTag, "mBlurUploadImage url = $it")
            uploadPrivateAlbum()
        }

        viewModel.successData.observe(viewLifecycleOwner) {
            if (it == true) {
                IKLog.d(logTag, "Observe uploadResultData 操作成功")
                updateListener?.invoke()
                dismiss()
            }
        }

        skillUploadViewModel.imageSizeData.observe(viewLifecycleOwner) {
            if (it != null && it.isNotEmpty()) {
                // The size is accepted only as exactly two values, read as width then height; any
                // other result leaves the previous size.
                if (it.size == 2) {
                    width = it[0]
                    height = it[1]
                }
            }
        }
        // Shows or hides the loading dialog for the whole submit, including the phase started
        // manually by uploadImage.
        viewModel.submittingData.observe(viewLifecycleOwner) {
            if (it == true) {
                loadingDialog?.showSafely()
            } else {
                loadingDialog?.dismissSafely()
            }
        }
    }

    fun uploadPrivateAlbum() {
        // Runs once both the original and the blurred image have been uploaded
        if (atomInt.incrementAndGet() == 2) {
            IKLog.d(logTag, "uploadPrivateAlbum atomInt.incrementAndGet() == 2")
            // A positive id updates the existing entry with the new urls; otherwise a new album
            // entry is created.
            if (imageModel.id > 0) {
                viewModel.updatePrivateAlbum(
                    imageModel.id,
                    uploadUrl,
                    blurUploadUrl,
                    imageModel.price,
                    width,
                    height,
                )
            } else {
                viewModel.uploadPrivateAlbum(
                    uploadUrl,
                    blurUploadUrl,
                    imageModel.price,
                    width,
                    height,
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(com.ixvivo.starstar.R.layout.fc, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Unregistering on dismiss pairs with the registration in onStart, so the event handlers
        // stop receiving once the dialog closes.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run before observeViewModels because the price observer reads imageModel,
        // which initViews assigns.
        initViews()
        observeViewModels()
        viewModel.getPrivateAlbumPriceArray()
    }

    fun uploadImage() {
        viewModel.submittingData.postValue(true)
        // The counter and both result urls are reset so a retry waits for two fresh results
        // instead of reusing old ones.
        atomInt.set(0)
        uploadUrl = null
        blurUploadUrl = null

        // 先上传原图
        skillUploadViewModel.uploadImage(imageModel.url?.substring(7) ?: "", 1)

        // 模糊后再上传
        BitmapUtils.downloadAndBlur(
            imageModel.id,
            imageModel.url,
            20,
            object : BitmapUtils.BlurCallback {
                override fun onBlurred(taskId: Int, localPath: String) {
                    // The callback is ignored unless its task id matches the current entry id,
                    // which was passed as the task id when the blur started.
                    if (taskId == imageModel.id) {
                        skillUploadViewModel.uploadImage(localPath, 2)
                    }
                }
            })
    }

    /**
     * Any non-null IntHolder event clears the picture; saving an existing entry then deletes it.
     */
    fun onEventMainThread(event: IntHolder?) {
        if (event == null) return

        setImageUrl("")
    }

    /**
     * A KeyLabelPair with a non-empty label replaces the picture with that label as the new url.
     */
    fun onEventMainThread(event: KeyLabelPair?) {
        if (event != null && event.label.isNullOrEmpty().not()) {
            setImageUrl(event.label)
        }
    }
}
