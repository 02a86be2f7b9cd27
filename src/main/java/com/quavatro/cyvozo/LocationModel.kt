/*
 * Wraps a LocationInfo with the current user id and a Base64 form of the coordinates used for
 * upload. Equality and hashing use only the uid and the administrative names, not the coordinates.
 * Two fixes in the same district therefore count as equal, and the upstream distinct step skips
 * the second one.
 */
package com.quavatro.cyvozo

import android.util.Base64
import app.location.model.LocationInfo
import com.pelvonia.amino.base.UserManager
import com.quavatro.cyvozo.base.utils.ProguardKeep

class LocationModel(val uid: Int, val location: LocationInfo, var encryptCoordinates: String = "") : ProguardKeep {

    override fun hashCode(): Int {
        var result = uid
        result = 31 * result + location.originCountry.hashCode()
        result = 31 * result + location.province.hashCode()
        result = 31 * result + location.city.hashCode()
        result = 31 * result + location.district.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other !is LocationModel) return false
        return uid == other.uid
                && location.originCountry == other.location.originCountry
                && location.province == other.location.province
                && location.city == other.location.city
                && location.district == other.location.district
    }

    fun getAdCode() = location.adCode
    fun getCityCode() = location.cityCode
    fun getLatitude() = location.latitude
    fun getLongitude() = location.longitude
    fun getCountry() = location.originCountry

    /**
     * Falls back to the city when the province is blank; for example, province "" and city "X"
     * give "X".
     */
    fun getProvince() = if (location.province.isNotBlank()) location.province else location.city
    fun getCity() = location.city
    fun getDistrict() = location.district

    /**
     * A uid of 0 makes the model unavailable, and the coordinates are compared as strings.
     */
    fun isAvailable() = uid != 0
            && location.latitude != "200"
            && location.longitude != "200"

    override fun toString(): String {
        return "MSLocation(uid=$uid, location=$location)"
    }

    companion object {

        /**
         * Coordinates are joined longitude first. For example, longitude "116.4" and latitude
         * "39.9" encode the bytes of "116.4,39.9". NO_WRAP keeps the result on one line, and if
         * either coordinate is "0" or empty the field stays empty.
         */
        fun create(location: LocationInfo): LocationModel = LocationModel(UserManager.ins().getUid(), location).apply {
            encryptCoordinates =
                if (location.latitude == "0" || location.latitude.isEmpty()
                    || location.longitude == "0" || location.longitude.isEmpty()
                ) ""
                else Base64.encodeToString(
                    "${location.longitude},${location.latitude}".toByteArray(),
                    Base64.NO_WRAP
                )
        }
    }
}
