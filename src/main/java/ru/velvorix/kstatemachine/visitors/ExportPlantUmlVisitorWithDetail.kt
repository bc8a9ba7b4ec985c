package ru.velvorix.kstatemachine.visitors

import ru.velvorix.kstatemachine.IState
import ru.velvorix.kstatemachine.InternalState
import ru.velvorix.kstatemachine.StateMachine

/**
 * Return true if a state is in this state's siblings
 */
fun InternalState.isNeighbor(state: IState): Boolean = parent?.states?.contains(state) == true

/**
 * Exports state in [PlantUml](https://plantuml.com/en/) format. Detail
 */
fun StateMachine.exportToPlantUmlWithDetail(): String {
    val exportPlantUmlVisitorWithDetail = ExportPlantUmlVisitorWithDetail()
    this.accept(exportPlantUmlVisitorWithDetail)
    // Runs only after accept has passed the visitor over the machine.
    return exportPlantUmlVisitorWithDetail.export()
}
