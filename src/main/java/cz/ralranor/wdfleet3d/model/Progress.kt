package cz.ralranor.wdfleet3d.model

/**
 * @property text Text co se vypise v progressu
 * @property cancelAction Akce co se triggerne na zruseni
 * @property showProgress Je true kdyz se ma zobrazit progress
 */
data class Progress(
    val showProgress: Boolean,
    val text: String = "",
    val cancelAction: CancelAction? = null
) {
    /**
     * Lets Java callers pass only the flag, leaving text empty and cancelAction null.
     */
    constructor(showProgress: Boolean) : this(showProgress, "")
}
