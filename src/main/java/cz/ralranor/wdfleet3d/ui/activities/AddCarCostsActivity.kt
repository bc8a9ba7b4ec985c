/*
 * Lets the user enter a new vehicle cost, or edit a stored one, as a list of tappable fields, then
 * saves the cost locally and passes it to the web service. onCreate builds one AddCarCostListItem
 * per field and overwrites the rows from an existing CarCost when an id is passed in. It then
 * binds the rows to AddCarCostAdapter. Each tap opens a dialog activity under its own request
 * code, and onActivityResult writes the answer back into the matching row and refreshes the list.
 * Price fields are linked, so entering a gross price, net price or amount recomputes VAT and unit
 * price from the others. On accept the rows are validated, copied into a CarCost, checked for a
 * zero price and a future date, then inserted and sent, and the broadcast caught by mReceiver
 * decides whether to return to the cost list or show an error.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.google.common.base.Joiner
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.ActivityAddCarCostsBinding
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.model.AddCarCostListItem
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules
import cz.ralranor.wdfleet3d.storage.db.model.CarCost
import cz.ralranor.wdfleet3d.storage.db.model.CarCostType
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.ui.adapters.AddCarCostAdapter
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem
import cz.ralranor.wdfleet3d.ui.dialogs.DialogDateActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogListSelectActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogNumberActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogTimeActivity
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.GeocoderLoader
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.SnackbarUtils
import cz.ralranor.wdfleet3d.utils.TextsUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils
import java.time.ZonedDateTime
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Currency
import java.util.Locale
import javax.inject.Inject

/**
 * Serves as its own row-click listener, bar-button click listener and loader callback, so all user
 * input and the address lookup arrive through methods of this class.
 */
class AddCarCostsActivity : BaseLocalizedActivity(), AdapterView.OnItemClickListener, View.OnClickListener, LoaderManager.LoaderCallbacks<String?> {
    private var mAdapter: AddCarCostAdapter? = null
    private var mBinding: ActivityAddCarCostsBinding? = null

    /**
     * Epoch millis used only to preset the date and time pickers. The saved date is built from the
     * readable row labels in onAcceptClick, so every place that changes a label also updates the
     * matching timestamp.
     */
    private var mDateTimestamp: Long = 0
    private var mTimeTimestamp: Long = 0

    @Inject
    lateinit var mMainDb: DatabaseMain

    @Inject
    lateinit var mTankRulesDb: DatabaseTankRules

    @Inject
    lateinit var mLPref: LoggedPref

    @Inject
    lateinit var mWebService: WebService

    private var mExistingCost: CarCost? = null
    /**
     * Cost types loaded from the database in onResume. onTypeResult searches this list to set
     * mIsFuel, so until the load has finished every chosen type counts as non-fuel.
     */
    private var mTypes: List<CarCostType> = ArrayList()
    /**
     * True when the chosen type is a fuel type. It selects the description choices, allows the
     * station row to be shown, and decides whether the tank rule is stored on save.
     */
    private var mIsFuel: Boolean = false

    /**
     * One list row per form field. Each row is created in createNewAddCarCostItems with a type
     * number that onItemClick switches on.
     */
    private var mDateItem: AddCarCostListItem? = null
    private var mTimeItem: AddCarCostListItem? = null
    private var mTypeItem: AddCarCostListItem? = null
    private var mDescItem: AddCarCostListItem? = null
    private var mAmountItem: AddCarCostListItem? = null
    private var mTotalPriceItem: AddCarCostListItem? = null
    private var mShowOtherItem: AddCarCostListItem? = null
    private var mLocationItem: AddCarCostListItem? = null
    private var mNumberItem: AddCarCostListItem? = null
    private var mPriceMjItem: AddCarCostListItem? = null
    private var mTotalPriceWithoutVatItem: AddCarCostListItem? = null
    private var mVatItem: AddCarCostListItem? = null
    private var mVatPercentItem: AddCarCostListItem? = null
    private var mCurrencyItem: AddCarCostListItem? = null
    private var mIsFullItem: AddCarCostListItem? = null
    private var mStationItem: AddCarCostListItem? = null

    /**
     * Fixed display order of the rows, built once in addAddCarCostItems and handed to the adapter.
     * This class only toggles row visibility and never edits the list afterwards.
     */
    private var mItems: ArrayList<AddCarCostListItem?>? = null

    /**
     * Handles the save result broadcast. A positive code means success and returns to the cost
     * list. -101 shows the offline notice and also returns. Anything else, including the -100
     * default when the extra is missing, opens an error dialog and keeps the form open.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The progress indicator started in addAddCarCosts is stopped before any branch runs,
            // so it is cleared on errors as well.
            Utils.stopProgress(mBinding?.progress)

            val intExtra = intent.getIntExtra("webservice_result_code", -100)

            if (intExtra > 0) {
                ActivityUtils.finishAndStartActivity(this@AddCarCostsActivity, CarCostsListActivity::class.java)
            } else if (intExtra == -101) {
                SnackbarUtils.showIndefinite(mBinding!!.root, R.string.car_cost_offline_send)
                ActivityUtils.finishAndStartActivity(this@AddCarCostsActivity, CarCostsListActivity::class.java)
            } else {
                showErrorDialog(intExtra)
            }
        }
    }

    /**
     * Shows a one-button message whose text comes from getResultCodeId. For example, a result of
     * -3 shows the locked-book message, and any unmapped code shows the unknown-error text.
     */
    fun showErrorDialog(resultCode: Int) {
        val intent = DialogSimpleSelectActivity.Builder(this, mPPref).setMessage(getResultCodeId(resultCode))
            .addSingleInputItem(R.string.ok).build()
        ActivityUtils.startActivity(this, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first, so the lateinit databases, preferences and web service are set
        // before any later step of this method reads them.
        FleetApp.getComponent(this).inject(this)
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_car_costs)

        initComponents()

        val intent = getIntent()

        if (intent != null) {
            // An id of 0, or no extra at all, means a new cost. A stored id that matches no row
            // also falls back to a new cost, because mExistingCost stays null.
            val existingCostId = intent.getIntExtra("param_id_cost", 0)
            if (existingCostId != 0) {
                val costById = mMainDb.carCostDao().getCarCostById(existingCostId)

                if (costById != null) {
                    mExistingCost = costById
                }
            }
        }

        // Defaults are always created first and the existing cost only overwrites them. The list
        // and the adapter must come after both steps because they hold the row references.
        createNewAddCarCostItems()

        if (mExistingCost != null) {
            fillExistingAddCarCostItems()
        }

        addAddCarCostItems()
        initAdapter()

        logLifecycle(AddCarCostsActivity::class.java, "OnCreate")
    }

    private fun addAddCarCostItems() {
        val items = ArrayList<AddCarCostListItem?>()
        items.add(mDateItem)
        items.add(mTimeItem)
        items.add(mTypeItem)
        items.add(mDescItem)
        items.add(mAmountItem)
        items.add(mTotalPriceItem)
        items.add(mStationItem)
        items.add(mShowOtherItem)
        items.add(mIsFullItem)
        items.add(mLocationItem)
        items.add(mNumberItem)
        items.add(mPriceMjItem)
        items.add(mTotalPriceWithoutVatItem)
        items.add(mVatItem)
        items.add(mVatPercentItem)
        items.add(mCurrencyItem)

        mItems = items
    }

