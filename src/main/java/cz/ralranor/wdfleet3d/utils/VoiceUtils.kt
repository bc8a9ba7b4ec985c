package cz.ralranor.wdfleet3d.utils

import android.content.Context
import cz.ralranor.wdfleet3d.model.enums.EVoice
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem

object VoiceUtils {
    @JvmStatic
    fun getInputDialogItemsBrilabex(
        context: Context,
        selectedBrilabex: String?
    ): ArrayList<InputDialogItem> = ArrayList<InputDialogItem>().also { items ->
        for (voice in EVoice.values()) {
            if (voice.mBrilabexVisible) {
                // Items follow EVoice declaration order. An item is checked when its mBrilabexVoice
                // equals selectedBrilabex; its id is mVoiceConstant, not the voice name.
                val checked = voice.mBrilabexVoice == selectedBrilabex
                items.add(
                    InputDialogItem(
                        voice.mVoiceConstant,
                        context.getString(voice.mLocalizedTitle) + " (" + voice.mBrilabexVoice + ")",
                        checked
                    )
                )
            }
        }

    }

}
