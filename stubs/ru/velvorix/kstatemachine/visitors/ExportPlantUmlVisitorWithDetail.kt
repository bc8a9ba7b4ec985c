// Stand-in for the KStateMachine library's PlantUML export (ru.velvorix.kstatemachine.visitors), of which no served
// version has the API the app calls: nested states with their details, initial states and transitions, where the
// targets of conditional transitions are worked out from their sample events.
package ru.velvorix.kstatemachine.visitors

import ru.velvorix.kstatemachine.DefaultStateWithDetail
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.IState
import ru.velvorix.kstatemachine.InternalTransition
import ru.velvorix.kstatemachine.StateMachine
import ru.velvorix.kstatemachine.TransitionDirection
import ru.velvorix.kstatemachine.TransitionWithSample
import java.util.IdentityHashMap

class ExportPlantUmlVisitorWithDetail : Visitor {
    private val out = StringBuilder()
    private val aliases = IdentityHashMap<IState, String>()
    private val arrows = ArrayList<String>()

    override fun visit(machine: StateMachine) {
        out.appendLine("@startuml")
        out.appendLine("hide empty description")
        visitState(machine, "")
        arrows.forEach { out.appendLine(it) }
        out.appendLine("@enduml")
    }

    fun export(): String = out.toString()

    private fun alias(state: IState): String = aliases.getOrPut(state) {
        val base = (state.name ?: "state").replace(Regex("\\W"), "_")
        var alias = base
        var n = 1
        while (aliases.containsValue(alias)) alias = base + "_" + n++
        alias
    }

    private fun visitState(state: IState, indent: String) {
        val alias = alias(state)
        if (state.states.isEmpty()) {
            out.appendLine("${indent}state \"${state.name}\" as $alias")
        } else {
            out.appendLine("${indent}state \"${state.name}\" as $alias {")
            state.states.forEach { visitState(it, "$indent    ") }
            state.initialState?.let { out.appendLine("$indent    [*] --> ${alias(it)}") }
            out.appendLine("$indent}")
        }
        (state as? DefaultStateWithDetail)?.detail?.lines()?.forEach { out.appendLine("$alias : $it") }
        state.transitions.forEach { transition ->
            @Suppress("UNCHECKED_CAST")
            val internal = transition as? InternalTransition<Event> ?: return@forEach
            val targets = internal.fixedTargetState?.let { listOf(it) }
                ?: (internal as? TransitionWithSample<Event>)?.samples
                    ?.filter { internal.isMatchingEvent(it) }
                    ?.map { internal.produceTargetStateDirection(it) }
                    ?.map { if (it is TransitionDirection.TargetState) it.targetState else state }
                    ?.distinct()
                ?: emptyList()
            targets.forEach { arrows += "$alias --> ${alias(it)} : ${transition.name}" }
        }
    }
}
