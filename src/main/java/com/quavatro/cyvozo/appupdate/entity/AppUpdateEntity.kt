/*
 * Adds the update prompt's title, button texts, no-update text and update id to the library's
 * UpdateEntity.
 */
package com.quavatro.cyvozo.appupdate.entity

import com.galleza.common.appupdate.entity.UpdateEntity
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class AppUpdateEntity(
    val title: String,
    val negativeText: String,
    val positiveText: String,
    val noNewestText: String,
    val updateId: Int
) : UpdateEntity(), ProguardKeep
