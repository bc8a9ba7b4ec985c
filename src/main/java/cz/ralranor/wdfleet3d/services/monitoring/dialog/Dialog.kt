/*
 * Carries a dialog's type and Parcelable parameters through an Intent so the dialog can be rebuilt
 * later. putDialogParameters nests both values in one Bundle extra, getDialogType reads the type
 * back, and Factory.create uses that type to pick the subclass whose Intent constructor restores
 * the parameters from the same Bundle. Writer and readers must agree on the three private keys.
 */
package cz.ralranor.wdfleet3d.services.monitoring.dialog

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

abstract class Dialog(val params: Parcelable) : IDialog {
    //when the Dialog is read from intent
    constructor(intent: Intent) : this(intent.getBundleExtra(BUNDLE)?.getParcelable<Parcelable>(BUNDLE_PARAMS)!!)

    abstract override fun type(): EDialog

    /**
     * This is a member extension, so it must be called where a Dialog is in scope; type() and
     * params then come from that dialog.
     */
    fun Intent.putDialogParameters() {
        val dialogBundle = Bundle().apply {
            // The cast throws unless the EDialog value is Parcelable; getDialogType later reads it
            // under the same key.
            putParcelable(
                BUNDLE_TYPE,
                type() as Parcelable
            )
            putParcelable(
                BUNDLE_PARAMS,
                params
            )
        }
        putExtra(BUNDLE, dialogBundle)
    }

    companion object {
        private const val BUNDLE = "dialog_bundle"

        private const val BUNDLE_TYPE = "dialog_bundle_type"

        private const val BUNDLE_PARAMS = "dialog_bundle_parameters"

        /**
         * Returns null when the Intent has no dialog Bundle. Below API 33 a safe cast is used, so
         * a stored value that is not an EDialog also gives null.
         */
        fun getDialogType(intent: Intent): EDialog? = intent.getBundleExtra(BUNDLE)?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(BUNDLE_TYPE, EDialog::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>(BUNDLE_TYPE) as? EDialog
            }
        }
    }

    //Factory create
    object Factory {
        fun create(intent: Intent): IDialog {
            // A missing type throws with the Intent in the message; the chosen constructor then
            // throws too if the params entry is absent.
            return when (getDialogType(intent)
                ?: throw Exception("Unknown dialog type! $intent")) {
                EDialog.START_ROUTE -> DialogStartRoute(
                    intent
                )

                EDialog.STOP_ROUTE -> DialogStopRoute(
                    intent
                )

                EDialog.START_CROSSING_ROUTE -> DialogStartCrossingRoute(
                    intent
                )

                EDialog.STOP_CROSSING_ROUTE -> DialogStopCrossingRoute(
                    intent
                )

                EDialog.SETUP_AETR -> DialogSetupAetr(
                    intent
                )

                EDialog.ROUTE_WAS_STARTED -> DialogRouteWasStarted(
                    intent
                )
            }
        }
    }
}
