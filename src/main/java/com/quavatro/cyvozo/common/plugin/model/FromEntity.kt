/*
 * Records where a navigation came from: a name plus a string map in which server, tracker and
 * umeng are stored as keys, each read back as "" when absent. Identity rests on name alone. The
 * object crosses intents as a Parcelable: writeToParcel writes the name, the map size and then
 * each key/value pair, and the Parcel constructor reads them back in that same order.
 */
package com.quavatro.cyvozo.common.plugin.model

import android.os.Parcel
import android.os.Parcelable

class FromEntity() : Parcelable {
    var params = mutableMapOf<String, String>()
    var name: String? = null
        set(value) {
            field = value
        }
    var server: String
        get() {
            return params["server"] ?: ""
        }
        set(value) {
            this.params["server"] = value
        }
    var tracker: String
        get() {
            return params["tracker"] ?: ""
        }
        set(value) {
            this.params["tracker"] = value
        }
    var umeng: String
        get() {
            return params["umeng"] ?: ""
        }
        set(value) {
            this.params["umeng"] = value
        }

    /**
     * The source that analytics reports name: the umeng value.
     */
    val source: String
        get() = umeng

    fun trackerValue(): String = tracker

    /**
     * The "from" that room entry passes on: the server value.
     */
    fun getFromType(): String = server

    /**
     * Only name is compared, so two entities with the same name but different params are equal;
     * hashCode follows the same rule and gives 0 for a null name.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            other !is FromEntity -> false
            else -> this.name == other.name
        }
    }

    override fun hashCode(): Int{
        return name?.hashCode() ?: 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(params.size)
        for ((key, value) in params){
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    constructor(source: Parcel) : this() {
        name = source.readString()
        val len = source.readInt()
        // Replaces the default map so only the parcelled pairs remain; a null key or value read
        // here throws.
        params = mutableMapOf()
        for (i in 0 until len){
            params[source.readString()!!] = source.readString()!!
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<FromEntity> {
        override fun createFromParcel(source: Parcel): FromEntity = FromEntity(source)

        override fun newArray(size: Int): Array<out FromEntity?> = arrayOfNulls(size)
    }
}
