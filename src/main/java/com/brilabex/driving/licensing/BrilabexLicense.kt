package com.brilabex.driving.licensing

/** The licence the driving library is initialised with. */
sealed class BrilabexLicense {

    class KeyString(val key: String) : BrilabexLicense()
}
