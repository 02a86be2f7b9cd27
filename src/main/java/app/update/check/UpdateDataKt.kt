/*
 * True only if not marked latest and the apk URL, version, md5 and content are all non-blank.
 */
package app.update.check

import com.quavatro.cyvozo.appupdate.entity.UpdateData

fun UpdateData.hasNewVersion(): Boolean {
    if (!this.isLatest && !this.apkUrl.isBlank() &&
        !this.version.isBlank() &&
        !this.md5.isBlank() &&
        !this.content.isBlank()
    ) {
        return true
    }
    return false
}
