/*
 * Loads the user's vehicles and sends the chosen one to the server through RequestHelper, with
 * callback objects handling each result. saving acts as the busy flag for both the list load and
 * the select request. A caller must set selectedVehicle before calling selectVehicle; on success
 * its id is published to selectedVehicleId. Failure codes 1015 and 1016 reload the list instead of
 * only reporting an error.
 */
package com.quavatro.cyvozo.user.privilege.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.privilege.model.result.VehicleResourceModel
import com.quavatro.cyvozo.user.privilege.model.result.VehicleResourceResponse
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.network.http.HttpCallback
import app.network2.JsonModelParser
import app.network2.RequestHelper

class MyVehicleViewModel : ViewModel() {

    val vehicles: MutableLiveData<List<VehicleResourceModel>?> = MutableLiveData()
    val selectedVehicle: MutableLiveData<VehicleResourceModel?> = MutableLiveData()
    val saving = MutableLiveData<Boolean>()
    val selectedVehicleId = MutableLiveData<Int?>()

    fun loadVehicles() {
        // Writes true only when it is not already true, so observers are not notified twice.
        if (saving.value == null || saving.value == false) saving.value = true
        val callback = object : HttpCallback<JsonModelParser<VehicleResourceResponse>> {
            override fun onSuccess(rsp: JsonModelParser<VehicleResourceResponse>) {
                saving.value = false
                vehicles.value = rsp.model.list
            }

            override fun onFail(code: Int, msg: String) {
                saving.value = false
                // On failure observers get an empty list instead of the previous one.
                vehicles.value = ArrayList()
                ToastUtils.showToast(msg)
            }
        }

        val param = GeVehicleResourcesParam()
        RequestHelper.send(param, JsonModelParser<VehicleResourceResponse>(VehicleResourceResponse::class.java), callback, 0.toByte()).subscribe()
    }

    /**
     * Request parameters for the list endpoint named in the annotation; the class adds no fields.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/vehicle/list")
    class GeVehicleResourcesParam : ParamEntity()

    /**
     * selectedVehicle must hold a value here, or the !! throws. The id is read before the request,
     * so later changes to selectedVehicle do not affect what is published.
     */
    fun selectVehicle() {
        saving.value = true
        val vid = selectedVehicle.value!!.id
        val callback = object : HttpCallback<JsonModelParser<BaseModel>> {
            override fun onSuccess(rsp: JsonModelParser<BaseModel>) {
                if (rsp.isSuccess) {
                    saving.value = false
                    selectedVehicleId.value = vid
                    ToastUtils.showToast("设置成功")
                } else {
                    // A non-success response is passed to onFail with code -1, which matches
                    // neither special code and so takes the generic failure branch.
                    onFail(-1, "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                // 1015 / 1016: the selected vehicle is no longer valid, reload the list
                if (code == 1016 || code == 1015) {
                    // saving stays true here until the reload's callback sets it false.
                    loadVehicles()
                    ToastUtils.showToast("当前座驾已失效，请重新选择")
                } else {
                    saving.value = false
                    ToastUtils.showToast("设置失败，请重试")
                }
            }
        }

        val param = SelectVehicleParam()
        param.id = vid
        /**
         * Unlike the list load, this request goes through sendWithRetry.
         */
        RequestHelper.sendWithRetry(param, JsonModelParser<BaseModel>(BaseModel::class.java), callback, 0.toByte()).subscribe()
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/vehicle/select")
    class SelectVehicleParam : ParamEntity() {
        /**
         * Defaults to 0 and is set to the chosen vehicle's id before sending.
         */
        var id: Int = 0
    }

}
