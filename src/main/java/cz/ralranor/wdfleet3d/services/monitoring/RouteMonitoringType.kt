package cz.ralranor.wdfleet3d.services.monitoring

/**
 * The routeMonitoringType preference: 0 manual, 1 semi-automatic (dialogs), 2 automatic.
 */
typealias RouteMonitoringType = Int
