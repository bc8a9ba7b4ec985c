/*
 * Dagger members injector that fills the mNotificationHelper field of a BaseSafeJobImpl instance,
 * taking the value from the held Provider each time injectMembers runs. The static setter lets
 * other generated code assign a value directly.
 */
package androidx.core.app;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSafeJobImpl_MembersInjector implements MembersInjector<BaseSafeJobImpl> {
  private final Provider<NotificationHelper> mNotificationHelperProvider;

  public BaseSafeJobImpl_MembersInjector(Provider<NotificationHelper> mNotificationHelperProvider) {
    this.mNotificationHelperProvider = mNotificationHelperProvider;
  }

  public static MembersInjector<BaseSafeJobImpl> create(
      Provider<NotificationHelper> mNotificationHelperProvider) {
    return new BaseSafeJobImpl_MembersInjector(mNotificationHelperProvider);
  }

  @Override
  public void injectMembers(BaseSafeJobImpl instance) {
    // get() is called once per injection, so the provider's scoping decides whether instances
    // share one helper.
    injectMNotificationHelper(instance, mNotificationHelperProvider.get());
  }

  public static void injectMNotificationHelper(BaseSafeJobImpl instance, NotificationHelper mNotificationHelper) {
    instance.mNotificationHelper = mNotificationHelper;
  }
}
