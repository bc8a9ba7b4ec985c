/*
 * Base class for route monitoring machines. It keeps the context, route monitoring, repository and
 * location service for subclasses and forwards log calls to the given logger. Its two preference
 * fields are filled by dependency injection during construction.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine

import android.content.Context

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.services.monitoring.ILocationService
import cz.ralranor.wdfleet3d.services.monitoring.ILogger
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoring
import cz.ralranor.wdfleet3d.services.monitoring.RouteRepository
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref

import javax.inject.Inject

abstract class DefaultMachine(
    internal val context: Context,
    private val logger: ILogger,
    internal val rm: RouteMonitoring,
    internal val rr: RouteRepository,
    internal val ls: ILocationService
) : RouteMonitoring.IMachine {

    @Inject
    internal lateinit var lPref: LoggedPref

    @Inject
    internal lateinit var pPref: PersistentPref

    fun log(message: String?) {
        logger.log(message)
    }

    fun log(message: String?, vararg args: Any?) {
        logger.log(message, *args)
    }

    /**
     * This base init runs before any subclass initializer, so lPref and pPref are already injected
     * when subclass init blocks and property initializers run.
     */
    init {
        FleetApp.getComponent(context).inject(this)
    }
}