    /**
     * Runs again every time a dialog activity returns. The address lookup is retried while the
     * location is still empty, and the cost types are reloaded each time.
     */
    override fun onResume() {
        super.onResume()

        getAddress()
        getTypes()

        logLifecycle(AddCarCostsActivity::class.java, "OnResume")
    }

    override fun onPause() {
        super.onPause()

        logLifecycle(AddCarCostsActivity::class.java, "OnPause")
    }

    override fun onDestroy() {
        super.onDestroy()

        logLifecycle(AddCarCostsActivity::class.java, "OnDestroy")
    }

    /**
     * Loads the types in the lifecycle coroutine scope with the progress indicator shown during
     * the load. mTypes is replaced only when the load completes.
     */
    private fun getTypes() {
        lifecycleScope.launch {
            Utils.startProgress(mBinding?.progress)
            val dao = mMainDb.carCostTypeDao()
            mTypes = dao.getAll()
            Utils.stopProgress(mBinding?.progress)
        }
    }

    /**
     * Text rows are saved as strings, the station as its rule id and the number rows as floats.
     * Number rows are written only when set, so the restore can tell an unset row apart from one
     * holding 0.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("date", mDateItem?.getValue())
        outState.putString("time", mTimeItem?.getValue())
        outState.putString("desc", mDescItem?.getValue())
        outState.putString("location", mLocationItem?.getValue())
        outState.putString("number", mNumberItem?.getValue())
        outState.putString("type", mTypeItem?.getValue())
        outState.putString("currency", mCurrencyItem?.getValue())
        outState.putString("is_full", mIsFullItem?.getValue())
        // Only the station id is kept. The name and state are read again from the tank rules
        // database on restore.
        outState.putInt("station_id", mStationItem?.getStationId() ?: 0)
        outState.putBoolean("is_fuel", mIsFuel)

        // -1 marks a number item that has no value yet
        if (mAmountItem?.numberValue != -1f) {
            outState.putFloat("amount", mAmountItem?.numberValue ?: 0f)
        }

        if (mTotalPriceItem?.numberValue != -1f) {
            outState.putFloat("total_price", mTotalPriceItem?.numberValue ?: 0f)
        }

        if (mPriceMjItem?.numberValue != -1f) {
            outState.putFloat("price_mj", mPriceMjItem?.numberValue ?: 0f)
        }

        if (mTotalPriceWithoutVatItem?.numberValue != -1f) {
            outState.putFloat("total_price_without_vat", mTotalPriceWithoutVatItem?.numberValue ?: 0f)
        }

        if (mVatItem?.numberValue != -1f) {
            outState.putFloat("vat", mVatItem?.numberValue ?: 0f)
        }

        if (mVatPercentItem?.numberValue != -1f) {
            outState.putFloat("vat_percent", mVatPercentItem?.numberValue ?: 0f)
        }
    }

    /**
     * Runs after onCreate has rebuilt the default rows and before onResume. Restored values
     * replace the defaults, and getAddress then sees a restored location and does not start a new
     * lookup.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mDateItem?.setValue(savedInstanceState.getString("date"))
        mTimeItem?.setValue(savedInstanceState.getString("time"))
        mDescItem?.setValue(savedInstanceState.getString("desc"))
        mLocationItem?.setValue(savedInstanceState.getString("location"))
        mNumberItem?.setValue(savedInstanceState.getString("number"))
        mTypeItem?.setValue(savedInstanceState.getString("type"))
        mCurrencyItem?.setValue(savedInstanceState.getString("currency"))
        mIsFullItem?.setValue(savedInstanceState.getString("is_full"))
        mIsFuel = savedInstanceState.getBoolean("is_fuel")

        // If no rule matches the saved id, for example 0 when no station was picked, the station
        // row keeps its default.
        fillStationItem(savedInstanceState.getInt("station_id"))

        // Each key exists only when its row was set at save time, so a missing key leaves the row
        // unset rather than 0.
        if (savedInstanceState.containsKey("amount")) {
            mAmountItem?.setValue(savedInstanceState.getFloat("amount").toDouble())
        }

        if (savedInstanceState.containsKey("total_price")) {
            mTotalPriceItem?.setValue(savedInstanceState.getFloat("total_price").toDouble())
        }

        if (savedInstanceState.containsKey("price_mj")) {
            mPriceMjItem?.setValue(savedInstanceState.getFloat("price_mj").toDouble())
        }

        if (savedInstanceState.containsKey("total_price_without_vat")) {
            mTotalPriceWithoutVatItem?.setValue(savedInstanceState.getFloat("total_price_without_vat").toDouble())
        }

        if (savedInstanceState.containsKey("vat")) {
            mVatItem?.setValue(savedInstanceState.getFloat("vat").toDouble())
        }

        if (savedInstanceState.containsKey("vat_percent")) {
            mVatPercentItem?.setValue(savedInstanceState.getFloat("vat_percent").toDouble())
        }

        // The rows were changed directly, so the adapter has to redraw them.
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Connects the accept and back buttons of the top bar and the row taps to this activity's
     * click handlers, and marks the accept button as selected.
     */
    private fun initComponents() {
        val mainBar = mBinding?.mainBar
        if (mainBar != null) {
            mainBar.acceptBarButton.setOnClickListener(this)
            mainBar.acceptBarButton.setSelected(true)
            mainBar.backBarButton.setOnClickListener(this)
        }

        mBinding?.list?.setOnItemClickListener(this)
    }

