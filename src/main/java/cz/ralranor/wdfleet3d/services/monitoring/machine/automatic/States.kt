/*
 * Defines every state of an automatic monitoring state machine built on kstatemachine as one
 * sealed hierarchy rooted at States. Each state hands a name and a detail text to
 * DefaultStateWithDetail, and through delegation to Timestamp it stamps the moment of entry in
 * onDoEnter. Most states are singleton objects, so a mutable flag on one of them is shared by
 * every use of that object; several of these flags are cleared in onDoExit. Vehicle and Aetr.None
 * are data classes, so a separate instance is built for each name. The marker interfaces ICounter1
 * to ICounter3 tag the first, second and third dialog step of every counter group.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.utils.TimeUtils
import java.time.ZonedDateTime
import ru.velvorix.kstatemachine.DefaultStateWithDetail
import ru.velvorix.kstatemachine.TransitionParams

/**
 * Each instance gets its own Timestamp from the delegation. A singleton object therefore keeps one
 * Timestamp for its whole lifetime, and each entry overwrites it. Nested objects named Counter,
 * and the Start object, only group states and are not states themselves.
 */
sealed class States(name: String, description: String) : DefaultStateWithDetail(name, detail = description),
    ITimestamp by Timestamp() {

    override fun onDoEnter(transitionParams: TransitionParams<*>) {
        super.onDoEnter(transitionParams)
        // Runs after the base entry handling. The mark is refreshed on every entry, re-entry
        // included, so it always reflects the latest entry and never the first one.
        timestampObj.markNow()
    }

    /**
     * Only delegates to the base. Subtypes that clear their own flags override this and still call
     * super, either before or after clearing.
     */
    override fun onDoExit(transitionParams: TransitionParams<*>) {
        super.onDoExit(transitionParams)
    }

    /**
     * These three interfaces have no members and serve only as tags. Every Counter1, Counter2 and
     * Counter3 object in the hierarchy implements the matching one, so a single type check finds a
     * given dialog step in any group. Freeze, Wait, Loading and Parent states implement none of
     * them.
     */
    interface ICounter1

    interface ICounter2

    interface ICounter3

    /**
     * Break states: a parent and five Wait steps. Nothing in these classes links the steps to each
     * other; any order between them comes from the transitions.
     */
    sealed class Idle(name: String, description: String) : States(name, description) {
        object Parent : Idle(
            "IdleParent",
            "Stav prestávky\n - kontroluje sa státie \n    - na prestávke\n    - na zastávke\n    - na konci trasy",
        )

        object Wait1 : Idle("IdleWait1", "Stav prestávky 1. minúta")
        object Wait2 : Idle("IdleWait2", "Stav prestávky 2. minúta")
        object Wait3 : Idle("IdleWait3", "Stav prestávky 3. minúta")
        object Wait4 : Idle("IdleWait4", "Stav prestávky 4. minúta")
        object Wait5 : Idle(
            "IdleWait5",
            "Stav prestávky 5. minúta\n - ak nie je zastávka alebo koniec trasy tak sa odporúča prestávka",
        )
    }

    /**
     * The nested Counter object only groups names. Its members, Parent included, are IdleAetr
     * states with no link to one another beyond this common base.
     */
    sealed class IdleAetr protected constructor(name: String, description: String) :
        States(name, description) {
        object Loading : IdleAetr("IdleAetrLoading", "Stav státia - zisťovanie stavu činnosti")

        object Counter {
            object Counter1 : IdleAetr("IdleAetrCounter1", "Stav státia - 1. dialóg"), ICounter1
            object Counter2 : IdleAetr("IdleAetrCounter2", "Stav státia - 2. dialóg"), ICounter2
            object Counter3 : IdleAetr(
                "IdleAetrCounter3",
                "Stav státia - 3. dialóg\n - s predvolenou odporúčanou činnosťou"
            ), ICounter3

            object Parent : IdleAetr("IdleAetrCounterParent", "Stav státia")
        }
    }

    /**
     * Same layout as IdleAetr, with an extra Wait1 step next to Loading.
     */
    sealed class RideAetr(name: String, description: String) : States(name, description) {
        object Loading : RideAetr("RideAetrLoading", "Stav jazdy - zisťovanie stavu činnosti")
        object Wait1 : RideAetr("RideAetrWait1", "Stav jazdy - zisťovanie stavu činnosti")

        object Counter {
            object Counter1 : RideAetr("RideAetrCounter1", "Stav jazdy - 1. dialóg"), ICounter1
            object Counter2 : RideAetr("RideAetrCounter2", "Stav jazdy - 2. dialóg"), ICounter2
            object Counter3 : RideAetr(
                "RideAetrCounter3",
                "Stav jazdy - 3. dialóg\n - s predvolenou odporúčanou činnosťou"
            ), ICounter3

            object Parent : RideAetr("RideAetrCounterParent", "Stav jazdy")
        }
    }

    sealed class Vehicle(name: String, description: String) : States(name, description) {
        /**
         * Named from n plus "_Idle". Because this is a data class, equals and hashCode depend only
         * on n. Two Idle instances with the same n are therefore equal even when their perimeter
         * or lastAetrItemForRide differ.
         */
        data class Idle(private val n: String) :
            Vehicle(n + "_" + "Idle", "Stav státia") {
            /**
             * Holds the step count, 0 to 5. The distance is always this count times 200.
             */
            private var countPerimeter = 0
            /**
             * Nothing in this class clears it, neither exit nor resetPerimeter, so a value
             * survives leaving and re-entering the state.
             */
            var lastAetrItemForRide: AetrItem? = null

            // Grows in steps of 200 up to 1000
            fun increasePerimeter() {
                // Checks the limit before incrementing. Example: at count 4, 800 < 1000, so the
                // count becomes 5 and the distance 1000. At count 5, 1000 < 1000 is false, so the
                // count stays at 5 and further calls do nothing.
                if (countPerimeter * 200 < 1000) countPerimeter++
            }

            /**
             * The only way the count goes back down. State exit does not call this, so the
             * perimeter survives exit.
             */
            fun resetPerimeter() {
                countPerimeter = 0
            }

            fun getPerimeterDistance(): Int = countPerimeter * 200

            /**
             * An empty companion, which lets extension functions declared on
             * Vehicle.Idle.Companion be called as Vehicle.Idle.name.
             */
            companion object
        }

        data class Ride(private val n: String) :
            Vehicle(n + "_" + "Ride", "Stav jazdy") {
            /**
             * A public var set from outside. It lives only for one stay in this state, because
             * onDoExit resets it.
             */
            var isLeaveFromRest = false

            override fun onDoExit(transitionParams: TransitionParams<*>) {
                // Cleared before the base exit runs, so the flag already reads false during the
                // rest of the exit handling.
                isLeaveFromRest = false
                super.onDoExit(transitionParams)
            }
        }

        /**
         * Carries no extra data. As with the other Vehicle cases, equality depends only on n. An
         * Unknown and an Idle built from the same n are still unequal, because they are different
         * classes.
         */
        data class Unknown(
            private val n: String
        ) : Vehicle(
            n + "_" + "Unknown",
            "Stav jazdy alebo státia nie je známy\n - nie je známa platá poloha z GPS\n - v tomto sa čaká na platnú polohu z GPS"
        )
    }

    /**
     * Break-handling states: an Aetr subgroup with a parent and three dialog counters, plus the
     * Leave and Check states.
     */
    sealed class Rest(name: String, description: String) : States(name, description) {
        sealed class Aetr(name: String, description: String) : Rest(name, description) {
            object Parent : Aetr("RestAetrParent", "Stav prestávky - výber činnosti")
            object Counter1 : Aetr("RestAetrCounter1", "Stav prestávky - 1. dialóg"), ICounter1
            object Counter2 : Aetr("RestAetrCounter2", "Stav prestávky - 2. dialóg"), ICounter2
            object Counter3 : Aetr(
                "RestAetrCounter3",
                "Stav prestávky - 3. dialóg\n - s predvolenou odporúčanou činnosťou",
            ), ICounter3
        }

        object Leave : Rest(
            "RestLeave",
            "Stav prestávky - nastavená prestávka\n - čaká sa na jazdu a odchod z prestávky"
        )

        object Check : Rest("RestCheck", "Stav prestávky - výber činnosti + odschod")
    }

    sealed class Aetr(name: String, description: String) : States(name, description) {
        /**
         * The state name is n followed by "None", with no underscore, unlike Vehicle. Equality
         * uses both n and d.
         */
        data class None(private val n: String, private val d: String) : Aetr(n + "None", d) {
            /**
             * Starts true for each new instance. Neither entry nor exit touches it.
             */
            var isFromAutomaticStart = true

            // Returns the flag and clears it
            fun pullIsFromAutomaticStart(): Boolean {
                // The value is read before it is cleared. The first call on a fresh instance
                // returns true, and every later call returns false until something sets the var
                // back to true.
                val isFromAutomaticStart = this.isFromAutomaticStart
                this.isFromAutomaticStart = false
                return isFromAutomaticStart
            }
        }
    }

   /**
    * Route lifecycle states. Only Crossing carries data.
    */
   sealed class Route(name: String, description: String) : States(name, description) {
        object None : Route("NoneRoute", "Stav bez aktívnej trasy")
        object Loading : Route("LoadingRoute", "Stav načítavania aktívnej trasy")
        object Active : Route("ActiveRoute", "Stav s aktívnívnou trasou")
        object Stopping : Route("StoppingRoute", "Stav zastavovania aktívnej trasy")
       /**
        * The flag is a public var written from outside. Exit clears it before the base exit, so
        * each stay in Crossing starts from false unless it is set again.
        */
       object Crossing : Route("CrossingRoute", "Stav prejazdovej trasy"){
           public var isFromAutomaticRouteStart = false
           override fun onDoExit(transitionParams: TransitionParams<*>) {
               isFromAutomaticRouteStart=false
               super.onDoExit(transitionParams)
           }
       }
    }

    /**
     * A plain namespace object. Start.Ride and Start.Idle each extend States directly and are
     * unrelated to the top-level Idle and RideAetr types.
     */
    object Start {
        sealed class Ride(name: String, description: String) : States(name, description) {
            object Counter1 : Ride("StartRideCounter1", "Stav jazdy - 1. dialóg štartu trasy"), ICounter1
            object Counter2 : Ride("StartRideCounter2", "Stav jazdy - 2. dialóg štartu trasy"), ICounter2
            object Counter3 : Ride(
                "StartRideCounter3",
                "Stav jazdy - 3. dialóg štartu trasy\n - s predvolenným štartom trasy",
            ), ICounter3

            /**
             * Implements no ICounter interface, so tests for dialog steps never match this freeze
             * state.
             */
            object Counter30MinFreeze :
                Ride("StartRideCounter30MinFreeze", "Stav jazdy - pozastavenie kontroly na 30 minút")
        }

        sealed class Idle(name: String, description: String) : States(name, description) {
            object Counter1 : Idle("StartIdleCounter1", "Stav státia - 1. dialóg štartu trasy"), ICounter1
            object Counter2 : Idle("StartIdleCounter2", "Stav státia - 2. dialóg štartu trasy"), ICounter2
            object Counter3 : Idle(
                "StartIdleCounter3",
                "Stav státia - 3. dialóg štartu trasy\n - s predvolenným štartom trasy",
            ), ICounter3

            object Counter30MinFreeze :
                Idle("StartIdleCounter30MinFreeze", "Stav státia - pozastavenie kontroly na 30 minút")
        }
    }

    /**
     * States for crossing routes. The Aetr, Stop and Start groups each keep their own parent,
     * counter and freeze states.
     */
    sealed class Cross(name: String, description: String) : States(name, description) {
        sealed class Aetr(name: String, description: String) : Cross(name, description) {
            object Parent : Aetr("CrossAetrParent", "Stav pre výber činnosti")

            /**
             * Has the same detail text as Vehicle.Unknown but is a separate singleton state inside
             * the Cross group.
             */
            object Unknown : Aetr(
                "CrossAetrUnknown",
                "Stav jazdy alebo státia nie je známy\n - nie je známa platá poloha z GPS\n - v tomto sa čaká na platnú polohu z GPS"
            )

           /**
            * Ride-side activity counters for crossing routes. The layout matches RideAetr, but
            * these are distinct types under Cross.Aetr.
            */
           sealed class RideCounter(name: String, description: String) :
               Aetr(name, description) {
               object Parent : RideCounter(name="CrossAetrRideCounterParent",description="Stav jazdy")
               object Loading : RideCounter(name="CrossAetrRideCounterLoading", description="Stav jazdy - zisťovanie stavu činnosti")

               object Counter1 : RideCounter(
                   name="CrossAetrRideCounter1",
                   description="Stav jazdy - 1. dialóg"
               ), ICounter1

               object Counter2 : RideCounter(
                   name="CrossAetrRideCounter2",
                   description="Stav jazdy - 2. dialóg"
               ), ICounter2

               object Counter3 : RideCounter(
                   name="CrossAetrRideCounter3",
                   description="Stav jazdy - 3. dialóg\n - s predvolenou odporúčacanou činnosťou"
               ), ICounter3

               object Wait1 :
                   RideCounter(name="CrossAetrRideCounterWait1", description="Stav jazdy - zisťovanie stavu činnosti")
            }
            /**
             * Idle-side activity counters for crossing routes: a parent, five Wait steps, three
             * dialog counters, a loading state and a freeze state.
             */
            sealed class IdleCounter(name: String, description: String) :
                Aetr(name, description) {
                object Parent : IdleCounter(
                    name = "CrossAetrIdleCounterParent",
                    description = "Stav státia",

                    ) {
                    /**
                     * Kept apart from the inherited timestampObj. It is non-null only between
                     * entry and exit of this state.
                     */
                    private var timestamp: ZonedDateTime? = null

                    // True when more than 45 hours passed since this state was entered
                    fun isCrossingRouteAfterEnd(): Boolean {
                        // Returns false when the state has never been entered or has been exited,
                        // because the timestamp is null then. Example: entry on day 1 at 10:00
                        // gives a boundary of day 3 at 07:00. The result becomes true once
                        // TimeUtils.lt reports that boundary as earlier than now.
                        val time = timestamp?.plusHours(45L) ?: return false
                        return TimeUtils.lt(time, TimeUtils.getNowLocalDateTime())
                    }

                    private fun saveTimestamp() {
                        timestamp = TimeUtils.getNowLocalDateTime()
                    }

                    private fun resetTimestamp() {
                        timestamp = null
                    }

                    override fun onDoEnter(transitionParams: TransitionParams<*>) {
                        // Saved before super, while the base stamp is made after super, so on
                        // entry both timestamps get set.
                        saveTimestamp()
                        super.onDoEnter(transitionParams)
                    }

                    override fun onDoExit(transitionParams: TransitionParams<*>) {
                        // Reset after the base exit, so isCrossingRouteAfterEnd returns false from
                        // then until the next entry.
                        super.onDoExit(transitionParams)
                        resetTimestamp()
                    }
                }

                object Wait1 : IdleCounter(
                    name = "CrossAetrIdleWait1",
                    description = "Stav státia 1. minúta",
                )

                object Wait2 : IdleCounter(
                    name = "CrossAetrIdleWait2",
                    description = "Stav státia 2. minúta",
                )

                object Wait3 : IdleCounter(
                    name = "CrossAetrIdleWait3",
                    description = "Stav státia 3. minúta",
                )

                object Wait4 : IdleCounter(
                    name = "CrossAetrIdleWait4",
                    description = "Stav státia 4. minúta",
                )

                object Wait5 : IdleCounter(
                    name = "CrossAetrIdleWait5",
                    description = "Stav státia 5. minúta",
                )

                object Counter1 : IdleCounter(
                    name = "CrossAetrIdleCounter1",
                    description = "Stav státia - 1. dialóg", ), ICounter1

                object Counter2 : IdleCounter(
                    name = "CrossAetrIdleCounter2",
                    description = "Stav státia - 2. dialóg", ), ICounter2

                object Counter3 : IdleCounter(
                    name = "CrossAetrIdleCounter3",
                    description = "Stav státia - 3. dialóg\n - s predvolenou odporúčanou činnosťou", ), ICounter3

                object Loading : IdleCounter(
                    name = "CrossAetrIdleCounterLoading",
                    description = "Stav státia - zisťovanie stavu činnosti")
                /**
                 * Not tagged with any ICounter interface, unlike the three dialog counters above
                 * it.
                 */
                object Counter5MinFreeze : IdleCounter(
                    name = "CrossAetrIdleCounter5MinFreeze",
                    description = "Stav stopnutia prejazdovej trasy - pozastavenie kontroly na 5 minút"
                )
            }
        }

        sealed class Stop(name: String, description: String) : Cross(name, description) {
            /**
             * The flag can only be set to true from outside and never back to false, apart from
             * onDoExit. The nested Counter states extend Stop, not this object, so they do not
             * share this flag.
             */
            object Parent : Stop("CrossStopParent", "Stav stopnutia prejazdovej trasy") {
                private var wasCrossingRouteAfterEnd = false
                public fun getWasCrossingRouteAfterEnd(): Boolean = wasCrossingRouteAfterEnd
                public fun setWasCrossingRouteAfterEnd() {
                    wasCrossingRouteAfterEnd = true
                }

                override fun onDoExit(transitionParams: TransitionParams<*>) {
                    super.onDoExit(transitionParams)
                    // Cleared after the base exit, so the flag stays readable during the base exit
                    // handling and is false for the next stay.
                    wasCrossingRouteAfterEnd = false
                }
            }

            sealed class Counter(name: String, description: String) : Stop(name, description) {
                /**
                 * Its detail is an empty string, unlike its sibling counters.
                 */
                object Parent : Counter(name="CrossStopCounterParent",description="")

                object Counter1 : Counter(name="CrossStopCounter1",description="Stav stopnutia prejazdovej trasy - 1. dialóg"), ICounter1
                object Counter2 : Counter(name="CrossStopCounter2",description="Stav stopnutia prejazdovej trasy - 2. dialóg"), ICounter2
                object Counter3 : Counter(name="CrossStopCounter3",description="Stav stopnutia prejazdovej trasy - 3. dialóg\n - s predvoleným stopnutím"), ICounter3


            }

            /**
             * The freeze state for the Stop group. It implements no ICounter tag.
             */
            object Counter5MinFreeze :
                Stop("CrossStopCounter5MinFreeze", "Stav stopnutia prejazdovej trasy - pozastavenie kontroly na 5 minút")
        }

        /**
         * Start group for crossing routes. Counter is a nested sealed group whose parent and three
         * counters all extend Start.
         */
        sealed class Start(name: String, description: String) : Cross(name, description) {
            object Parent : Start("CrossStartParent", "Stav štartu prejazdovej trasy")

            sealed class Counter(name: String, description: String) : Start(name, description) {
                object Parent : Counter(name = "CrossStartCounterParent", description = "")
                object Counter1 : Counter(
                    name="CrossStartCounter1",
                    description="Stav štartu prejazdovej trasy - 1. dialóg"
                ), ICounter1
                object Counter2 : Counter(
                    name="CrossStartCounter2",
                    description="Stav štartu prejazdovej trasy - 2. dialóg"
                ), ICounter2
                object Counter3 : Counter(
                    name="CrossStartCounter3",
                    description="Stav štartu prejazdovej trasy - 3. dialóg\n - s predvoleným štartom"
                ), ICounter3
            }

            /**
             * The freeze state of the crossing Start group, a sibling of Parent and not inside
             * Counter.
             */
            object Counter5MinFreeze :
                Start("CrossStartCounter5MinFreeze", "Stav štartu prejazdovej trasy - pozastavenie kontroly na 5 minút")
        }
    }

    /**
     * Stop and finish states, split into Leave, Finish and Aetr groups, plus a standalone Check.
     */
    sealed class Stop(name: String, description: String) : States(name, description) {
        sealed class Leave(name: String, description: String) : Stop(name, description) {
            object Parent: Leave("StopLeaveParent", "Stav zastávky - odchod + vybavenie zastávky/akcií")
            object WaitForRide: Leave("StopLeaveWaitForRide","Stav zastávky - vybavená\n - čaká sa na jazdu a odchod zo zastávky"){
                /**
                 * Set only through markIsFromRide and cleared only on exit. Each stay in
                 * WaitForRide therefore starts with false.
                 */
                private var isFromRide = false
                public fun isFromRide(): Boolean = isFromRide
                public fun markIsFromRide() {
                    isFromRide = true
                }

                override fun onDoExit(transitionParams: TransitionParams<*>) {
                    super.onDoExit(transitionParams)
                    // Cleared after the base exit, so the flag is still readable while that exit
                    // runs.
                    isFromRide = false
                }
            }
            object Wait1: Leave("StopLeaveWait1","Stav zastávky 1. minúta")
            object Done: Leave("StopLeaveDone","Stav zastávky - pre vybavenie zastávky/akcií")
            /**
             * Leave counters. Here the Parent has a real detail text, while the Parent in
             * Finish.Counter and in Stop.Aetr.Counter has an empty one.
             */
            sealed class Counter(name: String, description: String) : Leave(name, description) {
                object Parent: Counter("StopLeaveCounterParent","Stav zastávky - odchod\n - s predvolenou odporúčanou činnosťou")
                object Counter1: Counter("StopLeaveCounter1","Stav zastávky - 1. dialóg"), ICounter1
                object Counter2: Counter("StopLeaveCounter2","Stav zastávky - 2. dialóg"), ICounter2
                object Counter3: Counter("StopLeaveCounter3","Stav zastávky - 3. dialóg\n - s predvolenou odporúčanou činnosťou"), ICounter3
            }
        }

        /**
         * End-of-route states: a parent, a counter subgroup and a freeze state.
         */
        sealed class Finish(name: String, description: String) : Stop(name, description) {
            object Parent : Finish("FinishParent","Stav konca trasy")
            sealed class Counter(name: String, description: String) : Finish(name, description) {
                object Parent: Counter("FinishCounterParent","")
                object Counter1: Counter("FinishCounter1","Stav konca trasy - 1. dialóg"), ICounter1
                object Counter2: Counter("FinishCounter2","Stav konca trasy - 2. dialóg"), ICounter2
                object Counter3: Counter("FinishCounter3","Stav konca trasy - 3. dialóg"), ICounter3
            }
            /**
             * Extends Finish directly, so it sits outside the Counter subgroup and carries no
             * ICounter tag.
             */
            object Counter5MinFreeze : Finish("FinishCounter5MinFreeze","Stav konca trasy - pozastavenie kontroly na 5 minút")
        }

        /**
         * Activity selection after stopping: a parent, two Wait steps, a counter subgroup and a
         * freeze state.
         */
        sealed class Aetr(name: String, description: String) : Stop(name, description) {
            object Parent : Aetr("StopAetrParent", "Stav zastávky - nastavenie činnosti po zastavení")
            object Wait1 : Aetr("StopAetrWait1", "Stav zastávky 1. minúta")
            object Wait2 : Aetr("StopAetrWait2", "Stav zastávky 2. minúta")
            sealed class Counter(name: String, description: String) : Aetr(name, description) {
                object Parent: Counter("StopAetrCounterParent","")
                object Counter1: Counter("StopAetrCounter1","Stav zastávky - 1. dialóg"), ICounter1
                object Counter2: Counter("StopAetrCounter2","Stav zastávky - 2. dialóg"),ICounter2
                object Counter3: Counter("StopAetrCounter3","Stav zastávky - 3. dialóg\n - s predvolenou odporúčanou činnosťou"),ICounter3

            }
            object Counter5MinFreeze : Aetr("StopAetrCounter5MinFreeze","Stav zastávky - pozastavenie kontroly na 5 minút")
        }
        /**
         * A single stop state that carries no data of its own.
         */
        object Check : Stop("StopCheck", "Stav zastávky")

    }
}
