/*
 * Declares a marker annotation retained at runtime, so reflection can detect it.
 */
package cz.ralranor.wdfleet3d.storage.pref

@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreBackup
