/*
 * Holds a vehicle's tire readings grouped into rows, keyed by row number in a sorted map whose
 * comparator is serializable, so the whole object can be serialized. The secondary constructor
 * builds rows from API tire records by splitting each two-digit position string into row and side.
 * The companion's empty() and loading() build a fixed layout of 2, 4, 2 and 2 tires per row. The
 * instance loading() keeps the current layout, car id and timestamp but replaces every tire with
 * its loading form.
 */
package cz.ralranor.wdfleet3d.model

import cz.ralranor.wdfleet3d.io.model.TireApiModel
import cz.ralranor.wdfleet3d.model.enums.EPressureState
import java.io.Serializable
import java.util.Comparator
import java.util.TreeMap

data class Tires(
    val tireRows: TreeMap<Int, ArrayList<TireAttribute>>,
    private val idCar: Int?,
    val logDateTime: String?
): Serializable {

    companion object {
        private val POSITION_COMPARATOR = PositionComparator()

        private fun sortedMapByPosition(): TreeMap<Int, ArrayList<TireAttribute>> =
            TreeMap<Int, ArrayList<TireAttribute>>(POSITION_COMPARATOR)

        /**
         * Splits a position such as "12" into (12, 1, 2): the whole value, then the first digit as
         * the row and the second as the side. A null position gives (-1, -1, -1), and non-digit
         * text makes toInt throw.
         */
        internal fun parsePosition(position: String?): Triple<Int, Int, Int> {
            val pos = position?.toInt() ?: -1
            val row = position?.subSequence(0, 1)?.toString()?.toInt() ?: -1
            val col = position?.subSequence(1, 2)?.toString()?.toInt() ?: -1
            return Triple(pos,row,col)
        }

        fun empty(): Tires =
            with(sortedMapByPosition()) {
                fun empty(at: String): TireAttribute = TireAttribute.empty(at)
                put(0, arrayListOf(empty("00"), empty("01")))
                put(1, arrayListOf(empty("10"), empty("11"), empty("12"), empty("13")))
                put(2, arrayListOf(empty("20"), empty("21")))
                put(3, arrayListOf(empty("30"), empty("31")))
                Tires(this, null, null)
            }

        fun loading(): Tires =
            with(sortedMapByPosition()) {
                fun loading(at: String): TireAttribute = TireAttribute.loading(at)
                put(0, arrayListOf(loading("00"), loading("01")))
                put(1, arrayListOf(loading("10"), loading("11"), loading("12"), loading("13")))
                put(2, arrayListOf(loading("20"), loading("21")))
                put(3, arrayListOf(loading("30"), loading("31")))
                Tires(this, null, null)
            }
    }

    constructor(
        list: List<TireApiModel>?, idCar: Int?, logDateTime: String?): this(
        sortedMapByPosition(), idCar, logDateTime
    ) {
        list?.forEach { tire ->
            val (pos, row, col) = parsePosition(tire.mPosition)
            val (temp, press, state) = Triple(
                tire.mTemperature, tire.mPressure,
                EPressureState.findByCode(tire.mInflationLevelCode)
            )
            // A row's list is created the first time the row appears. Tires without a position get
            // row -1 and are dropped, so a null list, or one where no tire has a position, leaves
            // tireRows empty and isEmpty() true.
            val list: ArrayList<TireAttribute> = tireRows[row] ?: arrayListOf<TireAttribute>().also {
                if (row != -1) tireRows[row] = it
            }
            if (row != -1) {
                list.add(
                    TireAttribute(
                        mPositionGlobal = pos, mRow = row, mSide = col,
                        mTemperature = temp, mPressure = press, mPressureState = state
                    )
                )
            }
        }
    }

    fun loading(): Tires =
        placeholder { it.loading() }

    fun isEmpty(): Boolean = tireRows.isEmpty()

    /**
     * Rebuilds the map with the same row keys and order, passing each tire through the function
     * into fresh lists and leaving this instance's lists untouched.
     */
    private fun placeholder(function: (TireAttribute) -> TireAttribute): Tires =
        Tires(
            sortedMapByPosition().apply {
                tireRows.forEach { row ->
                    val list = arrayListOf<TireAttribute>()
                    row.value.forEach { tire ->
                        list += function(tire)
                    }
                    put(row.key,list)
                }
            },
            idCar, logDateTime
        )

    // Orders tire rows by their row number; serializable so the sorted map can be serialized too
    private class PositionComparator : Comparator<Int>, Serializable {
        override fun compare(pos1: Int, pos2: Int): Int = pos1.compareTo(pos2)
    }
}
