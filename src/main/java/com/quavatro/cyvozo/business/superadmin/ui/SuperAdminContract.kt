/*
 * Declares the presenter, view and model roles for super-admin permission: the model returns an Rx
 * Observable of the wrapped SuperAdmin response, and the view receives a boolean.
 */
package com.quavatro.cyvozo.business.superadmin.ui

import com.quavatro.cyvozo.business.superadmin.model.SuperAdmin
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault

import rx.Observable

interface SuperAdminContract{

  interface Presenter {
    fun setView(view:View)
    fun getSuperAdminPermission()

  }

  interface View {
    fun updateSuperAdminPermission(isSuperAdmin:Boolean)
  }
  interface Model {
    fun getSuperAdminPermission():Observable<RspInkeDefault<SuperAdmin>>
  }
}
