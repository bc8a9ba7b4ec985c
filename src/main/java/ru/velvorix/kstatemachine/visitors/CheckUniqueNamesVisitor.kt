package ru.velvorix.kstatemachine.visitors

import ru.velvorix.kstatemachine.IState
import ru.velvorix.kstatemachine.StateMachine
import ru.velvorix.kstatemachine.Transition

/**
 * A visitor that checks if state names and transition names are unique within the visited state machine.
 *
 * For example, state machine states
 * ```
 * left1
 *   mid1
 *   mid2
 * left2
 *   mid3
 * ```
 * may have both `left2` and `mid2` states, but states
 * ```
 * left1
 *   mid1
 *   mid1
 * ```
 * are disallowed.
 */
class CheckUniqueNamesVisitor : Visitor {
    /**
     * The machine's own name shares this set with state names, so a state named like its machine
     * fails the check.
     */
    private val stateNames = mutableSetOf<String>()
    private val transitionNames = mutableSetOf<String>()

    override fun visit(machine: StateMachine) {
        machine.name?.let {
            // Null names are skipped; a repeated name throws IllegalStateException from check.
            check(stateNames.add(it)) { "State name is not unique: $it" }
        }

        visitChildren(machine)
    }

    fun visit(state: IState) {
        state.name?.let {
            check(stateNames.add(it)) { "State name is not unique: $it" }
        }

        // Children of a nested StateMachine are not visited
        if (state !is StateMachine) {
            visitChildren(state)
        }
    }

    fun visit(transition: Transition<*>) {
        transition.name?.let {
            check(transitionNames.add(it)) { "Transition name is not unique: $it" }
        }
    }

    private fun visitChildren(state: IState) {
        // Transitions are checked before child states, so transition-name clashes are reported
        // first.
        state.transitions.forEach(this::visit)
        state.states.forEach(this::visit)
    }
}
