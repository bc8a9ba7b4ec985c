/*
 * Runs a rating dialog in one activity that swaps layouts with setContentView and routes every
 * button through onClick. The ask screen branches to a rate screen, which opens the store listing,
 * or a feedback screen, which opens an email composer. The chosen outcome is held in action and
 * reported to BrilabexMain from onDestroy. Every button except Ask Yes finishes the activity,
 * which leads to that report.
 */
package com.brilabex.aura.rating

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.brilabex.aura.R
import com.brilabex.aura.BrilabexApplication
import com.brilabex.aura.BrilabexMain

class RatingActivity : AppCompatActivity(), View.OnClickListener {
    companion object {
        const val FEEDBACK_EMAIL = "feedback@vendor.example"

        /**
         * Result codes handed to BrilabexMain.OnRatingResult from onDestroy.
         */
        const val ACTION_RATE = 0
        const val ACTION_FEEDBACK = 1
        const val ACTION_DISMISS = 2
        const val ACTION_FEEDBACK_DISMISS = 3
    }

    /**
     * Starts as ACTION_DISMISS, so leaving from the ask or rate screen reports a dismissal.
     * showFeedback, rateInGooglePlay and leaveFeedback overwrite it.
     */
    private var action: Int = ACTION_DISMISS
    private var isActivityPaused = true

    private fun getFeedbackEmailSubject(): String {
        return getString(R.string.com_brilabex_app_name) + " feedback"
    }

    private fun leaveFeedback() {
        // Set before any intent is tried, so feedback is reported even if no mail app can be
        // started.
        action = ACTION_FEEDBACK

        // ACTION_SENDTO with a mailto URI targets email apps. If none handles it, a generic
        // ACTION_SEND with an HTML type is tried, and a failure there is only logged.
        try {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$FEEDBACK_EMAIL"))
            intent.putExtra(Intent.EXTRA_SUBJECT, getFeedbackEmailSubject())
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                val intent = Intent(Intent.ACTION_SEND, Uri.parse("mailto:$FEEDBACK_EMAIL"))
                intent.type = "text/html"
                intent.putExtra(Intent.EXTRA_SUBJECT, getFeedbackEmailSubject())
                startActivity(intent)
            } catch (ex: Exception) {
                BrilabexApplication.logException(ex)
            }
        }
        // Runs whether or not a composer opened.
        finish()
    }

    private fun rateInGooglePlay() {
        action = ACTION_RATE

        val uri = Uri.parse("market://details?id=" + applicationContext.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY, together with NEW_DOCUMENT and MULTIPLE_TASK, opens the store in its own
        // task, kept out of this app's back stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

        // If no app handles the market scheme, the same listing is opened by its web URL.
        try {
            startActivity(goToMarket)
        } catch (Ex: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + applicationContext.packageName)))
        }

        finish()
    }

    private fun showAsk() {
        setContentView(R.layout.activity_rating_ask)

        // The !! assumes the layout contains both buttons. The No button is underlined so it reads
        // as a link.
        findViewById<Button>(R.id.btnAskYes)!!.setOnClickListener(this)
        findViewById<Button>(R.id.btnAskNo)!!.apply {
            setOnClickListener(this@RatingActivity)
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    private fun showFeedback() {
        // Reached only from the ask screen's No button. It stays FEEDBACK_DISMISS unless the user
        // then taps Yes.
        action = ACTION_FEEDBACK_DISMISS
        setContentView(R.layout.activity_rating_feedback)

        findViewById<Button>(R.id.btnFeedbackYes)!!.setOnClickListener(this)
        findViewById<Button>(R.id.btnFeedbackNo)!!.apply {
            setOnClickListener(this@RatingActivity)
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    private fun showRate() {
        setContentView(R.layout.activity_rating_rate)

        findViewById<Button>(R.id.btnRateYes)!!.setOnClickListener(this)
        findViewById<Button>(R.id.btnRateNo)!!.apply {
            setOnClickListener(this@RatingActivity)
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unmatched id falls through with no effect.
        when (v?.id) {
            R.id.btnAskYes -> showRate()
            R.id.btnAskNo -> showFeedback()
            R.id.btnRateYes -> rateInGooglePlay()
            R.id.btnRateNo -> finish()
            R.id.btnFeedbackYes -> leaveFeedback()
            R.id.btnFeedbackNo -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature must be requested before any setContentView, which is why showAsk runs
        // last. ColorDrawable(0) is fully transparent, so only the layout's own content is drawn.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()
        window.setBackgroundDrawable(ColorDrawable(0))
        showAsk()
    }

    /**
     * Called for every exit, including finish() from any button, so the last value of action is
     * what gets reported.
     */
    override fun onDestroy() {
        // The result is delivered only if BrilabexMain exists; otherwise it is dropped.
        if (BrilabexMain.exists()) {
            val brilabex = BrilabexMain.getInstance()
            brilabex.OnRatingResult(action)
        }
        super.onDestroy()
    }

    override fun onPause() {
        isActivityPaused = true
        super.onPause()
    }

    override fun onResume() {
        isActivityPaused = false
        super.onResume()
    }
}
