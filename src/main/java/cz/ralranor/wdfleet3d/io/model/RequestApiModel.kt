/*
 * Holds one stored request: an action code, its parameters, a tag, attempt count, creation and
 * completion timestamps, and the response code and XML. Unlike the other models it is neither
 * parceled nor mapped from XML, and its equality and hash cover all eight fields.
 */
package cz.ralranor.wdfleet3d.io.model

/**
 * Class for storing request objects<br></br>
 */
data class RequestApiModel(@JvmField var mAction: Int = 0,
                           @JvmField var mTimestamp: Long = 0,
                           @JvmField var mParams: String? = null,
                           @JvmField var mTag: Long = 0,
                           @JvmField var mAttempts: Int = 0,
                           @JvmField var mTimestampDone: Long = 0,
                           @JvmField var mResponse: Int = 0,
                           @JvmField var mXmlResponse: String? = null) {

    /**
     * Because mAttempts, mTimestampDone and the response fields are compared, the same request
     * before and after a retry is not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestApiModel) return false

        if (mAction != other.mAction) return false
        if (mTimestamp != other.mTimestamp) return false
        if (mParams != other.mParams) return false
        if (mTag != other.mTag) return false
        if (mAttempts != other.mAttempts) return false
        if (mTimestampDone != other.mTimestampDone) return false
        if (mResponse != other.mResponse) return false
        if (mXmlResponse != other.mXmlResponse) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with multiplier 31; a null mParams or mXmlResponse adds 0.
        var result = mAction * 31 + mTimestamp.hashCode()
        result = result * 31 + (mParams?.hashCode() ?: 0)
        result = result * 31 + mTag.hashCode()
        result = result * 31 + mAttempts
        result = result * 31 + mTimestampDone.hashCode()
        result = result * 31 + mResponse
        result = result * 31 + (mXmlResponse?.hashCode() ?: 0)
        return result
    }

}
