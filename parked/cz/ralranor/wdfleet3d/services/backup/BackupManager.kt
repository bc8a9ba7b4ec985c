package cz.ralranor.wdfleet3d.services.backup

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref

fun PersistentPref.initDefaultsFixed()
{
    // Message sub filters are kept across the reset to defaults
    val activeFilters = messagesSubFilters()
    val activeFiltersChecked = messagesSubFiltersChecked()
    // The reset must come after both reads, or the restored values would already be the defaults.
    initDefaults()
    messagesSubFilters(activeFilters)
    messagesSubFiltersChecked(activeFiltersChecked)
}
