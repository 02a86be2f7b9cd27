/*
 * Shows a bottom-sheet dialog whose scrollable text is filled by a network request started in the
 * constructor. The response's data.c string becomes the text, and the subscription is dropped when
 * the dialog leaves the window.
 */
package com.quavatro.cyvozo.business.audio.union.accompany.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.widget.TextView

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.audience.ui.entity.AccompanyDeclareModel
import com.quavatro.cyvozo.business.audio.room.LiveNetManager
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog

import app.functional.Iterables

import rx.Subscription
import rx.functions.Action1

/**
 * 功能：清唱声明Dialog
 */
class AccompanyDeclareDialog(context: Context) : CustomBottomSheetDialog(context, R.style.ig) {

    private var textView: TextView? = null

    private var subscription: Subscription? = null

    /**
     * initView must run before loadDeclare, because the response writes through textView and,
     * while that is still null, the safe call silently drops the text.
     */
    init {
        val view = LayoutInflater.from(context).inflate(layoutId(), null)
        setContentView(view)
        initView()
        loadDeclare()
    }

    private fun initView() {
        textView = findViewById<TextView>(R.id.txt_accompany_declare)?.apply {
            movementMethod = ScrollingMovementMethod.getInstance()
        }
    }

    override fun onDetachedFromWindow() {
        // Unsubscribing here keeps a response that arrives after detach from writing into a view
        // that is no longer shown.
        subscription?.unsubscribe()
        subscription = null
        super.onDetachedFromWindow()
    }

    //获取清唱声明
    private fun loadDeclare() {
        subscription = LiveNetManager.reqAccompanyDeclare().subscribe(object : Action1<AccompanyDeclareModel> {
            override fun call(t: AccompanyDeclareModel?) {
                textView?.text = t?.data?.c
            }

        }, Iterables.getPrintStackTrace())
    }

    private fun layoutId(): Int {
        return R.layout.e5
    }
}
