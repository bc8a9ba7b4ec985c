package cz.ralranor.wdfleet3d.ui.components;

import cz.ralranor.wdfleet3d.model.WorkLogItem;

/**
 * Mezera v nastavení mezi položkami
 */
public class SettingsGap extends SettingsItem implements WorkLogItem {
}
