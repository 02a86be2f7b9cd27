/*
 * Shows a list of items in a five-column grid that folds to its first closeStatusSize entries and
 * unfolds through a switch made of tvSwitch and ivSwitch. setIconList stores the full list and the
 * folded list and decides whether the switch group shows, but it never touches the adapter.
 * openOrCloseRecyclerView flips the collapsed flag, turns the arrow and pushes one of the two
 * stored lists into mAdapter. Child views are fetched through an id cache that lives as long as
 * the view.
 */
package com.quavatro.cyvozo.business.user.account.ui.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter

import app.base.AppContext
import app.util2.DensityUtils

/**
 * @desc  用户向外展示标签等资产的等grid样式view
 */
abstract class BaseUserIconGridView<T> : ConstraintLayout, View.OnClickListener {

  constructor(context: Context) : this(context, null, 0)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  /**
   * The layout must be inflated first, because setupRecyclerView and initData look up children
   * that exist only afterwards. initData runs from this base constructor, so a subclass's own
   * property initializers have not run yet when it is called.
   */
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
      attrs, defStyleAttr) {
    View.inflate(context, R.layout.w3, this)
    setupRecyclerView()
    initData()
  }

  /**
   * Setting the adapter also attaches it to the grid, but items reach it only later, through
   * openOrCloseRecyclerView.
   */
  var mAdapter: BaseNewRecyclerAdapter<T>? = null
    set(value) {
      field = value
      (findCachedViewById(R.id.rvGridIcon) as RecyclerView).adapter = value
    }

  /**
   * A stored null counts as a miss, so an id that was not found is looked up again on the next
   * call.
   */
  private var viewIdCache: HashMap<Int, View?>? = null

  /**
   * 当前是否为折叠状态
   */
  private var collapsed = true

  /**
   * 展开Item的所有数据
   */
  private var allItems: List<T> = listOf()

  /**
   * 折叠后Item所展示的数据
   */
  private var visibleItems: List<T> = listOf()

  /**
   * 是否关闭展开功能
   */
  private var switchHidden: Boolean = false

  /**
   * 折叠时展示的条数，默认5条
   */
  var closeStatusSize = 5


  /**
   * 设置数据源
   *
   * @param items //数据源
   */
  open fun setIconList(items: List<T>?) {
    // Null or empty input leaves everything as it was, including the empty image and any earlier
    // lists.
    if (items.isNullOrEmpty()) {
      return
    }
    (findCachedViewById(R.id.ivEmpty) as ImageView).visibility = View.GONE
    (findCachedViewById(R.id.rvGridIcon) as RecyclerView).visibility = View.VISIBLE

    this.allItems = items
    // Example: with 8 items and closeStatusSize 5, allItems keeps all 8 and visibleItems the first
    // 5, and the switch group is shown unless switchHidden is set. With 5 items or fewer, the
    // group is hidden.
    this.visibleItems = items.take(closeStatusSize)

    if (items.size <= closeStatusSize) {
      (findCachedViewById(R.id.groupSwitch) as Group).visibility = View.GONE
    } else if (!switchHidden) {
      (findCachedViewById(R.id.groupSwitch) as Group).visibility = View.VISIBLE
    }
  }

  override fun onClick(v: View?) {
    // Only the switch text and the switch arrow are routed here; clicks with any other id are
    // ignored.
    v ?: return
    when (v.id) {
      R.id.tvSwitch, R.id.ivSwitch -> {
        openOrCloseRecyclerView()
      }
    }
  }


  fun setupRecyclerView() {
    (findCachedViewById(R.id.tvSwitch) as TextView).setOnClickListener(this)
    (findCachedViewById(R.id.ivSwitch) as ImageView).setOnClickListener(this)

    // The grid has five columns, and GridSpacingDecoration treats positions below 5 as the first
    // row, so both values must change together.
    val layoutManager = SafeGridLayoutManager(context, 5)
    (findCachedViewById(R.id.rvGridIcon) as RecyclerView).layoutManager = layoutManager

    (findCachedViewById(R.id.rvGridIcon) as RecyclerView).addItemDecoration(GridSpacingDecoration())
    (findCachedViewById(R.id.rvGridIcon) as RecyclerView).isNestedScrollingEnabled = false
  }


  /**
   * 更新自己展开或折叠
   */
  fun openOrCloseRecyclerView(refreshUI: Boolean = collapsed) {
    // refreshUI true means unfold: the arrow turns from 0 to -180 degrees, and back when folding.
    // The default reads the current collapsed state, so a plain call toggles, while an explicit
    // value forces a state. The zero duration makes the turn jump straight to its end angle.
    val rotation = PropertyValuesHolder.ofFloat("rotation",
        if (refreshUI) 0f else -180f, if (refreshUI) -180f else 0f)
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        findCachedViewById(R.id.ivSwitch) as ImageView, rotation)
    animator.duration = 0
    animator.start()

    collapsed = !refreshUI
    // When switchHidden is set, the full list is shown even when folding.
    if (refreshUI || switchHidden) {
      (findCachedViewById(R.id.tvSwitch) as TextView).text = AppContext.getString(R.string.mx)
      mAdapter?.setData(allItems)
    } else {
      (findCachedViewById(R.id.tvSwitch) as TextView).text = AppContext.getString(R.string.my)
      mAdapter?.setData(visibleItems)
    }
  }

  /**
   * 设置VIP状态
   */
  fun setUserVipStatus(color: Int) {
    (findCachedViewById(R.id.tvSwitch) as TextView).setTextColor(color)
    (findCachedViewById(R.id.ivSwitch) as ImageView).setColorFilter(color)
  }

  /**
   * 由子类实现的数据初始化
   */
  abstract fun initData()

  /**
   * 使用缓存查找View,因为View中基本使用ID，使用ID进行缓存
   */
  open fun findCachedViewById(id: Int): View? {
    if (this.viewIdCache == null) {
      this.viewIdCache = HashMap()
    }
    var view: View? = this.viewIdCache!!.get(id)

    if (view == null) {
      view = this.findViewById(id)
      this.viewIdCache!![id] = view
    }
    return view
  }

  /**
   * 设置GridLayoutManager 中条目的上下间隙，第1行之外的上间隙减半
   */
  class GridSpacingDecoration() : RecyclerView.ItemDecoration() {

    /**
     * Both gaps are 10 dp turned into whole pixels. Rows after the first get half the top gap, so
     * if 10 dp is 30 px, a lower row has 15 px above it and 30 px below it.
     */
    private val topSpacing = DensityUtils.dpToPxInt(10)    //上间隙
    private val bottomSpacing = DensityUtils.dpToPxInt(10) //下间隙

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State) {
      if (parent.adapter == null) return
      // A view not bound to an adapter position reports -1 and gets no offsets.
      val position = parent.getChildAdapterPosition(view)
      if (position < 0 || position > parent.adapter?.itemCount ?: 0) {
        return
      }

      //第1行
      if (position < 5) {
        outRect.top = topSpacing
      } else {
        //其余行
        outRect.top = topSpacing / 2
      }
      outRect.bottom = bottomSpacing
    }
  }

}
