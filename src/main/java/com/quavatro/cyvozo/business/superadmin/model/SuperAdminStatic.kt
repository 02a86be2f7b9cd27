/*
 * Holds a process-wide super-admin flag, which stays false until setSuperAdmin is called.
 */
package com.quavatro.cyvozo.business.superadmin.model

private var superAdmin = false
fun isSuperAdmin():Boolean = superAdmin
fun setSuperAdmin(isSuperAdmin:Boolean) {
 superAdmin = isSuperAdmin
}
