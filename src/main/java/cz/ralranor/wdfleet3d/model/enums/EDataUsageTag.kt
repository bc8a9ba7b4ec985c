/*
 * Labels network traffic categories by numeric tag, each with a title, a description and a flag
 * marking the per-source tags. Both lookups scan values() in order.
 */
package cz.ralranor.wdfleet3d.model.enums

enum class EDataUsageTag(val tag: Int, val title: String, val desc: String, val detailed: Boolean) {
    TAG_TRAFFIC_ALL(0, "All", "all request+response", detailed = false),
    TAG_TRAFFIC_WD_FLEET(1, "WD Fleet", "brilabex request+response", detailed = true),
    TAG_TRAFFIC_BRILABEX(2, "Brilabex", "brilabex request+response", detailed = true),
    TAG_TRAFFIC_BRILABEX_TRIP(3, "Brilabex Trip", "brilabex trip request+response", detailed = true);

    companion object {
        @JvmStatic
        fun detailedTags() = values().filter { it.detailed }

        @JvmStatic
        fun getTagName(tag: Int): String {
            for (type in values()) {
                if (type.tag == tag) {
                    return type.title
                }
            }
            // Tags outside 0 to 3 get this label, whereas getByTag returns null for them.
            return "UNKNOWN"
        }

        fun getByTag(tag: Int): EDataUsageTag? {
            for (type in values()) {
                if (type.tag == tag) {
                    return type
                }
            }
            return null
        }
    }
}