    /**
     * Copies a stored cost into the rows, but only when the cost has a date. Missing numeric
     * values become 0.0, so they count as set rather than as the -1 unset marker.
     */
    private fun fillExistingAddCarCostItems() {
        if (mExistingCost != null && mExistingCost!!.mDate != null) {
            val parsed = TimeUtils.parseCarCostDate(mExistingCost!!.mDate!!)
            // Both timestamps come from the same instant, so the date and time pickers open on the
            // stored moment.
            mDateTimestamp = parsed.toInstant().toEpochMilli()
            mTimeTimestamp = parsed.toInstant().toEpochMilli()
            mDateItem?.setValue(parsed.format(TimeUtils.READABLE_LONG_DATE_FORMATTER))
            mTimeItem?.setValue(TimeUtils.getTimeReadableSecondsZero(parsed))
            mDescItem?.setValue(mExistingCost!!.mDescription)

            val amount = if (mExistingCost!!.mAmount != null) mExistingCost!!.mAmount!!.toDouble() else 0.0
            mAmountItem?.setValue(amount)

            val priceTotal = if (mExistingCost!!.mPriceTotal != null) mExistingCost!!.mPriceTotal!!.toDouble() else 0.0
            mTotalPriceItem?.setValue(priceTotal)
            mLocationItem?.setValue(mExistingCost!!.mLocation)
            mNumberItem?.setValue(mExistingCost!!.mNumber)

            val priceUnit = if (mExistingCost!!.mPriceUnit != null) mExistingCost!!.mPriceUnit!!.toDouble() else 0.0
            mPriceMjItem?.setValue(priceUnit)

            val priceWithoutVat = if (mExistingCost!!.mPriceWithoutVat != null) mExistingCost!!.mPriceWithoutVat!!.toDouble() else 0.0
            mTotalPriceWithoutVatItem?.setValue(priceWithoutVat)

            val vat = if (mExistingCost!!.mVat != null) mExistingCost!!.mVat!!.toDouble() else 0.0
            mVatItem?.setValue(vat)

            val vatPercent = if (mExistingCost!!.mVatPercent != null) mExistingCost!!.mVatPercent!!.toDouble() else 0.0
            mVatPercentItem?.setValue(vatPercent)

            mTypeItem?.setValue(mExistingCost!!.mType)

            // The fuel flag is taken from the stored cost rather than from mTypes, and the station
            // row is shown only for fuel costs.
            mIsFuel = mExistingCost!!.mIsFuel != null && mExistingCost!!.mIsFuel == 1
            mStationItem?.setVisible(mExistingCost!!.mIsFuel != null && mExistingCost!!.mIsFuel == 1)

            mIsFullItem?.setValue(if (mExistingCost!!.mIsFull != null) mExistingCost!!.mIsFull!! else 0)
            // A missing tank id becomes 0. fillStationItem changes the row only when a rule with
            // that id exists.
            fillStationItem(if (mExistingCost!!.mTankId != null) mExistingCost!!.mTankId!! else 0)

            mCurrencyItem?.setValue(mExistingCost!!.mCurrency)
        }
    }

    /**
     * Builds every row with defaults for a new cost. The first constructor argument is the row
     * type used by onItemClick. The rows created with false are the extra fields that
     * onShowOtherItemClick reveals.
     */
    private fun createNewAddCarCostItems() {
        mDateTimestamp = TimeUtils.getNowLocalDateTimeMillis()
        mTimeTimestamp = TimeUtils.getNowLocalDateTimeMillis()
        mDateItem = AddCarCostListItem(1, TimeUtils.getNowLocalLongDateReadable(), true)
        mTimeItem = AddCarCostListItem(2, TimeUtils.getNowLocalTimeReadableSecondsZero(), true)
        mTypeItem = AddCarCostListItem(9, true)
        mIsFuel = false
        mDescItem = AddCarCostListItem(3, true)
        mAmountItem = AddCarCostListItem(4, true)
        mTotalPriceItem = AddCarCostListItem(5, true)
        // The total price starts at 0 instead of unset, so a cost saved without entering a price
        // passes validation and reaches the zero-price warning.
        mTotalPriceItem!!.setValue(0)
        mShowOtherItem = AddCarCostListItem(6, true)
        mLocationItem = AddCarCostListItem(7, false)
        mNumberItem = AddCarCostListItem(8, false)
        mPriceMjItem = AddCarCostListItem(10, false)
        mTotalPriceWithoutVatItem = AddCarCostListItem(12, false)
        mVatItem = AddCarCostListItem(14, false)
        mVatPercentItem = AddCarCostListItem(11, false)
        // The VAT rate defaults to the stored preference, and the price recalculations read it
        // from this row.
        mVatPercentItem!!.setValue(mPPref.vat().toDouble())
        mIsFullItem = AddCarCostListItem(15, false)
        mIsFullItem!!.setValue(0)
        mStationItem = AddCarCostListItem(16, false)
        // The station row starts with -1. onAcceptClick compares the station id with -1 to decide
        // whether a tank rule is stored.
        mStationItem!!.setValue(-1)
        mCurrencyItem = AddCarCostListItem(13, false)

        // Czech-language locales get CZK directly. Other locales ask Currency for the locale's
        // currency, which throws for a locale without a usable country. In that case a warning is
        // logged and the currency row is left without a value.
        val locale = Locale.getDefault()
        if (locale != null) {
            if (locale.getLanguage() == "cs") {
                mCurrencyItem?.setValue("CZK")
            } else {
                try {
                    val currency = Currency.getInstance(locale)
                    if (currency != null && currency.currencyCode != null) {
                        mCurrencyItem?.setValue(currency.getCurrencyCode())
                    }
                } catch (e: Exception) {
                    Timber.w(e, "currency error")
                }
            }
        }
    }

