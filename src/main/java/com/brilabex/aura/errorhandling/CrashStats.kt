package com.brilabex.aura.errorhandling

import android.content.Context
import com.brilabex.aura.utils.Utils
import java.io.File
import java.util.Date

/**
 *  Record for files that contains crashlog files. Logs are sorted by its last modification, so its easier to see
 *  how many crashes happened in short time period.
 */
class CrashStats(context: Context) {
	private val sortedLogTimes = ArrayList<Long>()
	private val crashlogs = ArrayList<File>()

	init {
		val crashlogsDir = Utils.getCrashlogsDir(context)
		if (crashlogsDir != null) {
			// Only files whose names start with "crashlog" are counted.
			val logs = crashlogsDir.listFiles { _, name -> name.startsWith("crashlog") }
			crashlogs.addAll(logs)
		}

		for (log: File in crashlogs) {
			sortedLogTimes.add(log.lastModified())
		}

		// Newest first, so index 0 is the latest crash and the count below can stop at the first
		// older entry.
		sortedLogTimes.sortDescending()
	}

	/**
	 * Returns -1 when no crashlog exists.
	 */
	fun lastCrashTime() = if (sortedLogTimes.isNotEmpty()) sortedLogTimes[0] else -1L

	/**
	 *  @return number of crashlogs that happened in the last [time] miliseconds
	 */
	fun recentCrashesCount(time: Long): Int {
		// Example: now=10000 and time=3000 give a cutoff of 7000. Times [9000, 8000, 7000] give 2,
		// because an entry exactly at the cutoff is excluded.
		val timestamp = Date().time - time
		for (i: Int in sortedLogTimes.indices) {
			if (sortedLogTimes[i] <= timestamp) {
				return i;
			}
		}
		return sortedLogTimes.size
	}
}
