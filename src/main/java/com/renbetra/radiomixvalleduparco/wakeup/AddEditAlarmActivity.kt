package com.renbetra.radiomixvalleduparco.wakeup

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts AddEditAlarmFragment for the alarm in the intent; its Delete and Save sit in this
 * activity's action bar.
 */
class AddEditAlarmActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Edit alarm"
        // Only on first creation; after a restart the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // The intent must carry the alarm; a missing extra throws here.
            val alarm = intent.getParcelableExtra<Alarm>(LoadAlarmsService.ALARMS_EXTRA)!!
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, AddEditAlarmFragment.newInstance(alarm))
                .commit()
        }
    }
}
