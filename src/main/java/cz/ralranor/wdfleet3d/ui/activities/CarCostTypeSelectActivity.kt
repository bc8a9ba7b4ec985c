/*
 * List screen for choosing a car cost type, built on SimpleSelectActivity. Items come from the
 * local database. Refresh shows progress and asks the web service for cost types. Selection is
 * matched by item text: the caller passes the current text as "input_string", and the chosen
 * item's text comes back as "output_string".
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.content.Intent
import android.os.Bundle
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.model.ISimpleSelectItem
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.CarCostType
import cz.ralranor.wdfleet3d.utils.Utils
import javax.inject.Inject

class CarCostTypeSelectActivity : SimpleSelectActivity<CarCostType>() {

    @Inject
    lateinit var mMainDb: DatabaseMain

    @Inject
    lateinit var mWebService: WebService

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so mMainDb and mWebService are set before any
        // superclass creation code runs.
        FleetApp.getComponent(this).inject(this)
        super.onCreate(savedInstanceState)
        logLifecycle(CarCostTypeSelectActivity::class.java, "OnCreate")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle(CarCostTypeSelectActivity::class.java, "OnResume")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle(CarCostTypeSelectActivity::class.java, "OnPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle(CarCostTypeSelectActivity::class.java, "OnDestroy")
    }

    override fun getOfflineText(): String = getString(R.string.car_costs_offline)

    override fun refresh() {
        // mBinding must already exist here. The progress indicator is started and the cost types
        // are requested with arguments -1 and -2.
        Utils.startProgress(mBinding!!.progress)
        mWebService.getCostType(-1, -2)
    }

    override suspend fun getData(): List<CarCostType> {
        // Returns every stored cost type, unfiltered.
        return mMainDb.carCostTypeDao().getAll()
    }


    override fun isSelected(item: ISimpleSelectItem?): Boolean {
        // Matching is by text equality, so two items with the same text are both shown as
        // selected.
        return item!!.text == mSelectedString
    }

    override fun getInputData(i: Intent?) {
        // Without extras, or without the key, the selection stays empty text and matches only an
        // item whose text is empty.
        mSelectedString = ""
        if (i!!.extras != null) {
            mSelectedString = i.extras!!.getString("input_string", "")
        }
    }

    override fun putOutputData(i: Intent?, item: ISimpleSelectItem?) {
        i!!.putExtra("output_string", item!!.text)
    }

    override fun getIconResId(): Int {
        return R.drawable.ic_carcost_type
    }

    override fun getIntentAction(): String {
        return "cz.ralranor.wdfleet.intent.30"
    }


}
