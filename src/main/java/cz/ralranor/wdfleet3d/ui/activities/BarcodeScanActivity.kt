/*
 * Returns the first barcode the live scanner reports to the calling activity, logging the raw
 * value and finishing with RESULT_OK, the text under "barcode_scanned_text" and source type 3.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.content.Intent
import cz.ralranor.wdfleet3d.barcode_scanner.LiveBarcodeScanningActivity
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import timber.log.Timber

class BarcodeScanActivity : LiveBarcodeScanningActivity() {

    override fun onFindBarcode(barcodeRawValue: String) {
        Timber.d(barcodeRawValue)
        val outIntent = Intent()
        outIntent.putExtra("barcode_scanned_text", barcodeRawValue)
        outIntent.putExtra("photo_source_type", 3)
        ActivityUtils.finishActivity(this, RESULT_OK, outIntent)
    }
}
