/*
 * Adds the received and sent byte counts from a NetworkStats query into mutable totals.
 */
package cz.ralranor.wdfleet3d.utils.network

import android.app.usage.NetworkStats

data class TxRxBytes(var mRxBytes: Long = 0, var mTxBytes: Long = 0) {

    private fun incrementRxBytes(rmRxBytes: Long) {
        mRxBytes += rmRxBytes
    }

    private fun incrementTxBytes(rmTxBytes: Long) {
        mTxBytes += rmTxBytes
    }

     fun readTxRxBytes(networkStats: NetworkStats) {
        // One bucket is reused for every read. Each call adds onto the existing totals, so
        // repeated calls keep summing.
        var bucket = NetworkStats.Bucket()
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket)
            incrementRxBytes(bucket.rxBytes)
            incrementTxBytes(bucket.txBytes)
        }
    }
}
