/*
 * Names the PK stages; declaration order fixes each constant's ordinal.
 */
package com.quavatro.cyvozo.business.room.pk

enum class RoomPkStep {
    Join, Ready, Start, Update, OpenPkg, ClosePkg, AddDuration, Countdown, End, Punishment, Over
}