    /**
     * Routes each dialog answer by the request code it was started with. Codes 1, 2, 4, 5 and 6
     * come from text or list dialogs that report success as 101. Codes 7 to 15 come from number,
     * date, time and station screens that report RESULT_OK. Codes 3 and 16 are simple-select
     * dialogs judged by the id of the chosen item.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A dialog closed without result data is ignored entirely, so the row keeps its previous
        // value.
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode)
            return
        }

        when (requestCode) {
            1 -> {
                if (resultCode == 101) {
                    onLocationResult(data)
                }
            }

            2 -> {
                if (resultCode == 101) {
                    onNumberResult(data)
                }
            }

            3 -> {
                val output = DialogSimpleSelectActivity.Output(data)
                // An id of -1 from the select dialog means no item was chosen.
                if (output.getId() != -1) {
                    onDescriptionResult(data)
                }
            }

            4 -> {
                if (resultCode == 101) {
                    onTypeResult(data)
                }
            }

            5 -> {
                if (resultCode == 101) {
                    onCurrencyResult(data)
                }
            }

            6 -> {
                if (resultCode == 101) {
                    onCustomDescriptionResult(data)
                }
            }

            7 -> {
                if (resultCode == RESULT_OK) {
                    // The number dialog returns text, which is parsed to a float and widened. A
                    // missing extra becomes 0.0, which onAmountResult rejects with a dialog.
                    val amount = data.getStringExtra("dialog_number_output")?.toFloat()
                    onAmountResult(amount?.toDouble() ?: 0.0)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            8 -> {
                if (resultCode == RESULT_OK) {
                    val result = data.getStringExtra("dialog_number_output")?.toFloat()
                    onTotalPriceResult(result?.toDouble() ?: 0.0)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            9 -> {
                if (resultCode == RESULT_OK) {
                    val result = data.getStringExtra("dialog_number_output")?.toFloat()
                    mVatPercentItem?.setValue(result?.toDouble() ?: 0.0)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            10 -> {
                if (resultCode == RESULT_OK) {
                    val result = data.getStringExtra("dialog_number_output")?.toFloat()
                    mVatItem?.setValue(result?.toDouble() ?: 0.0)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            11 -> {
                if (resultCode == RESULT_OK) {
                    val result = data.getStringExtra("dialog_number_output")?.toFloat()
                    onTotalPriceWithoutVatResult(result?.toDouble() ?: 0.0)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            12 -> {
                if (resultCode == RESULT_OK) {
                    val result = data.getStringExtra("dialog_number_output")?.toFloat()
                    mPriceMjItem?.setValue(result?.toDouble() ?: 0.0)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            13 -> {
                if (resultCode == RESULT_OK) {
                    // Builds midnight of the picked day in the Prague zone. One is added to the
                    // returned month before ZonedDateTime.of, which expects months 1 to 12.
                    val parsed = ZonedDateTime.of(
                        data.getIntExtra("dialog_date_year", -1),
                        data.getIntExtra("dialog_date_month", -1) + 1,
                        data.getIntExtra("dialog_date_day", -1),
                        0,
                        0,
                        0,
                        0,
                        TimeUtils.ZONE_ID_PRAGUE
                    )
                    mDateTimestamp = parsed.toInstant().toEpochMilli()
                    mDateItem?.setValue(parsed.format(TimeUtils.READABLE_LONG_DATE_FORMATTER))
                    mAdapter?.notifyDataSetChanged()
                }
            }

            14 -> {
                if (resultCode == RESULT_OK) {
                    val hours = data.getIntExtra("dialog_time_hours", -1)
                    val minutes = data.getIntExtra("dialog_time_minutes", -1)
                    val today = TimeUtils.getNowLocalDateTime()
                    // The picked hour and minute are placed on today's date only to get a
                    // timestamp for the next picker and a formatted label. The saved date comes
                    // from the labels, so using today here does not change the stored day.
                    val time = ZonedDateTime.of(today.getYear(), today.getMonthValue(), today.getDayOfMonth(), hours, minutes, 0, 0, TimeUtils.ZONE_ID_PRAGUE)
                    mTimeTimestamp = time.toInstant().toEpochMilli()
                    mTimeItem?.setValue(time.format(TimeUtils.READABLE_TIME_FORMATTER))
                    mAdapter?.notifyDataSetChanged()
                }
            }

            15 -> {
                if (resultCode == RESULT_OK) {
                    val tankId = data.getIntExtra("add_car_cost_station_id_rule", -1)
                    // -1 means the station list returned no rule, so the current station is kept.
                    if (tankId != -1) {
                        fillStationItem(tankId)
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            }

            16 -> {
                val output = DialogSimpleSelectActivity.Output(data)

                // Item id 1 is the yes answer of the zero-price warning. The cost built in
                // onAcceptClick comes back inside the dialog bundle and is saved only now. API 33
                // and newer use the typed getSerializable; older versions use the deprecated form
                // with a cast.
                if (output.getId() == 1) {
                    val bundle = output.bundle
                    val cost = if (Build.VERSION.SDK_INT >= 33) {
                        bundle.getSerializable("bundle_serializable_tag", CarCost::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getSerializable("bundle_serializable_tag") as? CarCost
                    }

                    if (cost != null) {
                        addAddCarCosts(cost)
                    }
                }
            }
        }
    }

    /**
     * The adapter starts with the volume amount suffix and the current currency as its price
     * suffix. onTypeResult and onCurrencyResult change these later.
     */
    private fun initAdapter() {
        val adapter = AddCarCostAdapter(this, mItems)
        adapter.setAmountSuffix(getString(R.string.car_cost_item_mnozstvi_l))
        adapter.setPriceSuffix(mCurrencyItem?.getValue())
        mBinding?.list?.setAdapter(adapter)
        mAdapter = adapter
    }

    /**
     * Reveals the extra rows and hides the show-more row itself, so this runs at most once per
     * form. The station row appears only for fuel costs.
     */
    private fun onShowOtherItemClick() {
        mShowOtherItem?.setVisible(false)
        mLocationItem?.setVisible(true)
        mNumberItem?.setVisible(true)
        mPriceMjItem?.setVisible(true)
        mVatPercentItem?.setVisible(true)
        mTotalPriceWithoutVatItem?.setVisible(true)
        mCurrencyItem?.setVisible(true)
        mVatItem?.setVisible(true)
        mIsFullItem?.setVisible(true)

        if (mIsFuel) {
            mStationItem?.setVisible(true)
        }

        mAdapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()

        // The receiver is registered only between onStart and onStop, so a save result broadcast
        // that arrives while the activity is stopped is not handled here.
        registerReceiver(mReceiver, IntentFilter("cz.ralranor.wdfleet.intent.12"))
    }

    override fun onStop() {
        // unregisterReceiver throws when the receiver is not registered. That case is logged
        // instead of crashing onStop.
        try {
            unregisterReceiver(mReceiver)
        } catch (e: Exception) {
            Timber.w(e, "receiver not unregistered")
        }

        super.onStop()
    }

    /**
     * Dispatches on the row's type number rather than its position, so reordering mItems or hiding
     * rows does not change which dialog opens.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val item = if (mAdapter != null) mAdapter!!.getItem(position) as AddCarCostListItem? else null

        if (item != null) {
            when (item.getType()) {
                1 -> {
                    onDateItemClick()
                }

                2 -> {
                    onTimeItemClick()
                }

                9 -> {
                    onTypeItemClick()
                }

                3 -> {
                    onDescriptionItemClick()
                }

                4 -> {
                    onAmountItemClick()
                }

                5 -> {
                    onTotalPriceItemClick()
                }

                6 -> {
                    onShowOtherItemClick()
                }

                7 -> {
                    onLocationItemClick()
                }

                8 -> {
                    onNumberItemClick()
                }

                10 -> {
                    onPriceMjItemClick()
                }

                12 -> {
                    onTotalPriceWithoutVatItemClick()
                }

                13 -> {
                    onCurrencyItemClick()
                }

                14 -> {
                    onVatItemClick()
                }

                11 -> {
                    onVatPercentItemClick()
                }

                15 -> {
                    onIsFullItemClick()
                }

                16 -> {
                    onStationItemClick()
                }
            }
        }
    }

    /**
     * Opens the tank rule list in pick mode. Its answer comes back under request code 15 as a rule
     * id.
     */
    private fun onStationItemClick() {
        val intent = Intent(this, TankRulesListActivity::class.java)
        intent.putExtra("from_add_car_cost", true)
        ActivityUtils.startActivityForResult(this, intent, 15)
    }

    /**
     * Fuel costs get a fixed choice of fuel descriptions plus a custom entry, answered under
     * request code 3. Other costs go straight to free-text input.
     */
    private fun onDescriptionItemClick() {
        if (mIsFuel) {
            val builder = DialogSimpleSelectActivity.Builder(this, mPPref).setMessage(R.string.car_cost_dialog_description_title)
                .addInputItem(DESC_ITEM_NAFTA, R.string.car_cost_dialog_description_item_nafta)
                .addInputItem(DESC_ITEM_NATURAL, R.string.car_cost_dialog_description_item_natural)
                .addInputItem(DESC_ITEM_LPG, R.string.car_cost_dialog_description_item_lpg)
                .addInputItem(DESC_ITEM_CUSTOM, R.string.car_cost_dialog_description_item_custom)
            val intent = builder.build()
            ActivityUtils.startActivityForResult(this, intent, 3)
        } else {
            onCustomDescriptionInputClick()
        }
    }

    private fun onTypeItemClick() {
        openTypeDialog()
    }

