package cz.ralranor.wdfleet3d.storage.db.model.items

/**
 * All fields are mutable and feed equals and hashCode, so changing one while the item is a HashMap
 * key or HashSet member makes it unfindable.
 */
class RouteFilesListItem (
    @JvmField var mName:String = "",
    @JvmField var mDesc:String? = null,
    @JvmField var mSize : Int = 0,
    @JvmField var mIdFile : Int = 0,
    @JvmField var mIdRoute : Int = 0,
    @JvmField var mSignedFilename :String? = null,
    @JvmField var mStateText :String? = null
):Any() {
    /**
     * Try to determine if two instances of RouteFilesListItem are equal
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((other is RouteFilesListItem))
        {
            // see if the passed object is an instance of RouteFilesListItem
            val item = other as RouteFilesListItem
            // compare each attribute to see if the attributes are equal
            if (mName != item.mName) return false
            if (mDesc != item.mDesc) return false
            if (mSize != item.mSize) return false
            if (mIdFile != item.mIdFile) return false
            if (mIdRoute != item.mIdRoute) return false
            if (mSignedFilename != item.mSignedFilename) return false
            if (mStateText != item.mStateText) return false
            // to get this far, all the attributes must be equal.
            return true
        }

        return false
    }

    /**
     * Generate a HashCode for an instance of RouteFilesListItem
     */
    override fun hashCode(): Int {
        // Uses exactly the fields equals compares, so equal items hash alike; a null field adds 0,
        // and Int overflow simply wraps.
        var result = mName.hashCode()
        result = 31 * result + (mDesc?.hashCode() ?: 0)
        result = 31 * result + mSize
        result = 31 * result + mIdFile
        result = 31 * result + mIdRoute
        result = 31 * result + (mSignedFilename?.hashCode() ?: 0)
        result = 31 * result + (mStateText?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "RouteFilesListItem(mName=$mName, mDesc=$mDesc, mSize=$mSize, mIdFile=$mIdFile, mIdRoute=$mIdRoute, mSignedFilename=$mSignedFilename, mStateText=$mStateText)"
    }

}
