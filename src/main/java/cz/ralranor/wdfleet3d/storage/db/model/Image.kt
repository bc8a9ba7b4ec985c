/*
 * Holds an image record as an immutable, serializable value in which every field is nullable and
 * defaults to null.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import java.io.Serializable

data class Image(
        @JvmField val mlId: Long? = null,
        @JvmField val mlImageType: Int? = null,
        @JvmField val mDescription: String? = null,
        @JvmField val mType: Int? = null,
        @JvmField val mDate: Long? = null,
        @JvmField val mStatus: Int? = null,
        @JvmField val mIdCar: Int? = null,
        @JvmField val mSignatureName: String? = null,
        @JvmField val mDocumentName: String? = null
) : Serializable {
    /**
     * Empty; it gives Image.Companion as a receiver, so extension functions can be declared on it
     * and called as Image.name().
     */
    companion object
}
