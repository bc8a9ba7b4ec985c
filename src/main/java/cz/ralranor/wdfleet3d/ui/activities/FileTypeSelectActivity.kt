/*
 * List screen for choosing a file type, built on SimpleSelectActivity. Types are read from the
 * local database for the active car only. Refresh shows progress and requests file types from the
 * web service. Selection uses numeric ids: the caller passes "input_id", and the chosen item's
 * iden comes back as "output_id".
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.content.Intent
import android.os.Bundle
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.model.ISimpleSelectItem
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.FileType
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.utils.Utils
import javax.inject.Inject

class FileTypeSelectActivity : SimpleSelectActivity<FileType>() {
    @Inject
    lateinit var mMainDb: DatabaseMain

    @Inject
    lateinit var mWebService: WebService

    @Inject
    lateinit var mLPref: LoggedPref

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the database, web service and logged-in
        // preferences are set before superclass creation code runs.
        FleetApp.getComponent(this).inject(this)
        super.onCreate(savedInstanceState)
        logLifecycle(FileTypeSelectActivity::class.java, "OnCreate")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle(FileTypeSelectActivity::class.java, "OnResume")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle(FileTypeSelectActivity::class.java, "OnPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle(FileTypeSelectActivity::class.java, "OnDestroy")
    }

    override fun getOfflineText(): String = getString(R.string.file_types_offline)

    override fun refresh() {
        // mBinding must already exist here. The request uses arguments -1 and -2.
        Utils.startProgress(mBinding!!.progress)
        mWebService.getFileType(-1, -2);
    }

    override suspend fun getData(): List<FileType> {
        // The list is limited to types stored for the car in mLPref.activeCarId(), so it changes
        // when the active car changes.
        return mMainDb.fileTypeDao().getByIdCar(mLPref.activeCarId());
    }

    override fun isSelected(item: ISimpleSelectItem?): Boolean {
        // Selection compares ids, not text, so items with equal names stay distinct.
        return item!!.iden == mSelectedId
    }

    override fun getInputData(i: Intent?) {
        // 0 means no selection. A missing extras bundle or missing "input_id" key both leave 0,
        // because getInt defaults to 0; an item whose iden is 0 would then show as selected.
        mSelectedId = 0
        if (i!!.extras != null) {
            mSelectedId = i.extras!!.getInt("input_id")
        }
    }

    override fun putOutputData(i: Intent?, item: ISimpleSelectItem?) {
        // The chosen item's id goes back to the caller under "output_id".
        i!!.putExtra("output_id", item!!.iden)
    }

    override fun getIconResId(): Int {
        return R.drawable.ic_image
    }

    override fun getIntentAction(): String {
        return "cz.ralranor.wdfleet.intent.19"
    }
}
