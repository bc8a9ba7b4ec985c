/*
 * Availability check result: Empty when the service cannot be resolved or read, otherwise a
 * Version with code and name, either NotSupported or Available.
 */
package cz.ralranor.wdfleet3d.services.remote.model

sealed class ServiceStatus {
    object Empty : ServiceStatus()
    sealed class Version constructor(open val versionCode: Long, open val versionName: String) : ServiceStatus()
    data class NotSupported(override val versionCode: Long, override val versionName: String) : Version(versionCode, versionName)
    data class Available(override val versionCode: Long, override val versionName: String) : Version(versionCode, versionName)
}
