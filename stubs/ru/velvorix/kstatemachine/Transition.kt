// Stand-in for the KStateMachine library (package ru.velvorix.kstatemachine), of which no served version has the
// API the app calls: transitions, their builders, directions and parameters, written from the app's callers.
package ru.velvorix.kstatemachine

interface Transition<E : Event> {
    val name: String?
    val sourceState: IState
    val eventMatcher: EventMatcher<E>
    val listeners: Set<Listener>

    fun addListener(listener: Listener): Listener

    interface Listener {
        fun onTriggered(transitionParams: TransitionParams<*>)
    }
}

/** What the machine needs of a transition to run it. */
interface InternalTransition<E : Event> : Transition<E> {
    /** The target when it is fixed at build time, else null (conditional transitions). */
    val fixedTargetState: IState?

    fun isMatchingEvent(event: Event): Boolean = eventMatcher.match(event)
    fun produceTargetStateDirection(event: E): TransitionDirection
    fun onTriggered(transitionParams: TransitionParams<E>) {
        listeners.toList().forEach { it.onTriggered(transitionParams) }
    }
}

open class DefaultTransition<E : Event>(
    override val name: String?,
    override val eventMatcher: EventMatcher<E>,
    override val sourceState: IState,
    override val fixedTargetState: IState?,
    private val direction: (E) -> TransitionDirection,
) : InternalTransition<E> {
    private val listenerSet = LinkedHashSet<Transition.Listener>()
    override val listeners: Set<Transition.Listener> get() = listenerSet

    override fun addListener(listener: Transition.Listener): Transition.Listener {
        listenerSet.add(listener)
        return listener
    }

    override fun produceTargetStateDirection(event: E) = direction(event)
}

/** A transition carrying sample events, from which the PlantUML export works out where a conditional one leads. */
class TransitionWithSample<E : Event>(
    val transition: InternalTransition<E>,
    val samples: List<Event>,
) : InternalTransition<E> by transition

sealed class TransitionDirection {
    /** Triggered, the state stays. */
    object Stay : TransitionDirection()

    /** Not triggered: the event is offered to the parent states. */
    object NoTransition : TransitionDirection()

    class TargetState(val targetState: IState) : TransitionDirection()
}

fun stay(): TransitionDirection = TransitionDirection.Stay
fun noTransition(): TransitionDirection = TransitionDirection.NoTransition
fun targetState(targetState: IState): TransitionDirection = TransitionDirection.TargetState(targetState)

data class TransitionParams<E : Event>(
    val transition: Transition<E>,
    val direction: TransitionDirection,
    val event: E,
    val argument: Any? = null,
)

abstract class TransitionBuilder<E : Event>(protected val name: String?, protected val sourceState: IState) {
    var listener: Transition.Listener? = null
    lateinit var eventMatcher: EventMatcher<E>

    abstract fun build(): Transition<E>

    protected fun withListener(transition: DefaultTransition<E>): Transition<E> {
        listener?.let { transition.addListener(it) }
        return transition
    }
}

/** A transition to a fixed target (or none: it stays), taken when [guard] allows. */
class UnitGuardedTransitionBuilder<E : Event>(name: String?, sourceState: IState) :
    TransitionBuilder<E>(name, sourceState) {
    var guard: () -> Boolean = { true }
    var targetState: IState? = null

    override fun build(): Transition<E> {
        val target = targetState
        val guard = guard
        return withListener(DefaultTransition(name, eventMatcher, sourceState, target) {
            when {
                !guard() -> TransitionDirection.NoTransition
                target == null -> TransitionDirection.Stay
                else -> TransitionDirection.TargetState(target)
            }
        })
    }
}

/** A transition whose [direction] is worked out from each event. */
class ConditionalTransitionBuilder<E : Event>(name: String?, sourceState: IState) :
    TransitionBuilder<E>(name, sourceState) {
    lateinit var direction: (E) -> TransitionDirection

    override fun build(): Transition<E> = withListener(DefaultTransition(name, eventMatcher, sourceState, null, direction))
}

fun <E : Event> TransitionBuilder<E>.onTriggered(block: (TransitionParams<E>) -> Unit) {
    require(listener == null) { "Listener is already set, only one listener is allowed in a builder" }
    listener = object : Transition.Listener {
        @Suppress("UNCHECKED_CAST")
        override fun onTriggered(transitionParams: TransitionParams<*>) = block(transitionParams as TransitionParams<E>)
    }
}
