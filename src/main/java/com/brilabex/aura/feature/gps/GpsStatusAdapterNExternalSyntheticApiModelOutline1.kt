/*
 * Declares an empty abstract class in this package, with no members.
 */
package com.brilabex.aura.feature.gps

abstract class GpsStatusAdapterNExternalSyntheticApiModelOutline1
