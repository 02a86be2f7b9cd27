/*
 * A room background entry that Gson fills from JSON (bg_pic and pre_pic renamed) and that is
 * passed between components as a Parcelable. Being a data class, its equals, hashCode and copy
 * cover all six constructor fields.
 */
package com.quavatro.cyvozo.common.plugin.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class RoomBgInfo (
    val id: Int = 0,
    val name: String?,

    @SerializedName("bg_pic")
    val bgPic: String?,

    val type: Int = 0,

    val status: Int = 0,

    @SerializedName("pre_pic")
    val prePic: String?
) : ProguardKeep, Parcelable{

    override fun describeContents(): Int = 0

    /**
     * The write order id, name, bgPic, type, status, prePic must match the reads in
     * createFromParcel; reordering either side shifts values into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(bgPic)
        dest.writeInt(type)
        dest.writeInt(status)
        dest.writeString(prePic)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomBgInfo> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<RoomBgInfo> {
        override fun newArray(size: Int): Array<RoomBgInfo?>  = arrayOfNulls(size)

        override fun createFromParcel(source: Parcel): RoomBgInfo = with(source){
            // Kotlin evaluates named arguments in the order they are written, so these reads
            // follow the parcel's write order.
            RoomBgInfo(
                id = readInt(),
                name = readString(),
                bgPic = readString(),
                type = readInt(),
                status = readInt(),
                prePic = readString()
            )
        }
    }
}
