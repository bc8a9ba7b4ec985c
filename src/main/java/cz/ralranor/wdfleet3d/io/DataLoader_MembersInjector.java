/*
 * Static helper that sets the SOAP RequestFactory field of a DataLoader instance.
 */
package cz.ralranor.wdfleet3d.io;

import com.alexgilleran.icesoap.request.RequestFactory;

import dagger.MembersInjector;

public abstract class DataLoader_MembersInjector implements MembersInjector<DataLoader> {
  public static void injectMRequestFactory(DataLoader instance, RequestFactory mRequestFactory) {
    instance.mRequestFactory = mRequestFactory;
  }
}
