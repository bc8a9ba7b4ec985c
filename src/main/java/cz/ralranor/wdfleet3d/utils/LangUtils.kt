/*
 * Builds language choice lists for an input dialog, with one item per ELang entry in declaration
 * order. Each item takes its constant as id and its title from a string resource.
 */
package cz.ralranor.wdfleet3d.utils

import android.content.Context

import cz.ralranor.wdfleet3d.model.enums.ELang
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem

object LangUtils {
    @JvmStatic
    fun getInputDialogItems(context: Context, langConstant: Int): ArrayList<InputDialogItem> {
         return ArrayList<InputDialogItem>().apply {
            for (item in ELang.values()) {
                // The item is marked selected when its constant equals langConstant; title and
                // icon follow as positional arguments.
                val lang = InputDialogItem(id = item.mLangConstant, item.mLocalizedTitle.let { resId -> context.getString(resId) }, item.langIconRes, item.mLangConstant == langConstant)
                add(lang)
            }
        }
    }

    @JvmStatic
    fun getInputDialogItemsBrilabex(context: Context, brilabexLang: String?): ArrayList<InputDialogItem>{
        return ArrayList<InputDialogItem>().apply {
            for (item in ELang.values()) {
                // The Brilabex code in brackets follows each title, no icon is passed, and selection
                // matches the Brilabex code.
                val lang = InputDialogItem(id = item.mLangConstant, item.mLocalizedTitle.let { resId -> context.getString(resId) } + " (${item.mLangBrilabex})", item.mLangBrilabex == brilabexLang)
                add(lang)
            }
        }
    }

}
