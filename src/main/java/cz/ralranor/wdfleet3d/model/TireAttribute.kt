/*
 * A serializable tyre record holding its position indexes, temperature, pressure and pressure
 * state. The instance method and the companion functions only change or set the state. The
 * companion builds placeholder records from a position string parsed by Tires.
 */
package cz.ralranor.wdfleet3d.model

import java.io.Serializable
import cz.ralranor.wdfleet3d.model.enums.EPressureState

data class TireAttribute(
    val mPositionGlobal: Int,
    val mRow: Int,
    val mSide: Int,
    val mTemperature: Int?,
    val mPressure: Double?,
    val mPressureState: EPressureState
) : Serializable {

    /**
     * Returns a copy that keeps every reading but sets the state to LOADING. The receiver is left
     * unchanged.
     */
    fun loading(): TireAttribute = copy(mPressureState = EPressureState.LOADING)

    companion object {
        fun loading(position: String): TireAttribute {
            return placeholder(position, EPressureState.LOADING)
        }

        fun empty(position: String): TireAttribute {
            return placeholder(position, EPressureState.EMPTY)
        }

        private fun placeholder(position: String, pressureState: EPressureState): TireAttribute {
            val (globalPosition, row, side) = Tires.parsePosition(position)
            // Placeholders get temperature 0 and pressure 0.0 rather than null, so only
            // mPressureState tells them apart from real readings.
            return TireAttribute(
                mPositionGlobal = globalPosition.toInt(),
                mRow = row.toInt(),
                mSide = side.toInt(),
                mTemperature = 0,
                mPressure = 0.0,
                mPressureState = pressureState
            )
        }
    }
}
