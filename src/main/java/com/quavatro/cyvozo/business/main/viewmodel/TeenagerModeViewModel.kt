/*
 * Drives a screen that turns teenager mode on or off behind a password of at least
 * TEENAGER_PASSWORD_LENGTH characters. The view writes the typed passwords into mFirstPassword and
 * mSecondPassword. checkComplete validates them according to type and posts a code from the
 * companion constants to mCheckPassWord. changeTeenagerModeStatus sends the password to the server
 * and publishes 1 (opened) or 2 (closed) on mTeenagerModeStatus. closeTeenagerMode first asks the
 * server whether the password matches, and only on a match calls changeTeenagerModeStatus with an
 * empty string.
 */
package com.quavatro.cyvozo.business.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.adult.verify.request.AdultVerifyRequest
import app.http.result.ApiResult
import app.ui.swipeback.event.ActivityEventListener
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.business.audio.lock.pojo.JudgeChildPsw
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import rx.functions.Action1

class TeenagerModeViewModel(viewController: ActivityEventListener) : BaseViewModel(viewController) {

    private val _mLoadingVisible = MutableLiveData<Boolean>()
    val mLoadingVisible: LiveData<Boolean> = _mLoadingVisible

    /**
     * Holds the latest check outcome as one of TYPE_NO_SAME_PASSWORD,
     * TYPE_SOMEONE_NOT_ENOUGH_PASSWORD, TYPE_ENOUGH_PASSWORD or TYPE_PASSWORD_IS_ERROR. The checks
     * post it as a side effect alongside their Boolean result.
     */
    private val _mCheckPassWord = MutableLiveData<Int>()

    val mCheckPassWord: LiveData<Int> = _mCheckPassWord

    /**
     * Public and mutable so the view can write the input directly; the checks read value at call
     * time, and a null value counts as empty.
     */
    val mFirstPassword = MutableLiveData<String>()
    val mSecondPassword = MutableLiveData<String>()

    private val _mTeenagerModeStatus = MutableLiveData<Int>()
    val mTeenagerModeStatus: LiveData<Int> = _mTeenagerModeStatus

    /**
     * 1 开启青少年模式；
     * 2 关闭青少年模式
     */
    var type = TYPE_NO_SAME_PASSWORD


    //password 为空表示关闭，否则表示开启
    fun changeTeenagerModeStatus(password: String) {
        // Passing true makes a mismatch between the two passwords fail the open check; if
        // validation fails, no request is sent and this method does not touch mLoadingVisible.
        if (!checkComplete(true)) {
            return
        }
        _mLoadingVisible.value = true
        mSubscription.add(
                AdultVerifyRequest.openTeenagerMode(password)
                        ?.let {
                            it.subscribe(object : Action1<ApiResult<BaseModel>> {
                                override fun call(result: ApiResult<BaseModel>?) {
                                    // Success needs both the transport result and the returned
                                    // BaseModel to report success; either failure shows the
                                    // result's error message as a toast.
                                    if (result != null && result.isSuccess) {
                                        val baseModel = result.resultEntity
                                        if (baseModel.isSuccess) {
                                            // The password decides which state is reported: an
                                            // empty string was a close request and yields 2,
                                            // anything else an open request and yields 1.
                                            if (password.isEmpty()) {
                                                //关闭成功

                                                _mTeenagerModeStatus.value = 2
                                            } else {
                                                //开启成功
                                                _mTeenagerModeStatus.value = 1
                                            }
                                        } else {
                                            ToastUtils.show(result?.errorMessage)
                                        }
                                    } else {
                                        ToastUtils.show(result?.errorMessage)
                                    }
                                    // Runs after every branch of the result handler, so the
                                    // loading indicator is cleared whether or not the change
                                    // succeeded.
                                    _mLoadingVisible.value = false
                                }
                            },
                                    object : Action1<Throwable> {
                                        // Errors are only logged; no toast or status is posted,
                                        // and only the loading flag is cleared.
                                        override fun call(e: Throwable?) {
                                            _mLoadingVisible.value = false
                                            IKLog.d("teenager mode postOpenTeenagerMode", e)
                                        }
                                    })
                        }
        )
    }


    /**
     *  true 完成
     *  false 未完成
     */
    fun checkComplete(isAll: Boolean = false): Boolean {
        // type selects the rule: TYPE_NO_SAME_PASSWORD runs the two-field open check and
        // TYPE_SOMEONE_NOT_ENOUGH_PASSWORD runs the one-field close check. Any other value reports
        // incomplete without posting a code.
        return when (type) {
            TYPE_NO_SAME_PASSWORD -> {
                teenagerOpenPwdCheck(isAll)
            }
            TYPE_SOMEONE_NOT_ENOUGH_PASSWORD -> {
                teenagerClosePwdCheck()
            }
            else -> {
                false
            }
        }
    }

