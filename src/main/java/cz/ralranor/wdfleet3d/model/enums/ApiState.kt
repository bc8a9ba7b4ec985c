/*
 * Possible states of an API call's outcome, from loading to logout.
 */
package cz.ralranor.wdfleet3d.model.enums

enum class ApiState {
    LOADING, DATA, DISABLED_CAR, DISABLED_COMPANY, OFFLINE, ERROR, LOGOUT
}
