/*
 * Models a file's download state as a closed set of four cases: not downloaded, downloading,
 * saving or downloaded. Each case renders itself as a localized status text.
 */
package cz.ralranor.wdfleet3d.model.enums

import android.content.Context

import cz.ralranor.wdfleet3d.core.common.R

sealed class FileState {
    abstract fun getState(context: Context): String

    object NotDownloaded: FileState() {
        override fun getState(context: Context): String {
            return context.getString(R.string.active_route_files_not_downloaded)
        }
    }

    /**
     * Both progress states add the value as a percentage, so Downloading(42) reads as its label
     * followed by " (42 %)". The value is not range-checked.
     */
    sealed class Progress(val progress: Int): FileState() {
        class Downloading(progress: Int): Progress(progress) {
            override fun getState(context: Context): String {
                return context.getString(R.string.active_route_files_downloading).plus(" ($progress %)")
            }
        }

        class Saving(progress: Int): Progress(progress) {
            override fun getState(context: Context): String {
                return context.getString(R.string.active_route_files_saving).plus(" ($progress %)")
            }
        }
    }

    object Downloaded: FileState() {
        override fun getState(context: Context): String {
            return context.getString(R.string.active_route_files_downloaded)
        }
    }
}
