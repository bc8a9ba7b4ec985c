/*
 * Builds the ObjectBox store bound to the application context and hands out the BrilabexRoute box
 * from it. provideBoxBrilabexRoute needs the store returned by provideBoxStore.
 */
package cz.ralranor.wdfleet3d.storage.box

import android.app.Application
import cz.ralranor.wdfleet3d.storage.box.model.MyObjectBox
import cz.ralranor.wdfleet3d.storage.box.model.BrilabexRoute
import io.objectbox.Box
import io.objectbox.BoxStore

class BoxModule {

    fun provideBoxStore(app: Application): BoxStore {
        return MyObjectBox.builder()
            // Add Android context
            .androidContext(app)
            .build()
    }


    fun provideBoxBrilabexRoute(boxStore: BoxStore): Box<BrilabexRoute> {
        return boxStore.boxFor(BrilabexRoute::class.java)
    }
}
