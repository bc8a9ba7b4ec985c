/*
 * Event on the EventBus reporting the usage-stats permission as allowed or denied.
 */
package cz.ralranor.wdfleet3d.utils.network

sealed class EventUsageStats {
    object EventUsageStatsAllowed : EventUsageStats()
    object EventUsageStatsDenied : EventUsageStats()
}
