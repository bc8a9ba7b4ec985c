/*
 * Declares the one callback a visitor receives for a state machine.
 */
package ru.velvorix.kstatemachine.visitors

import ru.velvorix.kstatemachine.StateMachine

interface Visitor {
    fun visit(machine: StateMachine)
}
