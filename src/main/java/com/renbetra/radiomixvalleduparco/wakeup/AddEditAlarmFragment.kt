package com.renbetra.radiomixvalleduparco.wakeup

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renbetra.radiomixvalleduparco.R
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.databinding.FragmentAddEditAlarmBinding
import java.util.Calendar
import kotlin.jvm.JvmStatic

/**
 * Edits one alarm taken from the "alarms_extra" argument. Build it with newInstance so that
 * argument is present.
 */
class AddEditAlarmFragment : Fragment() {
    
    private fun getAddEditBinding(): FragmentAddEditAlarmBinding {
        // Throws if called before onCreateView has inflated the binding.
        return _binding!!
    }
    
    private var _binding: FragmentAddEditAlarmBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentAddEditAlarmBinding.inflate(inflater, container, false)
        // Without this, onCreateOptionsMenu is not called and the Delete and Save items never
        // appear.
        setHasOptionsMenu(true)
        val alarm: Alarm? = getAlarm()
        // Throws if the arguments hold no alarm.
        ViewUtils.setTimePickerTime(getAddEditBinding().editAlarmTimePicker, alarm!!.time)
        // The label starts from the alarm's stored label, or for a new alarm (no label yet) from
        // Constant.alarm_string, the station playing; save writes whatever the field holds.
        getAddEditBinding().editAlarmLabel.setText(alarm.label.ifEmpty { Constant.alarm_string })
        setDayCheckboxes(alarm)
        return getAddEditBinding().root
    }
    
    
    /**
     * Creates the toolbar menu items: "Delete" and "Save"
     *
     * @param menu - The menu container
     * @param inflater - The menu inflater
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_alarm_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }
    
    
    /**
     * Binds a click listener to the menu items: "Delete" and "Save"
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> delete()
            R.id.action_save -> save()
        }
        return super.onOptionsItemSelected(item)
    }
    
    /**
     * Gets the alarm passed in the fragment arguments
     *
     * @return - The alarm being edited
     */
    private fun getAlarm(): Alarm? {
        // Returns null when the key is missing; every caller force-unwraps the result.
        return requireArguments().getParcelable("alarms_extra")
    }
    
    /**
     * Sets the selected days in the checkboxes
     *
     * @param alarm The alarm being edited
     */
    private fun setDayCheckboxes(alarm: Alarm?) {
        getAddEditBinding().apply {
            // Day 1 is Monday through 7 for Sunday; save uses the same numbering.
            editAlarmMon.isChecked = alarm!!.getDay(1)
            editAlarmTues.isChecked = alarm.getDay(2)
            editAlarmWed.isChecked = alarm.getDay(3)
            editAlarmThurs.isChecked = alarm.getDay(4)
            editAlarmFri.isChecked = alarm.getDay(5)
            editAlarmSat.isChecked = alarm.getDay(6)
            editAlarmSun.isChecked = alarm.getDay(7)
        }
    }
    
    /**
     * Updates the database and UI for this alarm
     */
    private fun save() {
        val binding: FragmentAddEditAlarmBinding = getAddEditBinding()
        val alarm: Alarm? = getAlarm()
        
        // Create a calendar for this time
        val c = Calendar.getInstance()
        // Only hour and minute come from the picker, so the date, seconds and milliseconds stay as
        // they are now. Picking 07:30 at 15:42:18 gives today at 07:30:18, which can be in the
        // past.
        c[Calendar.MINUTE] = ViewUtils.getTimePickerMinute(binding.editAlarmTimePicker)
        c[Calendar.HOUR_OF_DAY] = ViewUtils.getTimePickerHour(binding.editAlarmTimePicker)
        // Update the alarm
        alarm!!.time = c.timeInMillis
        alarm.label = binding.editAlarmLabel.text.toString()
        alarm.setDay(1, binding.editAlarmMon.isChecked)
        alarm.setDay(2, binding.editAlarmTues.isChecked)
        alarm.setDay(3, binding.editAlarmWed.isChecked)
        alarm.setDay(4, binding.editAlarmThurs.isChecked)
        alarm.setDay(5, binding.editAlarmFri.isChecked)
        alarm.setDay(6, binding.editAlarmSat.isChecked)
        alarm.setDay(7, binding.editAlarmSun.isChecked)
        val dbInstance = DatabaseHelper.getInstance(requireContext())!!
        // Update the database
        val rowsUpdated = dbInstance.updateAlarm(alarm)
        // Show a toast notification based on the outcome
        val message: Int = if (rowsUpdated == 1) R.string.update_complete else R.string.update_failed
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        
        // Schedule the alarm
        AlarmReceiver.setReminderAlarm(requireContext(), alarm)
        requireActivity().finish()
    }
    
    /**
     * Removes this alarm completely
     */
    private fun delete() {
        val alarm: Alarm? = getAlarm()
        // Setup a delete confirmation dialog
        val adb: AlertDialog.Builder = AlertDialog.Builder(requireContext(), R.style.DeleteAlarmDialogTheme)
        adb.setTitle(R.string.delete_dialog_title)
        adb.setMessage(R.string.delete_dialog_content)
        adb.setPositiveButton(R.string.yes) { dialog, id ->
            Log.d("TAG", "delete: $dialog $id")
            // Cancel alarm
            AlarmReceiver.cancelReminderAlarm(requireContext(), alarm)
            // Remove row from database
            val dbInstance = DatabaseHelper.getInstance(requireContext())!!
            val rowsUpdated = dbInstance.deleteAlarm(alarm!!)
            // Show a toast notification based on the outcome
            if (rowsUpdated == 1) {
                Toast.makeText(context, R.string.delete_complete, Toast.LENGTH_SHORT).show()
                LoadAlarmsService.launchLoadAlarmsService(requireContext())
                requireActivity().finish()
            } else {
                Toast.makeText(context, R.string.delete_failed, Toast.LENGTH_SHORT).show()
            }
        }
        // A null listener just closes the dialog.
        adb.setNegativeButton(R.string.no, null)
        adb.show()
    }
    
    
    companion object {
        @JvmStatic
        fun newInstance(alarm: Alarm) : AddEditAlarmFragment {
            val bundle = Bundle().apply {
                putParcelable("alarms_extra", alarm)
            }
            return AddEditAlarmFragment().apply {
                this.arguments = bundle
            }
        }
    }
}
