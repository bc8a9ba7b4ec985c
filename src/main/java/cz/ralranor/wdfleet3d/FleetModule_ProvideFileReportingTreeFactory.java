/*
 * Supplies a FileReportingTree through FleetModule.provideFileReportingTree. get() fetches the
 * Application from the stored provider and calls the static method, which invokes the module and
 * throws a NullPointerException from checkNotNullFromProvides if the module returns null.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.utils.FileReportingTree;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FleetModule_ProvideFileReportingTreeFactory implements Provider<FileReportingTree> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  public FleetModule_ProvideFileReportingTreeFactory(FleetModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public FileReportingTree get() {
    // The module constructs the tree on each call, so repeated get() calls give separate trees.
    return provideFileReportingTree(module, appProvider.get());
  }

  public static FleetModule_ProvideFileReportingTreeFactory create(FleetModule module,
      Provider<Application> appProvider) {
    return new FleetModule_ProvideFileReportingTreeFactory(module, appProvider);
  }

  public static FileReportingTree provideFileReportingTree(FleetModule instance,
      Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideFileReportingTree(application));
  }
}
