/*
 * Builds each of the four Room databases from the application context. Each call opens a separate
 * instance over that database's fixed file name, so a caller that reuses the result avoids
 * duplicate connections to one file.
 */
package cz.ralranor.wdfleet3d.storage.db

import android.app.Application

class DbModule {

    /**
     * Each call builds a new database instance, so callers should share one.
     */
    fun provideDatabaseMain(application: Application): DatabaseMain {
        return DatabaseMain.buildDatabase(application)
    }

    fun provideDatabasePositions(application: Application): DatabasePositions {
        return DatabasePositions.buildDatabase(application)
    }

    fun provideDatabaseRequests(application: Application): DatabaseRequests {
        return DatabaseRequests.buildDatabase(application)
    }

    fun provideDatabaseTankRules(application: Application): DatabaseTankRules {
        return DatabaseTankRules.buildDatabase(application)
    }
}
