// Stand-in for the KStateMachine library (package ru.velvorix.kstatemachine), of which no served version has the
// API the app calls: states, nested and initial states, entry/exit listeners and the state-building DSL, written
// from the app's callers.
package ru.velvorix.kstatemachine

typealias StateBlock<S> = S.() -> Unit

interface IState {
    val name: String?
    val parent: IState?
    val states: Set<IState>
    val initialState: IState?
    val transitions: Set<Transition<*>>
    val listeners: Set<Listener>
    val isActive: Boolean

    fun addListener(listener: Listener): Listener
    fun <S : IState> addState(state: S, init: StateBlock<S>? = null): S
    fun setInitialState(state: IState)
    fun <E : Event> addTransition(transition: Transition<E>): Transition<E>
    fun asState(): IState = this

    interface Listener {
        fun onEntry(transitionParams: TransitionParams<*>) {}
        fun onExit(transitionParams: TransitionParams<*>) {}
    }
}

/** What the machine needs of a state to move through the tree. */
interface InternalState : IState {
    override val parent: InternalState?
    val currentState: InternalState?

    fun setParent(parent: InternalState)
    fun setCurrentState(state: InternalState?)
    fun doEnter(transitionParams: TransitionParams<*>)
    fun doExit(transitionParams: TransitionParams<*>)
}

open class DefaultState(override val name: String? = null) : InternalState {
    // The sets are handed out as they are, so that a caller may empty them (see clearRecursive in the app).
    private val stateSet = LinkedHashSet<IState>()
    private val transitionSet = LinkedHashSet<Transition<*>>()
    private val listenerSet = LinkedHashSet<IState.Listener>()

    override val states: Set<IState> get() = stateSet
    override val transitions: Set<Transition<*>> get() = transitionSet
    override val listeners: Set<IState.Listener> get() = listenerSet
    private var initial: IState? = null
    private var parentState: InternalState? = null
    private var activeChild: InternalState? = null
    private var active = false
    override val initialState: IState? get() = initial
    override val parent: InternalState? get() = parentState
    override val currentState: InternalState? get() = activeChild
    override val isActive: Boolean get() = active

    override fun addListener(listener: IState.Listener): IState.Listener {
        listenerSet.add(listener)
        return listener
    }

    override fun <S : IState> addState(state: S, init: StateBlock<S>?): S {
        require(state is InternalState) { "$state cannot be added to ${name}" }
        state.setParent(this)
        stateSet.add(state)
        init?.invoke(state)
        return state
    }

    override fun setInitialState(state: IState) {
        require(state in stateSet) { "${state.name} is not a child of $name" }
        initial = state
    }

    override fun <E : Event> addTransition(transition: Transition<E>): Transition<E> {
        transitionSet.add(transition)
        return transition
    }

    override fun setParent(parent: InternalState) {
        // Object states are reused when a machine is built again: they start over inactive under the new parent.
        parentState = parent
        active = false
        activeChild = null
    }

    override fun setCurrentState(state: InternalState?) {
        activeChild = state
    }

    override fun doEnter(transitionParams: TransitionParams<*>) {
        active = true
        onDoEnter(transitionParams)
    }

    override fun doExit(transitionParams: TransitionParams<*>) {
        onDoExit(transitionParams)
        active = false
        activeChild = null
    }

    protected open fun onDoEnter(transitionParams: TransitionParams<*>) {
        listenerSet.toList().forEach { it.onEntry(transitionParams) }
    }

    protected open fun onDoExit(transitionParams: TransitionParams<*>) {
        listenerSet.toList().forEach { it.onExit(transitionParams) }
    }
}

/** A state that carries a description, shown by the PlantUML export. */
open class DefaultStateWithDetail(name: String, val detail: String) : DefaultState(name)

fun <S : IState> IState.addInitialState(state: S, init: StateBlock<S>? = null): S {
    addState(state, init)
    setInitialState(state)
    return state
}

fun <S : IState> S.onEntry(block: S.(TransitionParams<*>) -> Unit) {
    val state = this
    addListener(object : IState.Listener {
        override fun onEntry(transitionParams: TransitionParams<*>) = block(state, transitionParams)
    })
}

fun <S : IState> S.onExit(block: S.(TransitionParams<*>) -> Unit) {
    val state = this
    addListener(object : IState.Listener {
        override fun onExit(transitionParams: TransitionParams<*>) = block(state, transitionParams)
    })
}

inline fun <reified E : Event> IState.transition(
    name: String? = null,
    targetState: IState? = null,
): Transition<E> = transition<E>(name) { this.targetState = targetState }

inline fun <reified E : Event> IState.transition(
    name: String? = null,
    block: UnitGuardedTransitionBuilder<E>.() -> Unit,
): Transition<E> {
    val builder = UnitGuardedTransitionBuilder<E>(name, this)
    builder.eventMatcher = EventMatcher.isInstanceOf()
    builder.block()
    return addTransition(builder.build())
}

inline fun <reified E : Event> IState.transitionConditionally(
    name: String? = null,
    block: ConditionalTransitionBuilder<E>.() -> Unit,
): Transition<E> {
    val builder = ConditionalTransitionBuilder<E>(name, this)
    builder.eventMatcher = EventMatcher.isInstanceOf()
    builder.block()
    return addTransition(builder.build())
}
