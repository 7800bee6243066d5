/*
 * Shows a full-screen splash with a progress bar, checks Google Play services, and after a 5
 * second countdown asks MyApplication to show an ad, opening MainActivity once the ad callback
 * fires. If the application is not MyApplication, MainActivity opens straight away. A
 * user-resolvable Play services error shows the system dialog and then kills the process 5.3
 * seconds later; an unresolvable error starts no timer, so the splash stays on screen.
 */
package com.renbetra.radiomixvalleduparco.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Process
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.renbetra.radiomixvalleduparco.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Timer
import java.util.TimerTask

class SplashActivity : AppCompatActivity() {

    private var progressBar: ProgressBar? = null
    /**
     * Set on each tick: 4999 ms left gives 4 + 1 = 5.
     */
    private var secondsRemaining: Long = 0
    private val LOG_TAG = "SplashActivity"
    /**
     * In seconds; createTimer multiplies it by 1000.
     */
    private val COUNTER_TIME = 5L
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)
        progressBar = findViewById(R.id.progressBar)
        progressBar!!.visibility = View.VISIBLE

        if (isGooglePlayServicesAvailable(this)) {
            createTimer(COUNTER_TIME)
        }
    }

    fun isGooglePlayServicesAvailable(activity: Activity): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(activity)
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                val dialog = googleApiAvailability.getErrorDialog(activity, status, 2404)!!
                dialog.show()
                val timer = Timer()
                // TimerTask runs on a background thread, so the kill is posted to the UI thread;
                // it fires after 5300 ms whatever the user does in the dialog.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            //  Close the app
                            Process.killProcess(Process.myPid())
                            System.exit(1)
                        }
                    }
                }, 5300)
            }
            return false
        }
        return true
    }

    private fun createTimer(seconds: Long) {

        // A 5 s countdown ticking every 1000 ms when given COUNTER_TIME.
        val countDownTimer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                secondsRemaining = (millisUntilFinished / 1000) + 1
            }

            override fun onFinish() {
                secondsRemaining = 0
                val application = application
                var myApplication: MyApplication? = null
                if (application is MyApplication) {
                    myApplication = application
                    // The splash stays until the ad flow calls back; only then does MainActivity
                    // open.
                    myApplication.showAdIfAvailable(
                        this@SplashActivity,
                        object : MyApplication.OnShowAdCompleteListener {
                            override fun onShowAdComplete() {
                                // Next screen
                                startMainActivity()
                            }
                        })
                } else {
                    // Application is not MyApplication: skip the ad
                    Log.e(LOG_TAG, "Failed to cast application to MyApplication.")
                    startMainActivity()
                }

            }
        }
        countDownTimer.start()
        // Kept in the field, which the local name shadows, so onDestroy can cancel it.
        this.countDownTimer = countDownTimer
    }

    override fun onDestroy() {
        // A splash screen left during the countdown opens nothing.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    internal fun startMainActivity() {
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        // Clearing the task means back from MainActivity does not return to this splash.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
}
