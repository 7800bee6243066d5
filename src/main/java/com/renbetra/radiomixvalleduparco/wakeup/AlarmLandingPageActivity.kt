/*
 * Shows the alarm landing page layout in a window whose content may extend beyond the screen
 * edges.
 */
package com.renbetra.radiomixvalleduparco.wakeup

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.renbetra.radiomixvalleduparco.R

class AlarmLandingPageActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= 19) {
            // The flag is set only on API 19 and above, and before setContentView, so the layout
            // is inflated into a window that already has it.
            this.window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_landing_page)
    }
}