    /**
     * Applies the saved app language before starting the screen, as the other dialog openers do,
     * and passes the current type in the intent. The answer returns under request code 4.
     */
    private fun openTypeDialog() {
        LocalizationUtils.setLanguage(this, mPPref)
        val intent = Intent(this, CarCostTypeSelectActivity::class.java)
        intent.putExtra("subject", 1)
        intent.putExtra("input_string", mTypeItem?.getValue())
        ActivityUtils.startActivityForResult(this, intent, 4)
    }

    /**
     * Offers a fixed list of currency codes and marks the current value as checked. A value that
     * is not in the list leaves no entry marked. The answer returns under request code 5.
     */
    private fun onCurrencyItemClick() {
        LocalizationUtils.setLanguage(this, mPPref)
        val intent = Intent(this, DialogListSelectActivity::class.java)
        intent.putExtra("dialog_title_id", R.string.car_cost_dialog_currency_title)

        val items = ArrayList<InputDialogItem?>()
        val value = mCurrencyItem?.getValue()

        items.add(InputDialogItem(0, "CZK", value == "CZK"))
        items.add(InputDialogItem(0, "EUR", value == "EUR"))
        items.add(InputDialogItem(0, "BAM", value == "BAM"))
        items.add(InputDialogItem(0, "BGN", value == "BGN"))
        items.add(InputDialogItem(0, "BYR", value == "BYR"))
        items.add(InputDialogItem(0, "CHF", value == "CHF"))
        items.add(InputDialogItem(0, "DKK", value == "DKK"))
        items.add(InputDialogItem(0, "GBP", value == "GBP"))
        items.add(InputDialogItem(0, "GIP", value == "GIP"))
        items.add(InputDialogItem(0, "HRK", value == "HRK"))
        items.add(InputDialogItem(0, "HUF", value == "HUF"))
        items.add(InputDialogItem(0, "ISK", value == "ISK"))
        items.add(InputDialogItem(0, "KZT", value == "KZT"))
        items.add(InputDialogItem(0, "LTL", value == "LTL"))
        items.add(InputDialogItem(0, "LVT", value == "LVT"))
        items.add(InputDialogItem(0, "MDK", value == "MDK"))
        items.add(InputDialogItem(0, "MDL", value == "MDL"))
        items.add(InputDialogItem(0, "NOK", value == "NOK"))
        items.add(InputDialogItem(0, "PLN", value == "PLN"))
        items.add(InputDialogItem(0, "RON", value == "RON"))
        items.add(InputDialogItem(0, "RSD", value == "RSD"))
        items.add(InputDialogItem(0, "RUB", value == "RUB"))
        items.add(InputDialogItem(0, "SEK", value == "SEK"))
        items.add(InputDialogItem(0, "TRY", value == "TRY"))
        items.add(InputDialogItem(0, "UAH", value == "UAH"))

        intent.putParcelableArrayListExtra("dialog_input_data", items)
        ActivityUtils.startActivityForResult(this, intent, 5)
    }

    /**
     * Opens a text dialog with confirm and cancel items. The entered location returns under
     * request code 1 and is stored only with result 101.
     */
    private fun onLocationItemClick() {
        LocalizationUtils.setLanguage(this, mPPref)
        val intent = Intent(this, DialogEditActivity::class.java)
        intent.putExtra("dialog_type", 2)
        intent.putExtra("dialog_title_id", R.string.car_cost_dialog_location_title)
        intent.putExtra("dialog_message_id", R.string.car_cost_dialog_location_message)
        val items = ArrayList<InputDialogItem?>()
        val confirmMessage = getString(R.string.confirm)
        items.add(InputDialogItem(1, confirmMessage))
        val cancelMessage = getString(R.string.cancel)
        items.add(InputDialogItem(2, cancelMessage))
        intent.putParcelableArrayListExtra("dialog_input_data", items)
        intent.putExtra("dialog_cancel_item_position", 2)
        ActivityUtils.startActivityForResult(this, intent, 1)
    }

    /**
     * Same text dialog as the location, but for the document number. Its answer returns under
     * request code 2.
     */
    private fun onNumberItemClick() {
        LocalizationUtils.setLanguage(this, mPPref)
        val intent = Intent(this, DialogEditActivity::class.java)
        intent.putExtra("dialog_type", 2)
        intent.putExtra("dialog_title_id", R.string.car_cost_dialog_number_title)
        intent.putExtra("dialog_message_id", R.string.car_cost_dialog_number_message)
        val items = ArrayList<InputDialogItem?>()
        val confirmMessage = getString(R.string.confirm)
        items.add(InputDialogItem(1, confirmMessage))
        val cancelMessage = getString(R.string.cancel)
        items.add(InputDialogItem(2, cancelMessage))
        intent.putParcelableArrayListExtra("dialog_input_data", items)
        intent.putExtra("dialog_cancel_item_position", 2)
        ActivityUtils.startActivityForResult(this, intent, 2)
    }

    /**
     * Free-text description dialog, used both for non-fuel costs and for the custom fuel choice.
     * Its answer returns under request code 6.
     */
    private fun onCustomDescriptionInputClick() {
        LocalizationUtils.setLanguage(this, mPPref)
        val intent = Intent(this, DialogEditActivity::class.java)
        intent.putExtra("dialog_type", 2)
        intent.putExtra("dialog_title_id", R.string.car_cost_dialog_description_custom_title)
        intent.putExtra("dialog_message_id", R.string.car_cost_dialog_description_custom_message)
        val items = ArrayList<InputDialogItem?>()
        val confirmMessage = getString(R.string.confirm)
        items.add(InputDialogItem(1, confirmMessage))
        val cancelMessage = getString(R.string.cancel)
        items.add(InputDialogItem(2, cancelMessage))
        intent.putParcelableArrayListExtra("dialog_input_data", items)
        intent.putExtra("dialog_cancel_item_position", 2)
        ActivityUtils.startActivityForResult(this, intent, 6)
    }

    /**
     * Each number dialog starts empty when its row is unset (-1) or 0, and is prefilled otherwise.
     * The currency is shown as the suffix and the minimum is 0.
     */
    private fun onPriceMjItemClick() {
        val builder = DialogNumberActivity.Builder(2).setHintText(getString(R.string.car_cost_dialog_input_price_mj))
            .setSuffix(mCurrencyItem?.getValue()).setMinLimit(0)

        if (mPriceMjItem?.numberValue != -1f) {
            setNumberIfNotZero(builder, mPriceMjItem?.numberValue ?: 0f)
        }

        ActivityUtils.startActivityForResult(this, builder.build(this, mPPref), 12)
    }

    /**
     * The VAT rate uses a percent suffix instead of the currency. Its answer returns under request
     * code 9.
     */
    private fun onVatPercentItemClick() {
        val builder = DialogNumberActivity.Builder(2).setHintText(getString(R.string.car_cost_dialog_input_dph_percent))
            .setSuffix("%").setMinLimit(0)

        if (mVatPercentItem?.numberValue != -1f) {
            setNumberIfNotZero(builder, mVatPercentItem?.numberValue ?: 0f)
        }

        ActivityUtils.startActivityForResult(this, builder.build(this, mPPref), 9)
    }

