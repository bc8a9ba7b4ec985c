// Stand-in for the KStateMachine library (package ru.velvorix.kstatemachine), of which no served version has the
// API the app calls: the machine that runs the state tree (start, stop, processEvent, listeners, logger, visitors),
// written from the app's callers.
package ru.velvorix.kstatemachine

import ru.velvorix.kstatemachine.visitors.Visitor

interface StateMachine : IState {
    var logger: Logger
    val machineListeners: Set<Listener>
    val isRunning: Boolean

    fun addListener(listener: Listener): Listener
    fun start()
    fun stop()

    /** Events sent while another one is processed (from entry actions or listeners) wait for it to finish. */
    fun processEvent(event: Event, argument: Any? = null)
    fun accept(visitor: Visitor) = visitor.visit(this)

    interface Listener {
        fun onTransition(transitionParams: TransitionParams<*>) {}
        fun onStateChanged(newState: IState) {}
        fun onStopped() {}
    }

    fun interface Logger {
        fun log(message: String)
    }
}

fun createStateMachine(name: String? = null, start: Boolean = true, init: StateBlock<StateMachine>): StateMachine {
    val machine = StateMachineImpl(name)
    machine.init()
    if (start) machine.start()
    return machine
}

/** Event of the machine's own start, by which its initial states are entered. */
object StartEvent : Event

internal class StateMachineImpl(name: String?) : DefaultState(name), StateMachine {
    override var logger = StateMachine.Logger {}
    private val listenerSet = LinkedHashSet<StateMachine.Listener>()
    override val machineListeners: Set<StateMachine.Listener> get() = listenerSet
    override var isRunning = false
        private set
    private var isProcessing = false
    private val pending = ArrayDeque<Pair<Event, Any?>>()

    override fun addListener(listener: StateMachine.Listener): StateMachine.Listener {
        listenerSet.add(listener)
        return listener
    }

    override fun start() {
        check(!isRunning) { "$name is already running" }
        isRunning = true
        logger.log("$name started")
        val startTransition = DefaultTransition(null, EventMatcher.isInstanceOf<StartEvent>(), this, this) {
            TransitionDirection.TargetState(this)
        }
        val params = TransitionParams(startTransition, TransitionDirection.TargetState(this), StartEvent)
        doEnter(params)
        enterInitialStates(this, params)
    }

    override fun stop() {
        isRunning = false
        pending.clear()
        logger.log("$name stopped")
        listenerSet.toList().forEach { it.onStopped() }
    }

    override fun processEvent(event: Event, argument: Any?) {
        if (!isRunning) {
            logger.log("$name is not running, $event is dropped")
            return
        }
        if (isProcessing) {
            pending.addLast(event to argument)
            return
        }
        isProcessing = true
        try {
            process(event, argument)
            while (isRunning && pending.isNotEmpty()) {
                val (next, nextArgument) = pending.removeFirst()
                process(next, nextArgument)
            }
        } finally {
            pending.clear()
            isProcessing = false
        }
    }

    /** The innermost active state that has a matching transition takes the event; NoTransition passes it on up. */
    private fun process(event: Event, argument: Any?) {
        for (state in activePath().asReversed()) {
            for (transition in state.transitions.toList()) {
                @Suppress("UNCHECKED_CAST")
                transition as InternalTransition<Event>
                if (!transition.isMatchingEvent(event)) continue
                val direction = transition.produceTargetStateDirection(event)
                if (direction is TransitionDirection.NoTransition) continue
                val params = TransitionParams(transition, direction, event, argument)
                logger.log("$name: ${state.name} --${transition.name}--> " +
                    ((direction as? TransitionDirection.TargetState)?.targetState?.name ?: "(stay)") + " on $event")
                transition.onTriggered(params)
                listenerSet.toList().forEach { it.onTransition(params) }
                // A transition that targets its own source state is taken in place: its listeners run, and
                // the state is neither left nor entered again.
                if (direction is TransitionDirection.TargetState && direction.targetState !== state) {
                    switchState(state, direction.targetState, params)
                }
                return
            }
        }
        logger.log("$name: $event has no transition")
    }

    private fun activePath(): List<InternalState> {
        val path = mutableListOf<InternalState>(this)
        var state = currentState
        while (state != null) {
            path += state
            state = state.currentState
        }
        return path
    }

    private fun pathOf(state: IState): List<InternalState> {
        val path = ArrayList<InternalState>()
        var s: InternalState? = state as? InternalState
        while (s != null && s !== this) {
            path += s
            s = s.parent
        }
        check(s === this) { "${state.name} is not a state of $name" }
        path += this
        return path.asReversed()
    }

    /**
     * Leaves the active states below the deepest common parent of source and target (a target that is a parent of
     * the source is left and entered again), then enters the target and its initial states.
     */
    private fun switchState(source: InternalState, target: IState, params: TransitionParams<*>) {
        val targetPath = pathOf(target)
        val sourcePath = pathOf(source)
        val domain = targetPath.dropLast(1).last { s -> sourcePath.any { it === s } }
        val active = ArrayList<InternalState>()
        var state = domain.currentState
        while (state != null) {
            active += state
            state = state.currentState
        }
        active.asReversed().forEach { it.doExit(params) }
        domain.setCurrentState(null)
        var parent = domain
        for (next in targetPath.subList(targetPath.indexOfFirst { it === domain } + 1, targetPath.size)) {
            enter(parent, next, params)
            parent = next
        }
        enterInitialStates(parent, params)
    }

    private fun enterInitialStates(state: InternalState, params: TransitionParams<*>) {
        var parent = state
        while (true) {
            val initial = parent.initialState as? InternalState ?: return
            enter(parent, initial, params)
            parent = initial
        }
    }

    private fun enter(parent: InternalState, state: InternalState, params: TransitionParams<*>) {
        parent.setCurrentState(state)
        state.doEnter(params)
        logger.log("$name: entered ${state.name}")
        listenerSet.toList().forEach { it.onStateChanged(state) }
    }
}
