/*
 * Models one AETR activity entry. A standard entry is built from a type number, and its title,
 * icon, code and code text come from EAetr. A custom entry is built from a code and code text;
 * EAetr derives its type, and its own title can override the resource. titleText chooses between
 * the custom title and a string resource, and the icon and title getters fall back to EAetr
 * lookups when the stored resource ids are null. Equality and hashing cover every value, including
 * the mutable isCurrent and isEnabled flags.
 */
package cz.ralranor.wdfleet3d.model

import androidx.annotation.StringRes
import cz.ralranor.wdfleet3d.core.common.R
import cz.ralranor.wdfleet3d.model.enums.EAetr
import cz.ralranor.wdfleet3d.model.enums.EAetrResultType
import java.io.Serializable

class AetrItem(type: Int,
               title: String? = null,
               @Transient private val titleRes: Int?,
               code: Int,
               isCustom: Boolean,
               iconRes: Int?,
               var isCurrent: Boolean = false,
               var isEnabled: Boolean = true,
               val isRequiredText: Boolean,
               private val codeText: String?,
               val aetrResultType: EAetrResultType = EAetrResultType.TEXT) : Serializable {

    val type: Int
    private val title: String?
    val code: Int

    /** AETR standard or custom */
    val isCustom: Boolean
    /**
     * Transient fields are skipped by Java serialization, so a deserialized item has null iconRes
     * and titleRes and relies on the EAetr fallbacks in getIconRes and getTitleRes.
     */
    @Transient
    private val iconRes: Int?

    /**
     * Konstruktor pro typ záznamu
     * @param isRequiredText - zda je vyžadován text k typu
     */
    constructor(type: Int, isRequiredText: Boolean) : this(type, null, EAetr.getTitleRes(type), EAetr.getCode(type, 0), false, EAetr.getIconRes(type), isRequiredText = isRequiredText, codeText = EAetr.findByType(type)?.codeText)

    /**
     * konstruktor pro vlastní záznam
     * @param isRequiredText - zda je vyžadován text k aetr
     * @param resultTypeCode - typ výsledku
     */
    constructor(title: String?, code: Int, codeText: String?, isRequiredText: Boolean, resultTypeCode: Int?) : this(title, code, codeText, EAetr.getType(code, codeText), isRequiredText, resultTypeCode)

    /**
     * @param code - kód
     * @param codeText - označení např ABC.
     * @param isRequiredText - zda je vyžadován text k aetr
     * @param resultTypeCode     typ zobrazování výsledku, viz. EAetrResultType
     */
    private constructor(title: String?, code: Int, codeText: String?, aetrType: Int, isRequiredText: Boolean, resultTypeCode: Int?) : this(type = aetrType, title = title, titleRes = EAetr.getTitleRes(aetrType), code = code, isCustom = true, iconRes = if (aetrType == -1) R.drawable.ic_aetr_jina_cinnost else EAetr.getIconRes(aetrType), isRequiredText = isRequiredText, codeText = codeText, aetrResultType = EAetrResultType.fromCode(resultTypeCode))

    /**
     * True only for custom items with type -1 or a code above 500. For example, a custom item with
     * code 501 counts, but a custom item with type 14 and code 10 does not.
     */
    val isCustomNonStandard: Boolean
        get() = isCustom && (type == -1 || code > 500)

    /**
     * Prints only the type, e.g. "14" for AETR_ITEM_JINA_CINNOST.
     */
    override fun toString(): String {
        return type.toString()
    }

    /**
     * Get text for title
     */
    fun titleText(): Title {
        // Only non-standard custom items may show their own title; a null or blank title still
        // falls back to the resource.
        if (isCustomNonStandard) {
            val title = title
            return if (title.isNullOrBlank()) {
                titleResText()
            } else Title.Text(title)
        }
        return titleResText()
    }

    private fun titleResText(): Title {
        // A stored id of 0 is treated like a missing one and looked up again by type. If that
        // lookup also gives 0, the title becomes the text "-".
        if (titleRes != null && titleRes != 0) {
            return Title.Res(titleRes)
        }
        val titleRes = EAetr.getTitleRes(type)
        return if (titleRes == 0) {
            Title.Text("-")
        } else Title.Res(titleRes)
    }

    sealed class Title {
        /**
         * By resource
         */
        data class Res(@StringRes val titleRes: Int) : Title()

        /**
         * By text
         */
        data class Text(val title: String) : Title()
    }

    /**
     * Falls back to the EAetr icon for the type when iconRes is null, for example after
     * deserialization.
     */
    fun getIconRes(): Int {
        return iconRes ?: EAetr.getIconRes(type)
    }

    /**
     * Only null falls back to EAetr; a stored 0 is returned unchanged, unlike in titleResText.
     */
    fun getTitleRes(): Int {
        return titleRes ?: EAetr.getTitleRes(type)
    }

    /**
     * Because isCurrent and isEnabled take part, toggling either flag makes two otherwise
     * identical items unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AetrItem) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (titleRes != other.titleRes) return false
        if (code != other.code) return false
        if (isCustom != other.isCustom) return false
        if (iconRes != other.iconRes) return false
        if (isCurrent != other.isCurrent) return false
        if (isEnabled != other.isEnabled) return false
        if (isRequiredText != other.isRequiredText) return false
        if (codeText != other.codeText) return false
        return aetrResultType == other.aetrResultType
    }

    /**
     * Mixes the same fields as equals. Changing isCurrent or isEnabled after an item is put in a
     * hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (titleRes?.hashCode() ?: 0)
        result = 31 * result + code
        result = 31 * result + (if (isCustom) 1 else 0)
        result = 31 * result + (iconRes?.hashCode() ?: 0)
        result = 31 * result + (if (isCurrent) 1 else 0)
        result = 31 * result + (if (isEnabled) 1 else 0)
        result = 31 * result + (if (isRequiredText) 1 else 0)
        result = 31 * result + (codeText?.hashCode() ?: 0)
        result = 31 * result + aetrResultType.hashCode()
        return result
    }

    companion object {
        /**
         * Shared items built with the type constructor, so their title, icon, code and code text
         * come from EAetr.
         */
        @JvmField
        val AETR_ITEM_NO = AetrItem(-1, false)

        /**
         * jiné činnosti
         */
        @JvmField
        val AETR_ITEM_JINA_CINNOST = AetrItem(14, false)

        /**
         * jízda prázdníná
         */
        @JvmField
        val AETR_ITEM_JIZDA_PRAZDNA = AetrItem(1, false)
    }

    /**
     * Copies the plain constructor parameters into the properties declared above without
     * initializers.
     */
    init {
        this.type = type
        this.title = title
        this.code = code
        this.isCustom = isCustom
        this.iconRes = iconRes
    }
}
