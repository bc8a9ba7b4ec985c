/*
 * A value object naming a sound, its resource id and an optional language. equals and hashCode
 * cover all three fields, so specs with equal fields match as set members or map keys.
 */
package cz.ralranor.wdfleet3d.notifications

class SoundSpec(
    val soundName: String,
    val soundRes: Int,
    val soundLang: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SoundSpec) return false

        if (soundName != other.soundName) return false
        if (soundRes != other.soundRes) return false
        if (soundLang != other.soundLang) return false

        return true
    }

    override fun hashCode(): Int {
        var result = soundName.hashCode()
        result = 31 * result + soundRes
        // A null language adds 0 to the hash.
        result = 31 * result + (soundLang?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SoundSpec(soundName=$soundName, soundRes=$soundRes, soundLang=$soundLang)"
    }

}
