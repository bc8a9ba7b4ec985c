/*
 * Draws tire pressure and temperature as rows of tire views built from a Tires snapshot held in
 * mTires. refreshTirePressureData asks WebService for data. The answer comes back as a broadcast,
 * which the receiver registered between onStart and onStop unpacks into mTires before calling
 * drawTires. drawTires throws away the previous views and animators and rebuilds every row in a
 * RelativeLayout. It then adds an axis line once the rows have been measured. Pulse animators are
 * tracked in mAnimators so that redraws and onDestroy can stop them. mTires is saved in the
 * instance state so a recreated activity can redraw without waiting for the service.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.ActivityTiresPressureBinding
import cz.ralranor.wdfleet3d.databinding.LayoutTireBinding
import cz.ralranor.wdfleet3d.databinding.LayoutTireEmptyBinding
import cz.ralranor.wdfleet3d.databinding.LayoutTireLoadingBinding
import cz.ralranor.wdfleet3d.databinding.LayoutTirePlaceholderBinding
import cz.ralranor.wdfleet3d.databinding.LayoutTireRightBinding
import cz.ralranor.wdfleet3d.databinding.LayoutTiresRowBinding
import cz.ralranor.wdfleet3d.databinding.LayoutTiresRowEmptyBinding
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.io.responses.GetTiresPressureResponse
import cz.ralranor.wdfleet3d.model.TireAttribute
import cz.ralranor.wdfleet3d.model.Tires
import cz.ralranor.wdfleet3d.model.enums.EPressureState
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.SnackbarUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.getPressureText
import cz.ralranor.wdfleet3d.utils.getTemperatureText
import cz.ralranor.wdfleet3d.utils.getThemeColor
import cz.ralranor.wdfleet3d.utils.scrollToView
import cz.ralranor.wdfleet3d.utils.tryDisplayedChild

import java.lang.ref.WeakReference

import timber.log.Timber

/**
 * Both the web-service broadcast and the main bar's refresh button lead to drawTires, and
 * drawTires always rebuilds the whole view tree from mTires.
 */
class TiresPressureActivity : BaseActivityDisposable(), View.OnClickListener {

    lateinit var mWebService: WebService
    lateinit var mLPref: LoggedPref

    internal lateinit var mBinding: ActivityTiresPressureBinding
    private var mMainBar: MainBarFragment? = null

    /**
     * Holds every started animator through a weak reference, so the list itself keeps none of them
     * alive. clearAnimators ends whatever is still reachable.
     */
    private var mAnimators = ArrayList<WeakReference<ObjectAnimator>>()
    /**
     * Starts as the loading snapshot, so the first draw in initComponents shows loading tires
     * until a broadcast or restored state replaces it.
     */
    private var mTires: Tires? = Tires.loading()