    /**
     * Net price entry. Its answer returns under request code 11 and recalculates gross price, VAT
     * and unit price.
     */
    private fun onTotalPriceWithoutVatItemClick() {
        val builder = DialogNumberActivity.Builder(2).setHintText(getString(R.string.car_cost_dialog_input_price_without_dph))
            .setSuffix(mCurrencyItem?.getValue()).setMinLimit(0)

        if (mTotalPriceWithoutVatItem?.numberValue != -1f) {
            setNumberIfNotZero(builder, mTotalPriceWithoutVatItem?.numberValue ?: 0f)
        }

        ActivityUtils.startActivityForResult(this, builder.build(this, mPPref), 11)
    }

    /**
     * VAT amount entry. The answer returns under request code 10 and is stored as entered, without
     * recalculating other rows.
     */
    private fun onVatItemClick() {
        val builder = DialogNumberActivity.Builder(2).setHintText(getString(R.string.car_cost_dialog_input_dph)).setMinLimit(0)
            .setSuffix(mCurrencyItem?.getValue())

        if (mVatItem?.numberValue != -1f) {
            setNumberIfNotZero(builder, mVatItem?.numberValue ?: 0f)
        }

        ActivityUtils.startActivityForResult(this, builder.build(this, mPPref), 10)
    }

    /**
     * Gross price entry. Its answer returns under request code 8 and is split into net price and
     * VAT.
     */
    private fun onTotalPriceItemClick() {
        val builder = DialogNumberActivity.Builder(2).setHintText(getString(R.string.car_cost_dialog_input_price_with_dph))
            .setMinLimit(0).setSuffix(mCurrencyItem?.getValue())

        if (mTotalPriceItem?.numberValue != -1f) {
            setNumberIfNotZero(builder, mTotalPriceItem?.numberValue ?: 0f)
        }

        ActivityUtils.startActivityForResult(this, builder.build(this, mPPref), 8)
    }

    /**
     * For example, 12.5 is passed as the text 12.5, while 0 leaves the input blank instead of
     * prefilled with 0.0.
     */
    private fun setNumberIfNotZero(b: DialogNumberActivity.Builder, value: Float) {
        if (value != 0f) {
            b.setInputValue(value.toString())
        }
    }

    /**
     * The picker's start date is read from mDateTimestamp in the Prague zone, not from the row
     * text.
     */
    private fun onDateItemClick() {
        val time = TimeUtils.ofMillis(mDateTimestamp, TimeUtils.ZONE_ID_PRAGUE)
        val day = time.getDayOfMonth()
        val month = time.getMonthValue()
        val year = time.getYear()

        LocalizationUtils.setLanguage(this, mPPref)
        val intent = Intent(this, DialogDateActivity::class.java)
        intent.putExtra("dialog_date_year", year)
        intent.putExtra("dialog_date_month", month)
        intent.putExtra("dialog_date_day", day)

        ActivityUtils.startActivityForResult(this, intent, 13)
    }

    /**
     * The picker's start time comes from mTimeTimestamp. The answer returns under request code 14.
     */
    private fun onTimeItemClick() {
        LocalizationUtils.setLanguage(this, mPPref)
        val time = TimeUtils.ofMillis(mTimeTimestamp, TimeUtils.ZONE_ID_PRAGUE)

        val intent = Intent(this, DialogTimeActivity::class.java)
        intent.putExtra("dialog_time_hours", time.getHour())
        intent.putExtra("dialog_time_minutes", time.getMinute())

        ActivityUtils.startActivityForResult(this, intent, 14)
    }

    /**
     * Amount entry has no suffix in the dialog. Its answer returns under request code 7.
     */
    private fun onAmountItemClick() {
        val builder = DialogNumberActivity.Builder(2).setHintText(getString(R.string.car_cost_dialog_input_amount))
            .setMinLimit(0)

        if (mAmountItem?.numberValue != -1f) {
            setNumberIfNotZero(builder, mAmountItem?.numberValue ?: 0f)
        }

        ActivityUtils.startActivityForResult(this, builder.build(this, mPPref), 7)
    }

    /**
     * A zero amount is rejected with a dialog, and the row keeps its old value. Otherwise, when a
     * net price is set, the unit price becomes the net price divided by the amount. For example, a
     * net price of 100 and an amount of 40 give 2.5.
     */
    private fun onAmountResult(fullNumber: Double) {
        if (fullNumber != 0.0) {
            mAmountItem?.setValue(fullNumber)

            if (mTotalPriceWithoutVatItem?.numberValue != -1f) {
                val price = mTotalPriceWithoutVatItem?.numberValue?.div(fullNumber)
                mPriceMjItem?.setValue(price ?: 0.0)
            }
        } else {
            showAmountCantBeZeroDialog()
        }
    }

    /**
     * Flips the row between "0" and "1". Any other value is written back unchanged.
     */
    private fun onIsFullItemClick() {
        var value = mIsFullItem?.getValue()

        if ("0" == value) {
            value = "1"
        } else if ("1" == value) {
            value = "0"
        }

        mIsFullItem?.setValue(value)
        mAdapter?.notifyDataSetChanged()
    }

    private fun showAmountCantBeZeroDialog() {
        val intent = DialogSimpleSelectActivity.Builder(this, mPPref).setMessage(R.string.car_cost_dialog_amount_cant_be_zero).addSingleInputItem(R.string.ok).build()
        ActivityUtils.startActivity(this, intent)
    }

    /**
     * Treats the entered value as the gross price and splits it using the VAT rate row. For
     * example, 121 at 21 % gives a net price of 121 / 121 * 100 = 100 and VAT of 21, and with an
     * amount of 50 the unit price becomes 2.0. An unset amount leaves the unit price alone, and an
     * amount of 0 sets it to 0.
     */
    private fun onTotalPriceResult(fullNumber: Double) {
        mTotalPriceItem?.setValue(fullNumber)

        // If the VAT row text does not parse as a number, only the gross price is kept and the
        // derived rows stay as they were.
        try {
            val taxItem = mVatPercentItem?.getValue()?.toFloat() ?: 0f
            val priceWithoutTax = fullNumber / (100 + taxItem) * 100
            mTotalPriceWithoutVatItem?.setValue(priceWithoutTax)
            mVatItem?.setValue(fullNumber - priceWithoutTax)

            val number = mAmountItem?.numberValue

            if (number != -1f) {
                mPriceMjItem?.setValue(if (number == null || number == 0f) 0.0 else priceWithoutTax / number)
            }
        } catch (e: Exception) {
            Timber.w("cant save total price")
        }
    }

    /**
     * Treats the value as the net price. For example, 100 at 21 % gives a gross price of 100 *
     * 1.21 = 121 and VAT of 21. The unit price is the net price divided by the amount, with the
     * same unset and zero rules as onTotalPriceResult. Without a VAT row value the factor is 1.
     */
    private fun onTotalPriceWithoutVatResult(fullNumber: Double) {
        mTotalPriceWithoutVatItem?.setValue(fullNumber)

        try {
            val tax = mVatPercentItem?.getValue()?.toFloat()
            val price = fullNumber * (1 + (if (tax != null) tax / 100 else 0f))
            mTotalPriceItem?.setValue(price)
            mVatItem?.setValue(price - fullNumber)

            val number = mAmountItem?.numberValue?.toDouble()

            if (number != -1.0) {
                mPriceMjItem?.setValue(if (number == null || number == 0.0) 0.0 else fullNumber / number)
            }
        } catch (e: Exception) {
            Timber.w("Can't parse price")
        }
    }

