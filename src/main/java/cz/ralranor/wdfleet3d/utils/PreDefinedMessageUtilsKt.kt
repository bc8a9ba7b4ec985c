/*
 * Lets an EPreDefinedMessage be added to the dialog builder by its id and string resource,
 * returning the builder so calls can be chained.
 */
@file:JvmName("PreDefinedMessageUtilsKt")

package cz.ralranor.wdfleet3d.utils

import cz.ralranor.wdfleet3d.model.enums.EPreDefinedMessage
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity

internal fun DialogSimpleSelectActivity.Builder.addInputItem(messageConst: EPreDefinedMessage): DialogSimpleSelectActivity.Builder {
    addInputItem(messageConst.id, messageConst.stringRes)
    return this
}
