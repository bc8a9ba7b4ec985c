/*
 * Shows the Perfect Drive report screen, which keeps the screen on and switches a view animator
 * between a locked countdown page, the report list and a disabled-feature page, driven by the view
 * model's RxJava subjects. initComponents wires the main bar, recycler, date arrows and
 * subscriptions once in onCreate, and each subscription is disposed at ON_DESTROY. API states
 * drive a progress indicator, error dialogs and an offline snackbar. A countdown from the last
 * data timestamp runs only while the activity is resumed. The month and day pickers return through
 * onActivityResult and push the chosen date back into the view model.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.text.style.ImageSpan
import android.view.View
import android.view.WindowManager

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

import com.google.android.material.snackbar.Snackbar

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.ActivityPerfectDriveBinding
import cz.ralranor.wdfleet3d.model.enums.ApiState
import cz.ralranor.wdfleet3d.ui.adapters.PerfectDriveAdapter
import cz.ralranor.wdfleet3d.ui.custom.TouchDelegateComposite
import cz.ralranor.wdfleet3d.ui.dialogs.DialogDateActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.ui.viewmodel.MainBarViewModel
import cz.ralranor.wdfleet3d.ui.viewmodel.PerfectDriveViewModel
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.SnackbarUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.getPixelSize
import cz.ralranor.wdfleet3d.utils.getTouchDelegate
import cz.ralranor.wdfleet3d.utils.isLandscape
import cz.ralranor.wdfleet3d.utils.tryDisplayedChild

import timber.log.Timber

class PerfectDriveActivity : BaseLocalizedActivity(), View.OnClickListener {

    private val viewModel by viewModels<PerfectDriveViewModel>()

    /**
     * Nullable because it is only assigned in onCreate, so every use goes through a safe call.
     */
    private var mBinding: ActivityPerfectDriveBinding? = null

    private var mMainBar: MainBarFragment? = null

    /**
     * Kept so the offline snackbar, which stays up indefinitely, can be dismissed on pause, on
     * destroy or once both APIs return data.
     */
    private var mSnackBarError: Snackbar? = null

    private var mAdapter: PerfectDriveAdapter? = null

    private var mTimer: CountDownTimer? = null
    /**
     * Despite the name, this holds the data timestamp passed to startTimer, not the remaining
     * milliseconds, so onResume can recompute the remaining time. Zero means no countdown is
     * pending.
     */
    private var mTimerMillisUntilFinished: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before any view setup.
        FleetApp.getComponent(this).inject(this)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_perfect_drive)
        initComponents()
        logLifecycle(this::class.java, "OnCreate")
    }

    override fun onResume() {
        super.onResume()
        // A countdown cancelled in onPause is restarted from the stored timestamp, so time spent
        // in the background still counts.
        if (mTimerMillisUntilFinished > 0L) {
            startTimer(mTimerMillisUntilFinished)
        }
        logLifecycle(this::class.java, "OnResume")
    }

    override fun onPause() {
        super.onPause()
        // The timer is stopped while paused, but mTimerMillisUntilFinished is kept so onResume can
        // restart it.
        cancelTimer()
        dismissSnackBarError()
        logLifecycle(this::class.java, "OnPause")
    }

    override fun onDestroy() {
        cancelTimer()
        dismissSnackBarError()
        super.onDestroy()
        logLifecycle(this::class.java, "OnDestroy")
    }

    private fun initComponents() {
        mMainBar = supportFragmentManager
            .findFragmentById(R.id.main_bar_fragment) as MainBarFragment?
        mMainBar?.let {
            it.setBackIconIfIsSourceCreatedFromBrilabex()
            // The refresh button starts hidden. setRefreshVisible shows it only once a Data state
            // arrives.
            it.setSubjectButtonSelected(24)
            it.setContext1Clickable(true)
            it.setContext1Visible(false)
            it.setContext1ImageResource(R.drawable.ic_refresh)
            it.setBackButtonListener(this)
            // Context button clicks reach onClick, where context_1_bar_button triggers a report
            // refresh.
            it.setContextButtonsListener(this)
            it.init()
        }

        mBinding?.let {
            mAdapter = PerfectDriveAdapter(this)
            val recycler = it.layoutList.perfectDriveRecycler
            recycler.adapter = mAdapter
            recycler.layoutManager = LinearLayoutManager(this)
            val itemAnimator = recycler.itemAnimator
            // Turning off change animations stops changed rows from cross-fading each time
            // submitList replaces the data.
            if (itemAnimator is SimpleItemAnimator) {
                itemAnimator.supportsChangeAnimations = false
            }
            val extraTouch = getPixelSize(R.dimen.perfect_drive_arrow_extra_touch)
            it.layoutList.perfectDriveTitleDriver.movementMethod = ScrollingMovementMethod()
            val layoutTitleMonth = it.layoutList.perfectDriveTitleMonth.rootLayout
            // Touch delegates need the arrows' laid-out bounds, so they are built just before the
            // first draw. A composite is used because a parent view holds only one touch delegate
            // and both arrows must enlarge their hit areas.
            OneShotPreDrawListener.add(layoutTitleMonth, Runnable {
                val composite = TouchDelegateComposite(layoutTitleMonth)
                composite.addDelegate(getTouchDelegate(it.layoutList.perfectDriveTitleMonth.textDateRight, extraTouch, extraTouch, 0))
                composite.addDelegate(getTouchDelegate(it.layoutList.perfectDriveTitleMonth.textDateLeft, extraTouch, extraTouch, extraTouch, 0))
                layoutTitleMonth.touchDelegate = composite
            })
            val layoutTitleDay = it.layoutList.perfectDriveTitleDay.rootLayout
            OneShotPreDrawListener.add(layoutTitleDay, Runnable {
                val composite = TouchDelegateComposite(layoutTitleDay)
                composite.addDelegate(getTouchDelegate(it.layoutList.perfectDriveTitleDay.textDateRight, extraTouch, extraTouch, 0))
                composite.addDelegate(getTouchDelegate(it.layoutList.perfectDriveTitleDay.textDateLeft, extraTouch, extraTouch, extraTouch, 0))
                layoutTitleDay.touchDelegate = composite
            })

            it.layoutList.perfectDriveTitleMonth.textDateRight.setOnClickListener{
                viewModel.nextDateMonth()
            }
            it.layoutList.perfectDriveTitleMonth.textDateLeft.setOnClickListener{
                viewModel.previousDateMonth()
            }
            it.layoutList.perfectDriveTitleMonth.textDate.setOnClickListener {
                showDateMonthPicker()
            }
            it.layoutList.perfectDriveTitleDay.textDateRight.setOnClickListener{
                viewModel.nextDateDay()
            }
            it.layoutList.perfectDriveTitleDay.textDateLeft.setOnClickListener{
                viewModel.previousDateDay()
            }
            it.layoutList.perfectDriveTitleDay.textDate.setOnClickListener {
                showDateDayPicker()
            }
            it.layoutList.perfectDriveLogout.setOnClickListener {
                viewModel.logoutPerfectDrive()
            }

            val textTachografWaiting = it.layoutWaiting.textTachografWaiting
            // The info icon is drawn by an ImageSpan in place of the single "i" character. If the
            // drawable cannot be loaded, the text is built without the icon.
            textTachografWaiting.text = SpannableStringBuilder().apply {
                append(getString(R.string.text_perfect_drive_tachograf_waiting_1))
                ContextCompat.getDrawable(this@PerfectDriveActivity, R.drawable.ic_info)?.let { drawable ->
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM).let{ imageSpan ->
                        append("i", imageSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                append("\n")
                append(getString(R.string.text_perfect_drive_tachograf_waiting_2))
            }

            it.layoutWaiting.textTachografWaiting.setOnClickListener {
                ActivityUtils.startActivity(this, DialogSimpleSelectActivity.Builder(this, mPPref)
                    .setMessage(R.string.text_perfect_drive_tachograf_waiting_dialog)
                    .addSingleInputItem(R.string.ok)
                    .build()
                )
            }

            // The day and month reports load separately. While either one is LOADING, the progress
            // indicator stays visible.
            viewModel.mSubjectStateApi.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe({ apisState ->
                    if (apisState.apiDayState == ApiState.LOADING || apisState.apiMonthState == ApiState.LOADING) {
                        Utils.startProgress(it.progress)
                    } else {
                        Utils.stopProgress(it.progress)
                    }
                    if (apisState.apiDayState == ApiState.DATA && apisState.apiMonthState == ApiState.DATA) {
                        dismissSnackBarError()
                    } else if (apisState.apiDayState == apisState.apiMonthState) {
                        processApiState(apisState.apiDayState)
                    } else {
                        processApiState(apisState.apiDayState)
                        processApiState(apisState.apiMonthState)
                    }
                }, {
                    Timber.e(it, "Cannot show Perfect Drive api state!")
                })

            viewModel.mSubjectState.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe({ state ->
                    when (state) {
                        is PerfectDriveViewModel.State.Data -> {
                            // Child indices: 0 is the locked waiting page with the countdown, 1 is
                            // the report list and 2 is the disabled page shared by the company and
                            // car cases.
                            it.viewAnimator.tryDisplayedChild(1)
                            mAdapter?.submitList(state.data)
                            setRefreshVisible(true)
                            it.layoutList.perfectDriveTitleMonth.textDate.text = TimeUtils.formatYearMonth(state.month, this)
                            it.layoutList.perfectDriveTitleDay.textDate.text = state.day.format(TimeUtils.READABLE_LONG_DATE_FORMATTER)
                            // The landscape and portrait strings differ. The title view scrolls
                            // through the ScrollingMovementMethod set above.
                            it.layoutList.perfectDriveTitleDriver.text = getString(
                                if (isLandscape()) R.string.text_perfect_drive_driver_land else R.string.text_perfect_drive_driver,
                                state.driverName
                            )
                        }
                        is PerfectDriveViewModel.State.Locked -> {
                            it.viewAnimator.tryDisplayedChild(0)
                            // The countdown is derived from the data timestamp carried by the
                            // Locked state.
                            startTimer(state.getWdFleetDataTimestamp)
                            setRefreshVisible(false)
                        }
                        is PerfectDriveViewModel.State.DisabledCompany -> {
                            it.layoutDisabled.textPdDisabled.setText(R.string.text_perfect_drive_disabled_company)
                            it.viewAnimator.tryDisplayedChild(2)
                            setRefreshVisible(false)
                        }
                        is PerfectDriveViewModel.State.DisabledCar -> {
                            it.layoutDisabled.textPdDisabled.setText(R.string.text_perfect_drive_disabled_car)
                            it.viewAnimator.tryDisplayedChild(2)
                            setRefreshVisible(false)
                        }
                    }
                }, {
                    Timber.e(it, "Cannot show Perfect Drive list!")
                })
            viewModel.mSubjectDriverActived.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe({ actived ->
                    if (actived) {
                        // A refresh is requested each time the subject reports an active driver. A
                        // false value is ignored.
                        viewModel.refreshPerfectDriveReport()
                    }
                }, {
                    Timber.e(it, "Cannot show active Perfect Drive driver!")
                })
        }
    }

    /**
     * Only ERROR, OFFLINE and LOGOUT produce feedback. Any other state, such as DATA or LOADING,
     * is ignored. On LOGOUT, the view model logs out before the relogin dialog is shown.
     */
    private fun processApiState(state: ApiState) {
        when (state) {
            ApiState.ERROR -> Utils.showDialog(this, mPPref, R.string.error)
            ApiState.OFFLINE -> mBinding?.root?.let {
                mSnackBarError = SnackbarUtils.showIndefinite(it, R.string.select_car_offline_get)
            }
            ApiState.LOGOUT -> {
                viewModel.logout(this)
                Utils.showDialog(this, mPPref, R.string.user_not_exist_try_relogin)
            }
            else -> {}
        }
    }

    private fun startTimer(getWdFleetDataTimestamp: Long) {
        // Any running timer is cancelled first, so a repeated Locked state or a resume never
        // leaves two timers ticking.
        cancelTimer()
        // Remaining time is 300 seconds minus the seconds elapsed since the timestamp. For
        // example, a timestamp 120 s old gives (300 - 120) * 1000 = 180000 ms. If more than 300 s
        // have passed, the value is zero or negative and Android's CountDownTimer calls onFinish
        // at once.
        val timerMillisInFuture = (300L - TimeUtils.numSecondsFrom(
            TimeUtils.ofMillis(getWdFleetDataTimestamp, TimeUtils.tzprg()), TimeUtils.getNowLocalDateTime())) * 1_000L
        mTimerMillisUntilFinished = getWdFleetDataTimestamp
        mTimer = object : CountDownTimer(timerMillisInFuture, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 125000 ms gives minutes = 2 and seconds = 125 % 60 = 5, which
                // displays as "2:05".
                val minutes = millisUntilFinished / 60_000L;
                val seconds = millisUntilFinished / 1_000L % 60;
                mBinding?.layoutWaiting?.let {
                    it.textTachografWaitingTimer.text = String.format("%d:%02d", minutes, seconds)
                    // Progress is set in whole remaining seconds, so 125000 ms sets 125.
                    it.textTachografWaitingProgress.setProgressCompat((millisUntilFinished / 1_000L).toInt(), true);
                }
            }
            override fun onFinish() {
                // Clearing the stored timestamp stops onResume from restarting a countdown that
                // has already ended.
                mTimerMillisUntilFinished = 0L
                cancel()
            }
        }
        mTimer?.start()
    }

    private fun cancelTimer() {
        mTimer?.cancel()
        mTimer = null
    }

    private fun dismissSnackBarError() {
        mSnackBarError?.dismiss()
        mSnackBarError = null
    }

    private fun setRefreshVisible(isVisible: Boolean) {
        // The fragment is looked up again rather than relying on the field set during
        // initComponents.
        mMainBar = supportFragmentManager
            .findFragmentById(R.id.main_bar_fragment) as MainBarFragment?
        mMainBar?.also {
            val uiState : MainBarViewModel.MenuBarUiState = it.mViewModel.uiState.value
            val actions = uiState.mainBar.value
            // The bar is re-initialised only when the visibility actually changes, so repeated
            // state emissions do not call init each time.
            if (actions.mContextAction1.mContextVisible != isVisible) {
                it.setContext1Visible(isVisible)
                it.init()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both the bar's back button and the system back key leave through cancel.
            R.id.back_bar_button -> cancel()
            R.id.context_1_bar_button -> viewModel.refreshPerfectDriveReport()
        }
    }

    override fun onBackPressed() {
        cancel()
    }

    private fun cancel() {
        // Leaving finishes this activity and opens MenuActivity, rather than returning to whatever
        // lay below it.
        ActivityUtils.finishAndStartActivity(this, MenuActivity::class.java)
    }

    private fun showDateMonthPicker() {
        val dateMonth = viewModel.getDateMonth()
        // Request code 1 marks the month picker, which passes the 1-based month value and year and
        // asks the dialog to hide the day.
        ActivityUtils.startActivityForResult(this, Intent(this, DialogDateActivity::class.java).apply {
            putExtra("dialog_date_month", dateMonth.monthValue)
            putExtra("dialog_date_year", dateMonth.year)
            putExtra("dialog_hide_day", true)
        }, 1)
    }

    private fun showDateDayPicker() {
        val dateDay = viewModel.getDateDay()
        // Request code 2 marks the day picker, which passes day, month and year.
        ActivityUtils.startActivityForResult(this, Intent(this, DialogDateActivity::class.java).apply {
            putExtra("dialog_date_day", dateDay.dayOfMonth)
            putExtra("dialog_date_month", dateDay.monthValue)
            putExtra("dialog_date_year", dateDay.year)
        }, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a missing data intent stops processing. The result code is logged here but
        // otherwise not checked.
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode)
            return
        }
        // Missing extras come back as -1 and are passed to the view model unchanged. The month is
        // incremented only when present, so a returned 0 becomes 1.
        val day = data.getIntExtra("dialog_date_day", -1)
        var month = data.getIntExtra("dialog_date_month", -1)
        // The dialog returns a zero-based month
        if (month != -1) {
            month++
        }
        val year = data.getIntExtra("dialog_date_year", -1)
        // The request code picks the setter: 1 sets year and month, and 2 sets the full day. Other
        // codes are ignored.
        when (requestCode) {
            1 -> {
                viewModel.setDateMonth(year, month)
            }
            2 -> {
                viewModel.setDateDay(year, month, day)
            }
        }
    }

    companion object {
    }
}
