/*
 * Runs an anchor search screen in which typed text reaches OrderAnchorSearchViewModel either 500
 * ms after each change or at once from the keyboard search key. The view model's searchWord then
 * decides which fragment fills the container and also writes back into the edit box. A blank word
 * shows SearchAnchorHistoryFragment under tag HISTORY, which is also placed at startup, and any
 * other word shows SearchAnchorListFragment under tag CONTENT. Views inside the search head come
 * from findCachedViewById plus the extension getters at the bottom, and the last typed text goes
 * to TrackHelper on destroy.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.AppContext
import app.track.TrackHelper
import app.panel.util.KeyboardUtils
import com.galleza.common.ui.app.annotation.Immerse
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.order.viewmodel.OrderAnchorSearchViewModel
import com.quavatro.cyvozo.common.widget.base.SwipeBackActivity

@Immerse(fitSystemWindows = true, translucentStatus = true, darkStatusBar = true)
class OrderAnchorSearchActivity : SwipeBackActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderAnchorSearchActivity::class.java))
        }
    }

    /**
     * Every change posts a new task on the edit view and earlier posts are not removed, so each
     * keystroke leads to its own onSearchWordChanged call 500 ms later.
     */
    inner class SearchTextWatcher(private val activity: OrderAnchorSearchActivity) : TextWatcher {
        // Hands the typed text to the view model once the delay has passed.
        inner class DelayedSearchTask(
            private val editable: Editable?, private val watcher: SearchTextWatcher
        ) : Runnable {
            /**
             * The Editable is the edit box's live text, so toString here reads the text as it
             * stands after the delay, not at the keystroke.
             */
            override fun run() {
                watcher.activity.mViewModel.onSearchWordChanged(editable.toString())
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            activity.findCachedViewById(R.id.searchHead)!!.getEdit()
                .postDelayed(DelayedSearchTask(s, this), 500)
        }
    }

    /**
     * Created on first use and scoped to this activity, so the watcher tasks, the keyboard action
     * and both observers share one view model.
     */
    private val mViewModel by lazy { ViewModelProvider(this).get(OrderAnchorSearchViewModel::class.java) }
    /**
     * Stays null until the first lookup creates it in findCachedViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ixvivo.starstar.R.layout.ak)
        initView()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends the text left in the box, trimmed (for example "  cat " becomes "cat"), with the
        // source "discover".
        val edit = findCachedViewById(R.id.searchHead)!!.getEdit()
        val inputInfo = edit.text.toString()
        TrackHelper.sendSearchContent(inputInfo.trim(), "discover")
    }

    fun initView() {
        findCachedViewById(R.id.searchHead)!!.getCancel().setOnClickListener { v: View ->
            finish()
        }
        // Clearing the text goes through SearchTextWatcher, so an empty word reaches the view
        // model 500 ms later.
        findCachedViewById(R.id.searchHead)!!.getBtnDel().setOnClickListener { v: View? ->
            findCachedViewById(R.id.searchHead)!!.getEdit().setText("")
        }
        findCachedViewById(R.id.searchHead)!!.getEdit().apply {
            hint = AppContext.getString(com.ixvivo.starstar.R.string.a6w)
            addTextChangedListener(SearchTextWatcher(this@OrderAnchorSearchActivity))
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            // The search key skips the delay: it hides the keyboard, sends the current text at
            // once, adds it to history and returns true to consume the action; other actions
            // return false and keep their default handling.
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput(this@OrderAnchorSearchActivity)
                    mViewModel.onSearchWordChanged(findCachedViewById(R.id.searchHead)!!.getEdit().getText().toString())
                    mViewModel.addSearchHistory(findCachedViewById(R.id.searchHead)!!.getEdit().getText().toString())
                    return@setOnEditorActionListener true
                }
                false
            }
        }
        // 添加一个历史card
        supportFragmentManager.beginTransaction()
            .replace(
                com.ixvivo.starstar.R.id.fragmentContainer,
                SearchAnchorHistoryFragment::class.java,
                null,
                "HISTORY"
            )
            .commit()
        showSoftInput(this, findCachedViewById(R.id.searchHead)!!.getEdit())
    }

    fun observeViewModel() {
        // Replaces the fragment only when the wanted one is not already present under its tag: ""
        // or "   " wants HISTORY and "ab" wants CONTENT; if a CONTENT fragment exists, typing
        // "abc" after "ab" keeps it rather than creating a new one.
        mViewModel.searchWord.observe(this, Observer { s: String? ->
            val isBlank = s.isNullOrBlank()
            val currentTag = if (isBlank) "HISTORY" else "CONTENT"
            val fragmentByTag = supportFragmentManager.findFragmentByTag(currentTag)
            if (!(isBlank && fragmentByTag?.tag == "HISTORY")
                && !(!s.isNullOrEmpty() && fragmentByTag?.tag == "CONTENT")) {
                supportFragmentManager.beginTransaction()
                    .replace(
                        com.ixvivo.starstar.R.id.fragmentContainer,
                        if (s.isNullOrBlank()) SearchAnchorHistoryFragment::class.java else SearchAnchorListFragment::class.java,
                        null,
                        currentTag
                    )
                    .commit()
            }
        })
        // Keeps the edit box in step when searchWord changes elsewhere; the comparison skips
        // setText when the text already matches, which avoids resetting the cursor and firing the
        // watcher again for the same word.
        mViewModel.searchWord.observe(this, Observer<String?> { status ->
            val searchWord = status?.toString()
            if (searchWord != findCachedViewById(R.id.searchHead)!!.getEdit().getText().toString()) {
                findCachedViewById(R.id.searchHead)!!.getEdit().setText(status ?: "")
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On each finger-down outside the search head the keyboard is hidden and the edit loses
        // focus; the event always goes on to super, so the touch still reaches the views below.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isOutsideTouch(findCachedViewById(R.id.searchHead), ev)) {
                KeyboardUtils.hideKeyboardFromWindow(
                    this@OrderAnchorSearchActivity,
                    findCachedViewById(R.id.searchHead)!!.getEdit().getWindowToken()
                )
                findCachedViewById(R.id.searchHead)!!.getEdit().clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Edges count as outside: for a view at (0, 100) sized 1080 by 150, y = 200 is inside and y =
     * 250 is outside; a null view returns false, so no keyboard hiding happens.
     */
    fun isOutsideTouch(view: View?, ev: MotionEvent): Boolean {
        if (view == null) return false
        val location = IntArray(2)
        view.getLocationInWindow(location)

        val left = location[0]
        val right = left + view.width
        val top = location[1]
        val bottom = top + view.height
        return ev.x <= left || ev.x >= right || ev.y <= top || ev.y >= bottom
    }

    /**
     * Found views are kept in the map; a null result is stored too but looked up again on the next
     * call, since only non-null entries are reused.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}

/**
 * These getters find children of the search head view and throw when a child is missing.
 */
private fun View.getEdit(): EditText = findViewById(R.id.edit)!!

private fun View.getCancel(): TextView = findViewById(R.id.btn_cancel)!!

private fun View.getBtnDel(): ImageView = findViewById(R.id.btn_del)!!
