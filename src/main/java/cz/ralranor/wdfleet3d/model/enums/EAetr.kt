/*
 * Lists work-order activities and command codes. Each entry has a numeric code, a type index
 * running from 0 to 20 in declaration order, a short code text, and string and icon resources.
 * Companion lookups use three lazily built indexes, keyed by type, by code and by upper-cased code
 * text. getType(code, codeText) tries the code first and falls back to the text. Unknown keys give
 * null, -1, 0 or a fallback icon, depending on the accessor.
 */
package cz.ralranor.wdfleet3d.model.enums

import android.util.SparseArray
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import cz.ralranor.wdfleet3d.core.common.R
import cz.ralranor.wdfleet3d.model.AetrItem
import java.util.Locale

enum class EAetr(val code: Int, val type: Int, val codeText: String, @StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    //Work order procedure commands
    AETR_JIZDA_PLNA         (400,    0, "Jiz",            R.string.aetr_jizda_plna,       R.drawable.ic_aetr_jizda_plna),
    AETR_JIZDA_PRAZDNA      (401,    1, "Jiz",            R.string.aetr_jizda_prazdna,    R.drawable.ic_aetr_jizda_prazdna),
    AETR_NAKLADKA           (301,    2, "N",              R.string.aetr_nakladka,         R.drawable.ic_aetr_nakladka),
    AETR_VYKLADKA           (302,    3, "V",              R.string.aetr_vykladka,         R.drawable.ic_aetr_vykladka),
    AETR_ODPOCINEK          (100,    4, "AETR",           R.string.aetr_odpocinek,        R.drawable.ic_aetr_odpocinek),
    AETR_PRESTAVKA          (101,    5, "BP",             R.string.aetr_prestavka,        R.drawable.ic_aetr_prestavka),
    AETR_NECINNOST          (102,    6, "NEC",            R.string.aetr_necinnost,        R.drawable.ic_aetr_necinnost),
    AETR_JIDLO              (103,    7, "PJO",            R.string.aetr_jidlo,            R.drawable.ic_aetr_jidlo),
    AETR_POHOTOVOST         (200,    8, "CEK",            R.string.aetr_pohotovost,       R.drawable.ic_aetr_pohotovost),
    AETR_PRACE              (300,    9, "P",              R.string.aetr_prace,            R.drawable.ic_aetr_prace),
    AETR_PRECHOD            (201,   10, "HP",             R.string.aetr_prechod,          R.drawable.ic_aetr_prechod),
    AETR_TRAJEKT            (202,   11, "TRA",            R.string.aetr_trajekt,          R.drawable.ic_aetr_trajekt),
    AETR_EUROTUNEL          (203,   12, "EURO",           R.string.aetr_eurotunel,        R.drawable.ic_aetr_eurotunel),
    AETR_PORUCHA            (304,   13, "TZ",             R.string.aetr_porucha,          R.drawable.ic_aetr_porucha),
    AETR_JINA_CINNOST       (305,   14, "CIN",            R.string.aetr_jina_cinnost,     R.drawable.ic_aetr_jina_cinnost),
    AETR_TANKOVANI          (306,   15, "PHM",            R.string.aetr_tankovani,        R.drawable.ic_aetr_tankovani),
    AETR_CLO                (307,   16, "CLO",            R.string.aetr_clo,              R.drawable.ic_aetr_clo),
    AETR_PREPRAH            (308,   17, "PJO",            R.string.aetr_preprah,          R.drawable.ic_aetr_preprah),

    //Command codes
    AETR_START              (10,    18, "START",          R.string.aetr_start,            R.drawable.ic_aetr_jina_cinnost),
    AETR_STOP               (20,    19, "STOP",           R.string.aetr_stop,             R.drawable.ic_aetr_jina_cinnost),
    AETR_RESET              (30,    20, "RESET",          R.string.aetr_reset,            R.drawable.ic_aetr_jina_cinnost);

    /**
     * Builds an item from this entry's type index and passes the converted flag through unchanged.
     */
    fun toItem(converted: Boolean = false) = AetrItem(type, converted)

    companion object {

        // Types run from 0 to 20 in declaration order, so append always receives ascending keys.
        private val mAetrByType: SparseArray<EAetr> by lazy {
            SparseArray<EAetr>().apply {
                values().forEach { this.append(it.type, it) }
            }
        }

        // Codes are not declared in ascending order (400, 401, 301, ...). SparseArray.append then
        // inserts each key at its sorted position, so lookups by code still find every entry.
        private val mAetrByCode: SparseArray<EAetr> by lazy {
            SparseArray<EAetr>().apply {
                values().forEach { this.append(it.code, it) }
            }
        }

        // Some code texts repeat, and later entries overwrite earlier ones: "JIZ" resolves to
        // AETR_JIZDA_PRAZDNA and "PJO" to AETR_PREPRAH.
        private val mAetrByCodeText: HashMap<String, EAetr> by lazy {
            HashMap<String, EAetr>().apply {
                values().forEach { this[it.codeText.uppercase(Locale.ROOT)] = it }
            }
        }

        // Returns null for a type with no entry, for example findByType(21).
        fun findByType(type: Int): EAetr? = mAetrByType[type, null]

        @JvmStatic
        fun findByCode(code: Int): EAetr? = mAetrByCode[code, null]

        @JvmStatic
        fun getTitleRes(type: Int): Int = findByType(type)?.titleRes ?: 0

        fun getCode(type: Int, defaultValue: Int): Int = findByType(type)?.code ?: defaultValue

        // Unknown types fall back to the same icon that the command entries use.
        fun getIconRes(type: Int): Int = findByType(type)?.iconRes ?: R.drawable.ic_aetr_jina_cinnost

        fun getType(code: Int): Int = findByCode(code)?.type ?: -1

        // Example: getType(999, "tz") finds no entry with code 999, upper-cases the text to "TZ"
        // and returns 13. A null or unmatched text gives -1.
        fun getType(code: Int, codeText: String?): Int = getType(code).takeIf { it != -1 } ?:
            mAetrByCodeText[codeText?.uppercase(Locale.ROOT)]?.type ?: -1
    }
}
