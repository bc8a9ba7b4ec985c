/*
 * Assigns the package-visible webService and backuper fields of a ServerSettingsActivity from the
 * given WebService and BackupManager, through static methods in the same package; each argument is
 * stored as passed.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.services.backup.BackupManager;

import dagger.MembersInjector;

public abstract class ServerSettingsActivity_MembersInjector implements MembersInjector<ServerSettingsActivity> {
  public ServerSettingsActivity_MembersInjector() {
  }

  public static void injectWebService(ServerSettingsActivity instance, WebService webService) {
    instance.webService = webService;
  }

  public static void injectBackuper(ServerSettingsActivity instance, BackupManager backuper) {
    instance.backuper = backuper;
  }
}