    /**
     * BroadcastReceiver pro data od WebService
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Called only while the activity is started. A broadcast sent while it is stopped is not
        // received.
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            Utils.stopProgress(mBinding.progress)
            // A missing extra reads as -100 and falls through to the tire-drawing branch.
            val resultCode =
                intent.getIntExtra("webservice_result_code", -100)
            // For -101 only a snackbar is shown. mTires and the drawn tires stay as they were,
            // including any loading tires.
            if (resultCode == -101) {
                SnackbarUtils.showIndefinite(this@TiresPressureActivity.findViewById<View?>(R.id.root), R.string.tires_summary_offline_get)
            } else if (resultCode ==
                GetTiresPressureResponse.Error.IS_DISABLED_COMPANY.code
            ) {
                // The view animator shows its second child, and no tires are drawn.
                mBinding.viewAnimator.tryDisplayedChild(1)
            } else {
                mBinding.viewAnimator.tryDisplayedChild(0)
                val extras = intent.getBundleExtra("webservice_result_extras")
                mTires = if (extras != null) {
                    // From API 33 the typed getSerializable overload is used. Older versions use
                    // the untyped call with a safe cast, so a wrong type gives null.
                    if (Build.VERSION.SDK_INT >= 33) extras.getSerializable(
                        "webservice_result_extras_tires",
                        Tires::class.java
                    ) else extras.getSerializable(
                        "webservice_result_extras_tires"
                    ) as? Tires
                } else null
                // A missing or empty snapshot is replaced by Tires.empty(), so drawTires always
                // gets a non-null value here.
                if (mTires != null) {
                    if (mTires!!.isEmpty()) {
                        mTires = Tires.empty()
                    }
                } else {
                    mTires = Tires.empty()
                }
                drawTires()
            }
            Utils.stopProgress(mBinding.progress)
        }
    }

    /**
     * Rows are laid out one below another by RelativeLayout BELOW rules, which is why each row
     * root gets its own id.
     */
    private fun drawTires() {
        // The status text shows the snapshot's log time, or "-" when either value is null.
        mBinding.layoutList.textStatus.text = mTires?.logDateTime ?: "-"

        // Animators are ended before their views are removed, so infinite pulses from the previous
        // draw do not keep running.
        clearAnimators()
        mBinding.layoutList.tires.removeAllViews()
        val inflater = LayoutInflater.from(this)
        var layoutFirst: LayoutTiresRowBinding? = null
        var layoutLast: LayoutTiresRowBinding? = null
        var layoutActual: View? = null
        // viewId is incremented before each assignment, so ids count up from the next value and
        // stay unique within this container.
        var viewId = 321
        mTires?.tireRows?.forEach { (key, value) ->

            @Suppress("UNCHECKED_CAST")
            val tireAttributes = value as ArrayList<TireAttribute>

            // Only row keys 0 and 1 get special handling below. Every other key is an ordinary
            // row.
            val tireRow = key.toInt()
            // Tires whose mSide is below half the row's count go left, the rest go right. With 4
            // tires the split is 2: sides 0 and 1 go left, 2 and 3 go right. With 3 tires the
            // split is 1, so only side 0 goes left.
            val specificSideCount = tireAttributes.size / 2

            val tires = DataBindingUtil.inflate<LayoutTiresRowBinding>(
                inflater,
                R.layout.layout_tires_row,
                mBinding.layoutList.tires,
                true
            )
            viewId++
            tires.tiresLayoutRoot.id = viewId
            // The first row drawn has no BELOW rule and stays at the top. Each later row is placed
            // under layoutActual, which is either the previous row or the spacer added after row
            // 0.
            if (layoutActual != null) {
                val layoutParams =
                    RelativeLayout.LayoutParams(tires.tiresLayoutRoot.layoutParams)
                layoutParams.addRule(RelativeLayout.BELOW, layoutActual!!.id)
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                tires.tiresLayoutRoot.layoutParams = layoutParams
            }

            layoutActual = tires.tiresLayoutRoot
            when (tireRow) {
                0 -> {
                    // Row 0 is remembered as the top anchor of the axis line, and an empty spacer
                    // row is added beneath it.
                    layoutFirst = tires

                    val tiresSpace = DataBindingUtil.inflate<LayoutTiresRowEmptyBinding>(
                        inflater,
                        R.layout.layout_tires_row_empty,
                        mBinding.layoutList.tires,
                        true
                    )
                    viewId++
                    tiresSpace.tiresLayoutRoot.id = viewId
                    val layoutParams =
                        RelativeLayout.LayoutParams(tiresSpace.tiresLayoutRoot.layoutParams)
                    layoutParams.addRule(RelativeLayout.BELOW, tires.tiresLayoutRoot.id)
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    tiresSpace.tiresLayoutRoot.layoutParams = layoutParams

                    // The spacer becomes layoutActual, so the next row is placed below the spacer
                    // instead of directly under row 0.
                    layoutActual = tiresSpace.tiresLayoutRoot
                }

                1 -> {
                    // Row 1 is remembered as the bottom anchor of the axis line.
                    layoutLast = tires
                }

                else -> {
                    //do nothing
                }
            }


            var leftCounter = 0
            var rightCounter = 0

            tireAttributes.forEach {
                when {
                    it.mSide < specificSideCount -> {
                        // From the second tire on a side onward, a gap goes into both the tire
                        // column and the placeholder column. This keeps each tire aligned with its
                        // placeholder image.
                        if (++leftCounter > 1) {
                            addSpaceEmpty(inflater, tires.tiresLeftSide)
                            addSpace(inflater, tires.tiresLeftSidePlaceholder)
                        }
                        // addTire returns the tire's selection animation, which is passed on so
                        // tapping the placeholder plays the same animation.
                        val tireImage = addTire(inflater, tires.tiresLeftSide, it, true)
                        addTirePlaceholder(inflater, tires.tiresLeftSidePlaceholder, tireImage, it)
                    }

                    else -> {
                        if (++rightCounter > 1) {
                            addSpaceEmpty(inflater, tires.tiresRightSide)
                            addSpace(inflater, tires.tiresRightSidePlaceholder)
                        }
                        val tireImage = addTire(inflater, tires.tiresRightSide, it, false)
                        addTirePlaceholder(inflater, tires.tiresRightSidePlaceholder, tireImage, it)
                    }
                }
            }
            // The extra spacer goes at the start of the left placeholder column and at the end of
            // the right one.
            addSpaceTireEmpty(inflater, tires.tiresLeftSidePlaceholder, true)
            addSpaceTireEmpty(inflater, tires.tiresRightSidePlaceholder, false)
            if (tireRow == 1) {
                tires.tiresAxle.setBackgroundResource(R.drawable.ic_tire_axle_big)
            }
            // Rows with more than two tires get the wider axle.
            if (tireAttributes.size > 2) {
                val params = tires.tiresAxle.layoutParams
                params.width = resources.getDimensionPixelSize(R.dimen.tire_axle_2_width)
                tires.tiresAxle.layoutParams = params
            }
        }
        // layoutActual is null only when there were no rows, and then no axis line is drawn.
        if (layoutActual != null) {
            // Copying the local vars into vals lets the lambda null-check them. Kotlin does not
            // smart-cast captured vars.
            val finalLayoutFirst = layoutFirst
            val finallayoutLast = layoutLast
            // doOnPreDraw runs once before the next draw, when the last row's measured height is
            // known and can be used for the bottom margin.
            layoutActual.doOnPreDraw {
                // The axis line is drawn only when both row 0 and row 1 were present.
                if (finalLayoutFirst != null && finallayoutLast != null) {
                    val aView = View(this)
                    aView.setBackgroundColor(getThemeColor(R.attr.colorTireAxle))
                    val axisWidth = resources.getDimensionPixelSize(R.dimen.tire_axle_line_width)
                    val heightMargin =
                        resources.getDimensionPixelSize(R.dimen.tire_axle_height) / 2
                    val paddingLayout =
                        resources.getDimensionPixelSize(R.dimen.tire_row_layout_padding)
                    val bottomHeight = resources.getDimensionPixelSize(R.dimen.tire_space_width)
                    val layoutTires = mBinding.layoutList.tires
                    val layoutParams = RelativeLayout.LayoutParams(axisWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, finalLayoutFirst.root.id)
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, finallayoutLast.root.id)
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    // Example: with padding 8, axle height 20 (half is 10) and line width 4, the
                    // top margin is 8 + 10 + 2 = 20.
                    val margins =
                        paddingLayout + heightMargin + axisWidth / 2
                    // Continuing the example with space width 12 and a last row 60 tall, the
                    // bottom margin is 12 − 10 + 30 + 8 = 40.
                    val bottomMargin =
                        bottomHeight - heightMargin + finallayoutLast.root.height / 2 + paddingLayout
                    layoutParams.setMargins(0, margins, 0, bottomMargin)
                    layoutTires.addView(aView, layoutParams)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FleetApp.getComponent(this).inject(this)
        // The theme is set before super.onCreate and before setContentView, so the inflated views
        // use it.
        Utils.setThemeMode(this, mPPref)
        super.onCreate(savedInstanceState)
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // State is restored before setContentView and initComponents, so a saved snapshot is the
        // one first drawn.
        onRestoreState(savedInstanceState)

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_tires_pressure)
        initComponents()
        // false keeps the current drawing, whether loading or restored, while a new request is
        // sent.
        refreshTirePressureData(false)

        logLifecycle(TiresPressureActivity::class.java, "OnCreate")
    }

    override fun onStart() {
        super.onStart()
        //Vytvori BroadcastReceivery do kterych web service posila intenty
        ContextCompat.registerReceiver(
            this,
            mReceiver,
            IntentFilter("cz.ralranor.wdfleet.intent.39"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    public override fun onResume() {
        super.onResume()

        logLifecycle(TiresPressureActivity::class.java, "OnResume")
    }

    override fun onPause() {
        super.onPause()

        logLifecycle(TiresPressureActivity::class.java, "OnPause")
    }

    override fun onStop() {
        try {
            //Zrusi BroadcastReceivery
            unregisterReceiver(mReceiver)
        } catch (exception: RuntimeException) {
            //exception se throwne kdyz receiver uz neni registered
            Timber.w(exception, "Receiver not unregistered")
        }

        super.onStop()
    }

    override fun onDestroy() {
        // Ends the tire pulses before the activity is torn down.
        clearAnimators()

        super.onDestroy()

        logLifecycle(TiresPressureActivity::class.java, "OnDestroy")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // mTires is nullable, so null can be stored under this key.
        outState.putSerializable(KEY_TIRES, mTires)
    }

    private fun onRestoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // If the key is missing or the value is not a Tires, the current value is kept (the
            // loading snapshot at creation).
            mTires =
                (if (Build.VERSION.SDK_INT >= 33) savedInstanceState.getSerializable(
                    KEY_TIRES,
                    Tires::class.java
                ) else savedInstanceState.getSerializable(KEY_TIRES) as? Tires) ?: mTires
        }
    }

    /**
     * The main bar's first context button becomes a refresh button, and its clicks reach onClick.
     */
    private fun initComponents() {
        mMainBar = supportFragmentManager.findFragmentById(R.id.main_bar_fragment) as? MainBarFragment
        mMainBar?.run {
            setSubjectButtonSelected(25)
            setBackIconIfIsSourceCreatedFromBrilabex()
            setContext1Visible(true)
            setContext1ImageResource(R.drawable.ic_refresh)
            setContext1Clickable(true)
            setContextButtonsListener(this@TiresPressureActivity)
            init()
        }
        // Draws whatever mTires holds now, loading or restored, before any broadcast arrives.
        if (mTires != null) {
            drawTires()
        }
    }

    /**
     * Vola jako prvni pri kliknuti na tlacitko back
     */
    override fun onBackPressed() {
        // Back does not simply finish. It goes through cancel(), which starts MenuActivity.
        cancel()
    }

    /**
     * Slouzi k bezpecnemu zavreni aktivity
     */
    private fun cancel() {
        ActivityUtils.finishAndStartActivity(this, MenuActivity::class.java)
    }

    /**
     * The progress indicator is stopped again by the receiver when the result broadcast arrives.
     */
    private fun refreshTirePressureData(addLoadingAnim: Boolean) {
        Utils.startProgress(mBinding.progress)
        mWebService.getTiresPressure()
        if (addLoadingAnim) {
            // With the refresh button, the current snapshot is redrawn in its loading form. If
            // mTires is null it stays null, and drawTires then only sets the status text to "-".
            mTires =
                mTires?.let { it.loading() }
            drawTires()
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                // Only the refresh context button is handled here.
                R.id.context_1_bar_button -> refreshTirePressureData(true)
            }
        }
    }

    private fun addSpace(inflater: LayoutInflater, container: LinearLayout) {
        inflater.inflate(R.layout.layout_tire_space, container, true)
    }

    private fun addSpaceEmpty(inflater: LayoutInflater, container: LinearLayout) {
        inflater.inflate(
            R.layout.layout_tire_space_empty,
            container,
            true,
        )
    }

    private fun addSpaceTireEmpty(inflater: LayoutInflater, container: LinearLayout, isLeft: Boolean) {
        // The view is inflated without attaching, so it can be inserted at a chosen index.
        // Attaching during inflation would always append it.
        val space = inflater.inflate(
            R.layout.layout_tire_space_empty_,
            container,
            false
        )
        if (isLeft) {
            container.addView(space, 0)
        } else {
            container.addView(space)
        }
    }

    /**
     * Returns the tire's selection animation. Loading and empty tires return a no-op, so tapping
     * their placeholders only scrolls.
     */
    private fun addTire(
        inflater: LayoutInflater,
        container: LinearLayout,
        tire: TireAttribute,
        isLeft: Boolean
    ): () -> Unit {
        // The pressure state is checked before the side. Loading and empty tires use one layout
        // for both sides and only swap the mirrored drawable.
        when {
            tire.mPressureState == EPressureState.LOADING -> {
                val imgTire = DataBindingUtil.inflate<LayoutTireLoadingBinding>(
                    inflater,
                    R.layout.layout_tire_loading,
                    container,
                    true
                )
                imgTire.tireLoadingImg.setImageResource(
                    if (isLeft) {
                        R.drawable.ic_background_tire_loading
                    } else {
                        R.drawable.ic_background_tire_loading_right
                    }
                )
                // The shimmer runs until the view is removed on the next redraw. It is not tracked
                // in mAnimators.
                imgTire.tireLoadingShimmerLayout.startShimmer()
                return {}
            }

            tire.mPressureState == EPressureState.EMPTY -> {
                val imgTire = DataBindingUtil.inflate<LayoutTireEmptyBinding>(
                    inflater,
                    R.layout.layout_tire_empty,
                    container,
                    true
                )
                imgTire.tireLoadingImg.setImageResource(
                    if (isLeft) {
                        R.drawable.ic_background_tire_loading
                    } else {
                        R.drawable.ic_background_tire_loading_right
                    }
                )
                return {}
            }

            isLeft -> {
                val imgTire = DataBindingUtil.inflate<LayoutTireBinding>(
                    inflater,
                    R.layout.layout_tire,
                    container,
                    true
                )

                return setTireValue(
                    imgTire.textTirePressure,
                    imgTire.textTireTemp,
                    imgTire.imgTire,
                    imgTire.imgTireSelection,
                    imgTire.layoutTireRoot,
                    tire
                )
            }

            else -> {
                val imgTire = DataBindingUtil.inflate<LayoutTireRightBinding>(
                    inflater,
                    R.layout.layout_tire_right,
                    container,
                    true
                )

                return setTireValue(
                    imgTire.textTirePressure,
                    imgTire.textTireTemp,
                    imgTire.imgTire,
                    imgTire.imgTireSelection,
                    imgTire.layoutTireRoot,
                    tire
                )
            }
        }
    }

    private fun addTirePlaceholder(
        inflater: LayoutInflater,
        container: LinearLayout,
        selectAnimation: () -> Unit,
        tire: TireAttribute
    ) {
        val imgTirePressure = DataBindingUtil.inflate<LayoutTirePlaceholderBinding>(
            inflater,
            R.layout.layout_tire_placeholder,
            container,
            true
        )
        // The placeholder's click scrolls to it and then plays the tire's selection animation.
        setTireValue(imgTirePressure.imgTirePressure, selectAnimation, tire)
    }

    private fun setTireValue(
        imgTirePressure: ImageView,
        selectAnimation: () -> Unit,
        tire: TireAttribute
    ) {
        // The placeholder image depends only on the tire's pressure state.
        imgTirePressure.setImageResource(tire.mPressureState.tireDrawableRes)
        imgTirePressure.setOnClickListener {
            // Both scroll containers are scrolled so the tapped placeholder comes into view.
            scrollToView(mBinding.layoutList.tiresScroll, imgTirePressure)
            scrollToView(mBinding.layoutList.tiresScrollRoot, imgTirePressure)
            selectAnimation.invoke()
        }
    }

    private fun setTireValue(
        textTirePressure: TextView, textTireTemp: TextView, imgTire: ImageView,
        imgTireSelection: ImageView, layoutTire: RelativeLayout, tire: TireAttribute
    ): () -> Unit {

        textTirePressure.text = tire.mPressure.getPressureText()
        textTirePressure.setTextColor(ContextCompat.getColor(this, tire.mPressureState.textColorRes))
        textTirePressure.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, tire.mPressureState.backgroundColorRes))
        textTireTemp.text = getTemperatureText(tire.mTemperature)
        // Warning tires pulse forever: the tire grows from 1.0 to 1.2 times its size while fading
        // 0 → 1 → 0 every 2 s. Both animators are stored so clearAnimators can stop them.
        if (tire.needWarning()) {
            val pulseSize: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                imgTire,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.2f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.2f)
            )
            pulseSize.repeatCount = ValueAnimator.INFINITE
            pulseSize.repeatMode = ValueAnimator.RESTART
            pulseSize.duration = 2000L
            startAndStoreReference(pulseSize)

            val pulseVisibility = ObjectAnimator.ofPropertyValuesHolder(
                imgTire,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f, 0.0f)
            )
            pulseVisibility.repeatCount = ValueAnimator.INFINITE
            pulseVisibility.repeatMode = ValueAnimator.RESTART
            pulseVisibility.duration = 2000L
            startAndStoreReference(pulseVisibility)
        }

        // The selection animators are built once per tire but not started. With repeatCount 0 they
        // run one 2 s cycle each time the lambda starts them.
        val pulseSize: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            imgTireSelection,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.2f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.2f)
        )
        pulseSize.repeatCount = 0
        pulseSize.repeatMode = ValueAnimator.RESTART
        pulseSize.duration = 2000L
        val pulseVisibility = ObjectAnimator.ofPropertyValuesHolder(
            imgTireSelection,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f, 0.0f)
        )
        pulseVisibility.repeatCount = 0
        pulseVisibility.repeatMode = ValueAnimator.RESTART
        pulseVisibility.duration = 2000L
        // Each run stores the two animators again, so repeated taps add duplicate entries until
        // the next clearAnimators.
        val showSelectAnimation: () -> Unit = {
            startAndStoreReference(pulseSize)
            startAndStoreReference(pulseVisibility)
        }
        // Tapping the tire view itself plays the same animation as tapping its placeholder.
        layoutTire.setOnClickListener {
            showSelectAnimation.invoke()
        }
        return showSelectAnimation
    }

    /**
     * Called before every redraw and in onDestroy.
     */
    private fun clearAnimators() {
        for (item in mAnimators) {
            val animator = item.get()
            if (animator != null) {
                // The repeat count is set to 0 before end(), so an infinite animator is ended
                // instead of being left to repeat.
                animator.repeatCount = 0
                animator.end()
                animator.cancel()
                animator.removeAllListeners()
                animator.removeAllUpdateListeners()
            }
            // Every weak reference is cleared and the list emptied, including entries whose
            // animator was already collected.
            item.clear()
        }
        mAnimators.clear()
    }

    /**
     * Every animator started by this screen goes through here, so clearAnimators can reach it.
     */
    private fun startAndStoreReference(animator: ObjectAnimator) {
        animator.start()
        mAnimators.add(WeakReference(animator))
    }

    companion object {
        private const val KEY_TIRES = "KEY_TIRES"
    }
}

/**
 * Helper function.
 */
fun TireAttribute.needWarning(): Boolean {
    // with(EPressureState) brings that type's companion into scope, so its needWarning extension
    // on the state can be called. The result decides whether setTireValue starts the endless
    // pulse.
    return with(EPressureState) { mPressureState.needWarning() }
}
