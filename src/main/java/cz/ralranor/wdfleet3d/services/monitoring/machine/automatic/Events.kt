/*
 * Defines the events fed to the automatic state machine as one sealed hierarchy. Nested sealed
 * classes group related events, so an instance-of matcher on a group fires for all of its members.
 * Objects are singletons that match only themselves. Top-level objects belong to no group below
 * Events.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event

sealed class Events : Event {

    sealed class OnAetr : Events() {
        sealed class Some : OnAetr() {
            sealed class Ride : Some() {
                object OnEmpty : Ride()
                object OnFull : Ride()
                object OnOther : Ride()
            }

            sealed class Idle : Some() {
                object OnLoad : Idle()
                object OnUnLoad : Idle()
                object OnOther : Idle()
                object OnRest : Idle()
            }
        }

        /**
         * None extends OnAetr directly, beside Some, so a matcher on Some excludes None while a
         * matcher on OnAetr catches both.
         */
        object None : OnAetr()
    }

    /**
     * Stavy kontroly ci sa máme presunúť do ďalšieho stavu
     */
    sealed class OnCheck : Events() {
        /**
         * A matcher on CrossRoute catches the resets, the user cancels and every Idle and Ride
         * check result together.
         */
        sealed class CrossRoute : OnCheck() {
            /* Zrušenie kontrol */
            object StartReset : CrossRoute()
            /**
             * CrossingStateConfig matches this event to move from the Crossing state into the Aetr
             * child.
             */
            object StopReset : CrossRoute()

            object StartUserCancel : CrossRoute()
            object StopUserCancel : CrossRoute()

            /**
             * Idle and Ride are separate branches, so a matcher on one never fires for the other's
             * Success or RecommendedAetrIsAlreadySet.
             */
            sealed class Idle : CrossRoute() {
                object Success : Idle()
                sealed class Failed : Idle()
                object RecommendedAetrIsAlreadySet : Idle()
                object NewRouteAvailable : Idle()
                object PauseToLong : Idle()
            }

            sealed class Ride : CrossRoute() {
                object Success : Ride()
                sealed class Failed : Ride()
                object RecommendedAetrIsAlreadySet : Ride()
            }
        }

    }

    /**
     * Udalosti priebehu route
     */
    sealed class OnRoute : Events() {
        /**
         * StartByAutomatic, Start, Stop, Stopping and LoadFinished are siblings, so a matcher on
         * OnRoute fires for any of them.
         */
        object StartByAutomatic : OnRoute()
        object Start : OnRoute()
        object Stop : OnRoute()
        object Stopping : OnRoute()
        object LoadFinished : OnRoute()
    }

    /**
     * Start of the route cancelled by the user
     */
    object OnStartRouteUserCancel : Events()

    /**
     * Stop of the route cancelled by the user
     */
    object OnStopRouteUserCancel : Events()

    /**
     * Rýchlosť je už pod 20
     */
    data class OnSpeedBelow20(private val speed: String, val data: Time) : Events()

    /**
     * Rýchlosť je už nad 20
     */
    data class OnSpeedAbove20(private val speed: String, val data: Time) : Events()

    /**
     * The check and setup events from here on extend Events directly, so only a matcher on their
     * own type or on Events fires for them.
     */
    object OnStartRouteRideCheckReset : Events()


    object OnStartRouteIdleCheckReset : Events()

    object OnSetupAetrCancelByUser : Events()
    object OnSetupAetrDone : Events()

    object OnCheckIdleRestSuccess : Events()

    object OnCheckFinishAutoStopNotEnabled : Events()

    object OnCheckIdleFinishSuccess : Events()

    object OnCheckRouteAfterEndDate : Events()
    object OnCheckIdleStopLeaveRouteAfterEndDate : Events()
    object OnCheckIdleStopSuccess : Events()
    object OnCheckIdleStopFailed : Events()
    object OnCheckIdleStopLeaveReset : Events()
    object OnCheckIdleStopLeaveRecommendedAetrIsAlreadySet : Events()
    object OnCheckIdleRecommendedAetrIsAlreadySet : Events()
    object OnIdleRestIsAlreadySet : Events()

    /**
     * Udalosti Cross Route
     */
    sealed class OnCrossRoute : Events() {
        object Start : OnCrossRoute()
        object Stop : OnCrossRoute()
    }

    /**
     * A matcher on OnStop fires for both Regular.Done and Finish.Done.
     */
    sealed class OnStop : Events() {
        /**
         * Regular and Finish are plain namespace objects and not events themselves, so only their
         * nested Done objects can be sent to the machine.
         */
        object Regular {
            object Done : OnStop()
        }

        object Finish {
            object Done : OnStop()
        }
    }

}
