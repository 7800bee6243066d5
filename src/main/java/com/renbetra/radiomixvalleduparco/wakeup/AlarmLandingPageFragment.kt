/*
 * Builds the alarm's landing page from its view binding and wires two buttons, each of which ends
 * the hosting activity. The player button first starts MainActivity with fixed opening extras and
 * with the label that AlarmReceiver put in the hosting activity's intent, so the station text
 * reaches the player unchanged.
 */
package com.renbetra.radiomixvalleduparco.wakeup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.databinding.FragmentAlarmLandingPageBinding

/**
 * The page a ringing alarm opens: dismiss it, or open the player on the alarm's station (its
 * label, "name|image|url").
 */
class AlarmLandingPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAlarmLandingPageBinding.inflate(inflater, container, false)
        binding.dismissBtn.setOnClickListener { requireActivity().finish() }
        binding.loadMainActivityBtn.setOnClickListener {
            startActivity(
                Intent(requireContext(), MainActivity::class.java)
                    .putExtra("isopening", "yes")
                    .putExtra("fromoreo", "no")
                    .putExtra("myvalues", requireActivity().intent.getStringExtra(LABEL))
            )
            requireActivity().finish()
        }
        return binding.root
    }

    companion object {
        /**
         * The extra key that AlarmReceiver writes the label under and this fragment reads back
         * from the activity's intent.
         */
        const val LABEL = "alarm_label"
    }
}
