package cz.ralranor.wdfleet3d.model

/**
 * Remaining distance, destination name and navigation text for one destination.
 */
interface IDistanceDestination {

    /**
     * Metry do konce destination
     */
    val distanceN: Int

    /**
     * Jmeno destination
     */
    val destinationN: String

    /**
     * Naviguovací text
     */
    val textN: String
}
