package cz.ralranor.wdfleet3d.model

/**
 * Action which could be canceled
 */
interface CancelAction {

    /**
     * Stops the action; nothing here says whether a second call is allowed.
     */
    fun cancel()

}
