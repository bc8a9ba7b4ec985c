// Stand-in for the KStateMachine library (package ru.velvorix.kstatemachine), of which no served version has the
// API the app calls: events and event matchers, written from the app's callers.
package ru.velvorix.kstatemachine

import kotlin.reflect.KClass

/** Marker of everything a machine can process. */
interface Event

/** Decides whether a transition reacts to an event; by default any instance of [eventClass] matches. */
open class EventMatcher<E : Event>(val eventClass: KClass<E>) {
    open fun match(value: Event): Boolean = eventClass.isInstance(value)

    companion object {
        inline fun <reified E : Event> isInstanceOf(): EventMatcher<E> = EventMatcher(E::class)
    }
}

inline fun <reified E : Event> TransitionBuilder<E>.isInstanceOf(): EventMatcher<E> = EventMatcher.isInstanceOf()
