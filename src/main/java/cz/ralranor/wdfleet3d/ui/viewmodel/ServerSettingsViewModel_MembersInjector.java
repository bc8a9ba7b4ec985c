/*
 * Writes a BackupManager directly into a ServerSettingsViewModel's backupManager field, without
 * checks, replacing any value already there.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel;

import cz.ralranor.wdfleet3d.services.backup.BackupManager;

import dagger.MembersInjector;

public abstract class ServerSettingsViewModel_MembersInjector implements MembersInjector<ServerSettingsViewModel> {
  public static void injectBackupManager(ServerSettingsViewModel model, BackupManager backupManager) {
    model.backupManager = backupManager;
  }
}
