/*
 * Writes Brilabex settings from stored preferences into two settings files under the content root.
 * Both entry functions build an ordered set of properties and pass it to replaceSetting. That
 * function reads the whole file as UTF-8 and skips properties whose exact line is already there.
 * For the rest it either rewrites every line holding the key, or inserts a comment line and the
 * setting line right after the section header. It then writes the file back in one go.
 */
package cz.ralranor.wdfleet3d.brilabex

import android.text.TextUtils
import cz.ralranor.wdfleet3d.model.enums.EBrilabexLodDetail
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.nio.charset.StandardCharsets
import org.apache.commons.io.IOUtils

object BrilabexSettingUtils {

    /**
     * Replace or append entries in the Brilabex settings overload file
     *
     * @param contentRootDir         Root dir of Brilabex content
     * @param pPref                  PersistentPref
     * @param offRoutePrecompDistMax Force route computing on start
     */
    internal fun replaceSettingOverload(contentRootDir: File?, pPref: PersistentPref, offRoutePrecompDistMax: Boolean) {
        // Properties are applied in this order. Keyboard type 0 or 1 writes that digit; any other
        // type writes the key with an empty value. If the off-route distance preference was never
        // stored, the distance and notify-once lines are written commented out with ';', so an
        // active line already in the file is turned back into a comment.
        val settingList =
            linkedSetOf<BrilabexProperty>(BrilabexProperty(
                "m_bKeyboardVisible=",
                pPref.brilabexKeyboardType(),
                when (pPref.brilabexKeyboardType()) {
                    0 -> "m_bKeyboardVisible=0"
                    1 -> "m_bKeyboardVisible=1"
                    else -> "m_bKeyboardVisible="
                },
                ";If enabled, Brilabex keyboard is used, otherwise, Android native keyboard is used.",
                "[RuntimeSettings]"
            ), BrilabexProperty(
                "m_bPrecomputedUseClosedRoads=",
                pPref.navigationPrecomputedUseClosedRoads(),
                if (pPref.navigationPrecomputedUseClosedRoads()) "m_bPrecomputedUseClosedRoads=1" else "m_bPrecomputedUseClosedRoads=0",
                ";If enabled, Brilabex Precomputed use closed route",
                "[RuntimeSettings]"
            ), BrilabexProperty(
                "m_nOffRoutePrecomputedDistance=",
                pPref.brilabexOffRouteDistance(),
                if (pPref.contains("brilabexOffRouteDistance")) "m_nOffRoutePrecomputedDistance=" + pPref.brilabexOffRouteDistance() else ";m_nOffRoutePrecomputedDistance=0",
                ";If enabled, Off route distance in meters",
                "[RuntimeSettings]"
            ), BrilabexProperty(
                "m_bOffRoutePrecomputedNotifyOnce=",
                pPref.brilabexOffRouteDistance(),
                if (pPref.contains("brilabexOffRouteDistance")) "m_bOffRoutePrecomputedNotifyOnce=1" else ";m_bOffRoutePrecomputedNotifyOnce=1",
                ";If enabled, Off route is notified only once",
                "[RuntimeSettings]"
            ),BrilabexProperty(
                "m_bForceRouteComputingOnStart=",
                offRoutePrecompDistMax,
                if (offRoutePrecompDistMax) "m_bForceRouteComputingOnStart=1" else "m_bForceRouteComputingOnStart=0",
                ";Last destination window to confirm or dismiss navigating to last destiation on application start",
                "[RuntimeSettings]"
            ))

        replaceSetting(contentRootDir, BrilabexLibUtils.SETTING_OVERLOAD_FILE_PATH, settingList)
    }

