/*
 * Holds a private no-argument function object whose invoke does nothing.
 */
package cz.ralranor.wdfleet3d.ui.fragments

private object MainBarFragmentSpeedLineGraph2 : Function0<Unit>
{
    override fun invoke(): Unit {

    }
}
