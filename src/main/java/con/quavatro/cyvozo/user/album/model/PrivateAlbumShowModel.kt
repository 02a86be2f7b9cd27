/*
 * Carries a single show flag, false unless set.
 */
package con.quavatro.cyvozo.user.album.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class PrivateAlbumShowModel(var show: Boolean = false) : ProguardKeep
