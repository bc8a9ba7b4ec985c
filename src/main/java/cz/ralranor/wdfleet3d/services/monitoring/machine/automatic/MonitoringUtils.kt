/*
 * Extension predicates classify stops, routes and AETR items, and two helpers work on a
 * kstatemachine state tree. getTopParent climbs parent links until the next parent is the machine
 * itself. clearRecursive takes a state tree apart depth-first, emptying the child sets, listeners
 * and transitions. No function here shares state with another.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.enums.EAetr
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.schemes.RoutesSchema
import ru.velvorix.kstatemachine.IState
import ru.velvorix.kstatemachine.StateMachine
import ru.velvorix.kstatemachine.onExit

/**
 * True only when mIdStop is non-null and equals -1, so a null id counts as not finished.
 */
fun Stop.isFinish(): Boolean {
    return mIdStop != null && mIdStop == -1
}

/**
 * A missing end date yields false; otherwise the check goes to RoutesSchema with the given offset,
 * which is 12 minutes by default.
 */
fun Route.isAfterEndDate(minutesOffset: Int = 12): Boolean {
    val mEnd = mDateEnd
    return mEnd != null && RoutesSchema.isAfterRouteDateEnd(mEnd, minutesOffset)
}

/**
 * Matches when either the code or the type equals that of a full or empty ride, so an item still
 * counts when only its type fits.
 */
fun AetrItem.isRide() = code == EAetr.AETR_JIZDA_PLNA.code ||
        code == EAetr.AETR_JIZDA_PRAZDNA.code ||
        type == EAetr.AETR_JIZDA_PLNA.type ||
        type == EAetr.AETR_JIZDA_PRAZDNA.type


// Walks up the hierarchy to the topmost state directly below the state machine
fun States.getTopParent(): IState? {
    var state: IState? = this
    // The loop stops once the next parent is null or is the machine, so a state already at the top
    // comes back unchanged.
    while (state?.parent != null && state.parent !is StateMachine) {
        state = state.parent
    }
    return state
}

fun clearRecursive(states: Iterable<IState>) = states.forEach { clearRecursive(it) }
fun clearRecursive(state: IState) {
    // Children and the initial state are cleared before this state's own sets, so nested states
    // are still reachable when they are emptied.
    clearRecursive(state.states)
    state.initialState?.let { clearRecursive(it) }
    state.onExit { }
    // Only sets that are mutable at runtime are cleared; any other collection is left as it is.
    if (state.states is MutableSet) {
        (state.states as MutableSet<*>).clear()
    }
    if(state.listeners is MutableSet){
       (state.listeners as MutableSet<*>).clear()
    }
    if(state.transitions is MutableSet){
        (state.transitions as MutableSet<*>).clear()
    }
    if((state as? StateMachine)?.machineListeners is MutableSet<*>){
        ((state as StateMachine).machineListeners as MutableSet<*>).clear()
    }
}
