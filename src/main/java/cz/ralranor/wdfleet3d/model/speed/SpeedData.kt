/*
 * Groups three timestamped speed readings: average, logged average and immediate.
 */
package cz.ralranor.wdfleet3d.model.speed

data class SpeedData(val speedAverage: Speed, val speedAverageLog: Speed, val speedImmediate: Speed)