    /**
     * Only the accept and back buttons of the top bar are wired to this handler.
     */
    override fun onClick(v: View?) {
        val id = v?.getId()

        if (id == R.id.accept_bar_button) {
            onAcceptClick()
        } else if (id == R.id.back_bar_button) {
            cancel()
        }
    }

    /**
     * Builds a CarCost from the rows and records one flag per required field in validState: 0
     * date, 1 time, 2 description, 3 amount, 4 total price, 5 type. Only when every check passes
     * does it continue to the zero-price check. Otherwise the failed fields are listed in a
     * dialog.
     */
    private fun onAcceptClick() {
        val validState = BooleanArray(6)
        var result = true

        val item = CarCost()

        // When editing, the stored ids are copied onto the new object. A new cost starts with id
        // 0.
        if (mExistingCost != null) {
            item.mIdCost = mExistingCost?.mIdCost
            item.mlId = mExistingCost?.mlId
        } else {
            item.mIdCost = 0L
        }

        // The stored date is the two readable labels joined by a space, the same text that
        // parseCarCostDate reads back in addAddCarCosts.
        item.mDate = mDateItem?.getValue() + " " + mTimeItem?.getValue()

        var isValid = !TextsUtils.isNullOrEmpty(mDateItem?.getValue())
        validState[0] = isValid
        result = result and isValid

        isValid = !TextsUtils.isNullOrEmpty(mTimeItem?.getValue())
        validState[1] = isValid
        result = result and isValid

        item.mDescription = mDescItem?.getValue()

        isValid = !TextsUtils.isNullOrEmpty(mDescItem?.getValue())
        validState[2] = isValid
        result = result and isValid

        item.mAmount = mAmountItem?.numberValue
        item.mIsFull = if ("1" == mIsFullItem?.getValue()) 1 else 0

        // The amount must be above zero, so an unset row (-1) fails. The total price only needs to
        // be non-negative, so 0 passes here and is handled later by the zero-price warning.
        isValid = (item.mAmount ?: 0f) > 0f
        validState[3] = isValid
        result = result and isValid

        item.mPriceTotal = mTotalPriceItem?.numberValue

        isValid = (item.mPriceTotal ?: 0f) >= 0f
        validState[4] = isValid
        result = result and isValid

        val stationId = mStationItem?.getStationId()
        // The tank rule is stored only for fuel costs with a chosen station. Otherwise the tank
        // fields get -1, an empty name and state 0.
        if (stationId != -1 && mIsFuel) {
            item.mTankId = stationId
            item.mTankSt = mStationItem?.getStationName()
            item.mTankR = mStationItem?.getStationState()
        } else {
            item.mTankId = -1
            item.mTankSt = ""
            item.mTankR = 0
        }

        item.mCarId = mLPref.activeCarId()
        // Every cost saved from this form carries this fixed source string.
        item.mSource = "ručně"

        if (mVatPercentItem != null) {
            item.mVatPercent = mVatPercentItem?.getValue()?.toFloat()
        }

        if (mCurrencyItem != null) {
            item.mCurrency = mCurrencyItem?.getValue()
        }

        if (mLocationItem != null) {
            item.mLocation = mLocationItem?.getValue()
        }

        if (mNumberItem != null) {
            item.mNumber = mNumberItem?.getValue()
        }

        if (mTypeItem != null) {
            item.mType = mTypeItem?.getValue()

            isValid = TextsUtils.isNotEmpty(item.mType)
            validState[5] = isValid
            result = result and isValid
        }

        item.mIsFuel = if (mIsFuel) 1 else 0

        // Unset unit price, net price and VAT are saved as 0 rather than -1.
        if (mPriceMjItem != null) {
            val priceMjValue = mPriceMjItem?.numberValue
            item.mPriceUnit = if (priceMjValue == -1f) 0f else priceMjValue
        }

        if (mVatPercentItem != null) {
            item.mVatPercent = mVatPercentItem?.numberValue
        }

        if (mTotalPriceWithoutVatItem != null) {
            val priceWithoutVatValue = mTotalPriceWithoutVatItem?.numberValue
            item.mPriceWithoutVat = if (priceWithoutVatValue == -1f) 0f else priceWithoutVatValue
        }

        if (mCurrencyItem != null) {
            item.mCurrency = mCurrencyItem?.getValue()
        }

        if (mVatItem != null) {
            val price = mVatItem?.numberValue
            item.mVat = if (price == -1f) 0f else price
        }

        if (result) {
            checkNoZeroPrice(item)
        } else {
            showUnsufficientValuesDialog(validState)
        }
    }

    /**
     * Compares the row value, so a total of exactly 0 asks for confirmation and any other value is
     * saved at once.
     */
    private fun checkNoZeroPrice(item: CarCost) {
        if (mTotalPriceItem?.numberValue != 0f) {
            addAddCarCosts(item)
        } else {
            addAddCarCostsWithZeroPriceWarning(item)
        }
    }

