/*
 * Callback a view implements to learn whether the user is a super admin.
 */
package app.superadmin.view

/**
 * 超管观察接口
 */
interface SuperAdminView {
    fun onSuperAdminChanged(isSuperAdmin : Boolean)
}
