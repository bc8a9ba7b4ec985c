package cz.ralranor.wdfleet3d.storage.db.model.embeded

/**
 * mFirstStart is a non-null Long, while the name may be null.
 */
data class RouteNameStart(
    @JvmField val mName: String?,
    @JvmField val mFirstStart: Long
)