    /**
     * Carries the built cost inside the dialog, so onActivityResult can save it under request code
     * 16 when the user answers yes.
     */
    private fun addAddCarCostsWithZeroPriceWarning(item: CarCost) {
        val intent = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(getString(R.string.car_cost_dialog_zero_price_warning))
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.no)
            .setSerializableTag(item)
            .build()
        ActivityUtils.startActivityForResult(this, intent, 16)
    }

    /**
     * A cost with no date gives 0 millis and passes the date check. A valid cost is inserted in a
     * coroutine, and the new row id is passed to the web service. The progress indicator started
     * here is stopped by mReceiver when the result broadcast arrives.
     */
    private fun addAddCarCosts(item: CarCost) {
        var result = true
        var isValid: Boolean
        val date = item.mDate
        val millis = if (date != null) TimeUtils.parseCarCostDate(date).toInstant().toEpochMilli() else 0L

        // costs dated in the future are rejected
        isValid = millis < TimeUtils.getNowLocalDateTimeMillis()
        result = result and isValid

        if (result) {
            Utils.startProgress(mBinding?.progress)

            lifecycleScope.launch {
                val id = mMainDb.carCostDao().insertCarCost(item)
                mWebService.setCarCosts(item, id, -1)
            }
        } else {
            val intent = DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.car_cost_dialog_future)
                .addSingleInputItem(R.string.ok)
                .build()
            ActivityUtils.startActivity(this, intent)
        }
    }

    /**
     * Collects the names of the failed fields in a fixed order (amount, price, date, time,
     * description, type) and joins them with ", ". For example, a missing amount and type give
     * those two names separated by a comma. Nothing is shown when every flag is true.
     */
    private fun showUnsufficientValuesDialog(validState: BooleanArray) {
        val missingItems = ArrayList<String>()

        if (!validState[3]) {
            missingItems.add(getString(R.string.car_cost_item_mnozstvi))
        }

        if (!validState[4]) {
            missingItems.add(getString(R.string.car_cost_item_price))
        }

        if (!validState[0]) {
            missingItems.add(getString(R.string.car_cost_item_datum))
        }

        if (!validState[1]) {
            missingItems.add(getString(R.string.car_cost_item_cas))
        }

        if (!validState[2]) {
            missingItems.add(getString(R.string.car_cost_item_popis))
        }

        if (!validState[5]) {
            missingItems.add(getString(R.string.car_cost_item_typ))
        }

        if (missingItems.size == 0) {
            return
        }

        val missingItemsString = Joiner.on(", ").join(missingItems)

        val intent = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(getString(R.string.car_cost_dialog_required_missing, missingItemsString))
            .addSingleInputItem(R.string.ok)
            .build()

        ActivityUtils.startActivity(this, intent)
    }

    /**
     * Looks the rule up by id in the tank rules database and copies its id, name and state into
     * the station row. A null id or status becomes 0, and an unknown id leaves the row untouched.
     */
    private fun fillStationItem(idRule: Int) {
        val rule = mTankRulesDb.tankRuleDao().getTankRuleForIdRule(idRule)

        if (rule != null) {
            mStationItem?.setStationId(if (rule.mIdRule != null) rule.mIdRule!! else 0)
            mStationItem?.setStationName(rule.mLocName)
            mStationItem?.setStationState(if (rule.mStatus != null) rule.mStatus!! else 0)
        }
    }

    /**
     * Stores the text the location dialog returned, or leaves the row as it was when the result
     * has no extras.
     */
    private fun onLocationResult(data: Intent) {
        val outputBundle = data.getExtras()

        if (outputBundle != null) {
            val output = outputBundle.getString("dialog_output_string")
            mLocationItem?.setValue(output)
        }

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Stores the returned document number the same way as the location.
     */
    private fun onNumberResult(data: Intent) {
        val outputBundle = data.getExtras()

        if (outputBundle != null) {
            val output = outputBundle.getString("dialog_output_string")
            mNumberItem?.setValue(output)
        }

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * The custom choice opens the free-text dialog instead of storing its own label. Every other
     * choice stores the text of the selected item.
     */
    private fun onDescriptionResult(data: Intent) {
        val output = DialogSimpleSelectActivity.Output(data)

        if (output.getId() != DESC_ITEM_CUSTOM) {
            mDescItem?.setValue(output.getText())
            mAdapter?.notifyDataSetChanged()
        } else {
            onCustomDescriptionInputClick()
        }
    }

    /**
     * Stores the free text from the custom description dialog.
     */
    private fun onCustomDescriptionResult(data: Intent) {
        val outputBundle = data.getExtras()

        if (outputBundle != null) {
            val output = outputBundle.getString("dialog_output_string")
            mDescItem?.setValue(output)
        }

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Stores the chosen type name, then re-derives mIsFuel by matching the name against the third
     * component of each loaded type. A fourth component of 1 or 2 marks the type as fuel. The
     * result switches the amount suffix and the station row's visibility.
     */
    private fun onTypeResult(data: Intent) {
        val outputBundle = data.getExtras()
        // A missing bundle leaves output empty, which matches no type, so the cost becomes
        // non-fuel.
        var output = ""

        if (outputBundle != null) {
            output = outputBundle.getString("output_string") ?: ""
            mTypeItem?.setValue(output)
        }

        mAdapter?.notifyDataSetChanged()

        mIsFuel = false
        for ((_, _, value1, value2) in mTypes) {
            if (output == value1) {
                mIsFuel = value2 == 1 || value2 == 2
                break
            }
        }

        if (mIsFuel) {
            mAdapter?.setAmountSuffix(getString(R.string.car_cost_item_mnozstvi_l))
            mStationItem?.setVisible(true)
        } else {
            mAdapter?.setAmountSuffix(getString(R.string.car_cost_item_mnozstvi_ks))
            mStationItem?.setVisible(false)
        }
    }

    /**
     * Updates both the row and the adapter's price suffix, so price rows show the new code.
     */
    private fun onCurrencyResult(data: Intent) {
        val outputBundle = data.getExtras()

        if (outputBundle != null) {
            val output = outputBundle.getString("dialog_output_string")
            mCurrencyItem?.setValue(output)
            mAdapter?.setPriceSuffix(output)
        }

        mAdapter?.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        cancel()
    }

    /**
     * Leaves without saving and returns to the cost list. onBackPressed and the back button both
     * take this path.
     */
    private fun cancel() {
        ActivityUtils.finishAndStartActivity(this, CarCostsListActivity::class.java)
    }

    /**
     * Starts loader 2 only while the location row is empty. Once the row has a value the loader is
     * destroyed, so its result is no longer delivered and cannot overwrite the value.
     */
    private fun getAddress() {
        if (mLocationItem != null && TextsUtils.isNullOrEmpty(mLocationItem?.getValue())) {
            LoaderManager.getInstance(this).initLoader(2, null, this)
        } else {
            LoaderManager.getInstance(this).destroyLoader(2)
        }
    }

    /**
     * Id 2 gets the geocoder loader. Any other id gets a loader whose result is an empty string.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<String?> {
        if (id == 2) {
            return GeocoderLoader(applicationContext)
        }

        return object : AsyncTaskLoader<String?>(this@AddCarCostsActivity) {
            override fun loadInBackground(): String? {
                return ""
            }
        }
    }

    /**
     * Only a non-null address from loader 2 is written into the location row.
     */
    override fun onLoadFinished(loader: Loader<String?>, data: String?) {
        if (loader.id == 2) {
            if (mLocationItem != null && data != null) {
                mLocationItem?.setValue(data)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onLoaderReset(loader: Loader<String?>) {
    }

    /**
     * Maps the negative service codes to messages. For example, -4 shows the item-exists text.
     */
    private fun getResultCodeId(resultCode: Int): Int {
        when (resultCode) {
            RESULT_ITEM_EXISTS -> return R.string.car_cost_result_item_exists
            RESULT_BOOK_LOCKED -> return R.string.car_cost_result_book_locked
            RESULT_NO_WRITE_RIGHTS -> return R.string.car_cost_result_no_write_rights
            RESULT_NO_EDIT_RIGHTS -> return R.string.car_cost_result_no_edit_rights
        }

        return R.string.unknown_error
    }

    companion object {
        /**
         * Item ids of the fuel description dialog. DESC_ITEM_CUSTOM switches to free-text input
         * instead of being stored.
         */
        private const val DESC_ITEM_NAFTA = 1
        private const val DESC_ITEM_NATURAL = 0
        private const val DESC_ITEM_LPG = 3
        private const val DESC_ITEM_CUSTOM = 4

        /**
         * Negative result codes from the save broadcast that have their own message. All other
         * failure codes fall back to the unknown-error text.
         */
        private const val RESULT_ITEM_EXISTS = -4
        private const val RESULT_BOOK_LOCKED = -3
        private const val RESULT_NO_WRITE_RIGHTS = -2
        private const val RESULT_NO_EDIT_RIGHTS = -1
    }
}
