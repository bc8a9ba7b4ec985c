package cz.ralranor.wdfleet3d.ui.fragments.model

import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.utils.Utils

/**
 * What the active route screen is asked to show or do next.
 */
sealed class ActiveRouteState {
    data class Show(val status: ActiveRouteStatus?, val items: ActiveRouteItems) : ActiveRouteState()

    /**
     * A dialog for the stop in extras: action type 1 distance, 2 AETR change, 4 navigate to the
     * finish, 7 navigate to the next stop.
     */
    data class ShowActionSafe(val id: Int, val actionType: Int, val extras: Stop, val withBrilabex: Boolean) : ActiveRouteState()

    object UpdateStatus : ActiveRouteState()

    data class ShowPrecedingAction(val ready: Boolean, val undone: Boolean, val finished: Boolean, val extras: PrecedingAction) : ActiveRouteState()

    data class ShowHeader(val status: ActiveRouteStatus) : ActiveRouteState()

    data class ShowActivityDescription(val activity: Utils.ActivityDescription) : ActiveRouteState()

    data class ShowProgress(val state: Boolean) : ActiveRouteState()

    object UpdateActivity : ActiveRouteState()

    data class SmoothScrollToStopId(val stopId: Long) : ActiveRouteState()
}
