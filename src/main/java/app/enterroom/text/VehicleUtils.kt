/*
 * Maps a vehicle width to a params type and logs the result; for example, 500 gives 1, 1279 gives
 * 2 and 1280 gives 3.
 */
package app.enterroom.text

import com.quavatro.cyvozo.logger.IKLog

object VehicleUtils {
	@JvmStatic
	fun getVehicleParamsType(vehicleWidth: Double): Int {
		val type: Int
		if (vehicleWidth <= 500) {
			type = 1
		} else if (vehicleWidth < 1280) {
			type = 2
		} else {
			type = 3
		}

		IKLog.d("VehicleUtils.getVehicleParamsType() type = ${type}")
		return type
	}
}
