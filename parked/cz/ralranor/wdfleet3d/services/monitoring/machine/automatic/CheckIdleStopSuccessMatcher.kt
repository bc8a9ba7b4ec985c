package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import kotlin.reflect.KClass

class CheckIdleStopSuccessMatcher(kc: KClass<out Event>) : EventMatcher(kc) {
  /**
   * Matches any Events.OnCheckIdleStopSuccess instance, including its subclasses.
   */
  override fun match(value: Event): Boolean {
    return value is Events.OnCheckIdleStopSuccess
  }
}