    /**
     * Only mFirstPassword matters here. For example, "12" posts TYPE_SOMEONE_NOT_ENOUGH_PASSWORD
     * and returns false, "1234" posts TYPE_ENOUGH_PASSWORD and returns true, and "12345" returns
     * true without posting anything.
     */
    private fun teenagerClosePwdCheck(): Boolean {
        if (mFirstPassword.value != null && mFirstPassword.value?.isNotEmpty() == true &&
                mFirstPassword.value?.length ?: 0 >= TEENAGER_PASSWORD_LENGTH) {
            if (mFirstPassword.value?.length ?: 0 == TEENAGER_PASSWORD_LENGTH) {
                _mCheckPassWord.value = TYPE_ENOUGH_PASSWORD
            }

            return true
        }
        _mCheckPassWord.value = TYPE_SOMEONE_NOT_ENOUGH_PASSWORD

        return false
    }

    /**
     * Both fields must hold at least TEENAGER_PASSWORD_LENGTH characters; otherwise
     * TYPE_SOMEONE_NOT_ENOUGH_PASSWORD is posted and false is returned.
     */
    private fun teenagerOpenPwdCheck(isAll: Boolean = false): Boolean {
        //校验密码是否一致
        if (mFirstPassword.value != null && mFirstPassword.value?.isNotEmpty() == true &&
                mSecondPassword.value != null && mSecondPassword.value?.isNotEmpty() == true &&
                mFirstPassword.value?.length ?: 0 >= TEENAGER_PASSWORD_LENGTH
                && mSecondPassword.value?.length ?: 0 >= TEENAGER_PASSWORD_LENGTH) {
            // A mismatch fails only when isAll is true. For example, "1234" and "1235" with isAll
            // false post TYPE_ENOUGH_PASSWORD and return true; with isAll true they post
            // TYPE_NO_SAME_PASSWORD and return false.
            if (mFirstPassword.value != mSecondPassword.value) {
                if (isAll) {
                    _mCheckPassWord.value = TYPE_NO_SAME_PASSWORD
                    return false
                }
            }

            // TYPE_ENOUGH_PASSWORD is posted only when both lengths equal the limit exactly;
            // longer inputs still pass but leave mCheckPassWord unchanged.
            if (mFirstPassword.value?.length ?: 0 == TEENAGER_PASSWORD_LENGTH &&
                    mSecondPassword.value?.length ?: 0 == TEENAGER_PASSWORD_LENGTH) {
                _mCheckPassWord.value = TYPE_ENOUGH_PASSWORD
            }

            return true
        }

        _mCheckPassWord.value = TYPE_SOMEONE_NOT_ENOUGH_PASSWORD
        return false
    }

    /**
     * 关闭青少年模式
     */
    fun closeTeenagerMode(password: String) {
        // No local length check runs before this request; the server's equal field decides whether
        // the password is right.
        _mLoadingVisible.value = true
        mSubscription.add(
                AdultVerifyRequest.judgeChildPassword(password)?.let {
                    it.subscribe(object : Action1<ApiResult<JudgeChildPsw>> {
                        override fun call(result: ApiResult<JudgeChildPsw>?) {
                            if (result != null && result.isSuccess) {
                                val baseModel = result.resultEntity
                                if (baseModel.isSuccess) {
                                    // A match chains into changeTeenagerModeStatus(""), which
                                    // validates again with checkComplete(true) and sends the close
                                    // request. The loading flag is deliberately left set here and
                                    // is handled by that call.
                                    if (result.resultEntity.equal == 1) {
                                        changeTeenagerModeStatus("")
                                    } else if (result.resultEntity.equal == 0) {
                                        //密码输入错误
                                        _mLoadingVisible.value = false
                                        // A wrong password is reported through mCheckPassWord
                                        // rather than a toast, and mTeenagerModeStatus keeps its
                                        // previous value.
                                        _mCheckPassWord.value = TYPE_PASSWORD_IS_ERROR
                                    } else {
                                        _mLoadingVisible.value = false
                                        IKLog.d("teenager mode closeTeenagerMode", result.resultEntity.toString())
                                    }
                                } else {
                                    _mLoadingVisible.value = false
                                    ToastUtils.show(result?.errorMessage)
                                }
                            } else {
                                _mLoadingVisible.value = false
                                ToastUtils.show(result?.errorMessage)
                            }

                        }
                    }, object : Action1<Throwable> {
                        override fun call(e: Throwable?) {
                            _mLoadingVisible.value = false
                            IKLog.d("teenager mode postCloseTeenagerMode", e)
                        }
                    })
                }
        )
    }

    companion object {
        /**
         * 1 开启青少年模式；
         */
        const val TYPE_NO_SAME_PASSWORD = 1
        /**
         * 2 关闭青少年模式
         */
        const val TYPE_SOMEONE_NOT_ENOUGH_PASSWORD = 2
        /**
         * 密码已满
         */
        const val TYPE_ENOUGH_PASSWORD = 3
        /**
         * 密码错误
         */
        const val TYPE_PASSWORD_IS_ERROR = 4

        /**
         * Serves both as the minimum accepted length and as the exact length at which
         * TYPE_ENOUGH_PASSWORD is posted.
         */
        const val TEENAGER_PASSWORD_LENGTH = 4
    }
}
