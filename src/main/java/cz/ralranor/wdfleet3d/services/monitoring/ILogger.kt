/*
 * Logging contract for a nullable message, optionally with extra arguments.
 */
package cz.ralranor.wdfleet3d.services.monitoring

interface ILogger {
    fun log(message: String?)
    fun log(message: String?, vararg args: Any?)
}