    /**
     * Replace or append the LOD entry in the Brilabex Core3D settings file
     *
     * @param contentRootDir Root dir of Brilabex content
     * @param pPref          PersistentPref
     */
    internal fun replaceSettingCore3d(contentRootDir: File?, pPref: PersistentPref) {

        // If no detail matches the stored constant, keyValue is empty. An empty entry counts as
        // already present, so the file is then left as it is.
        val lodDetail = EBrilabexLodDetail.findByConstant(pPref.brilabexLodDetail())
        val settingList = linkedSetOf<BrilabexProperty>(
            BrilabexProperty(
                "m_eStaticDetails=",
                lodDetail?.constant ?: 0,
                if (lodDetail != null) "m_eStaticDetails=" + lodDetail.brilabexValue else "",
                "; Custom LOD", "[C3DMapWnd]"
            ))
        replaceSetting(
            contentRootDir,
            BrilabexLibUtils.SETTING_CORE3D_FILE_PATH,
            settingList
        )
    }

    /**
     * Replace or append entries in file
     *
     * @param contentRootDir Root dir of Brilabex content
     * @param filePath       Path to file under content root
     * @param settingList    Properties to replace or append
     */
    private fun replaceSetting(contentRootDir: File?, filePath: String, settingList: Set<BrilabexProperty>) {
        // A null contentRootDir makes filePath resolve on its own. A missing file makes
        // FileInputStream throw, and the exception reaches the caller.
        val file = File(contentRootDir, filePath)
        var fileStr = FileInputStream(file).use {
            IOUtils.toString(it, StandardCharsets.UTF_8)
        }
        // An empty file is left as it is.
        if (!TextUtils.isEmpty(fileStr)) {
            val appendSettingList = ArrayList<BrilabexProperty>()
            for (prop in settingList) {
                // A property counts as present only when one whole line equals keyValue exactly; a
                // match inside a longer line does not count.
                if (prop.keyValue.isNotEmpty() && !fileStr.lines().contains(prop.keyValue)) {
                    appendSettingList.add(prop)
                }
            }
            if (!appendSettingList.isEmpty()) {
                for (prop in appendSettingList) {
                    // The key is searched as a substring of the whole file, so a commented line
                    // such as ';m_nOffRoutePrecomputedDistance=0' also counts as existing.
                    val replaceOrAppend = !fileStr.contains(prop.key)
                    if (!replaceOrAppend) {
                        // '.' does not match a line break, so every whole line containing the key
                        // is replaced by keyValue. Example: ';m_nOffRoutePrecomputedDistance=0'
                        // with a stored distance of 50 becomes
                        // 'm_nOffRoutePrecomputedDistance=50'.
                        fileStr = Regex(String.format(".*%s.*", prop.key)).replace(fileStr, prop.keyValue)
                    } else {
                        val settingKey = prop.setting
                        val settingLength = settingKey.length
                        // Each insert goes right after the first occurrence of the header, so
                        // properties inserted in one call end up in reverse order, the last
                        // nearest the header.
                        val insertPos = fileStr.indexOf(settingKey)
                        // Section header missing, there is no place to insert after
                        if (insertPos < 0) {
                            continue
                        }
                        var insertText = ""
                        insertText += "\n"
                        insertText += prop.desc
                        insertText += "\n"
                        insertText += prop.keyValue
                        insertText += "\n"
                        // Example: '[RuntimeSettings]\nA=1' becomes
                        // '[RuntimeSettings]\n;desc\nkey=1\n\nA=1', leaving a blank line before
                        // the old content.
                        fileStr = StringBuilder(fileStr).insert(insertPos + settingLength, insertText).toString()
                    }
                }
                // Runs whenever at least one property was missing, even if each was then skipped
                // for lack of a header.
                FileWriter(file).use {
                    it.write(fileStr)
                }
            }
        }
    }

    /**
     * As a data class, properties with equal fields collapse into one set element. key is the
     * searched prefix, keyValue the full line, desc the comment inserted above it, setting the
     * section header.
     */
    private data class BrilabexProperty(
        val key: String,
        val value: Any,
        val keyValue: String,
        val desc: String,
        val setting: String
    )
}
