package com.renbetra.radiomixvalleduparco.utilities

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.util.Log

/*********
 *
 * A class with global helper methods for the entire application
 *
 ********/
object Utility {
    /**
     * Shows a dialog that can't be dismissed outside its buttons. The first button finishes the
     * activity and the second only closes the dialog. A null title, message or first button name
     * leaves that part out.
     */
    fun showAlert(activity: Activity, title: String?, message: String?, firstButtonName: String?, secondButtonName: String?) {
        val builder = AlertDialog.Builder(activity)
        title?.let {
            builder.setTitle(it)
        }
        message?.let {
            builder.setMessage(it)
        }
        firstButtonName?.let {
            builder.setPositiveButton(firstButtonName) { dialog: DialogInterface?, id: Int ->
                Log.d("TAG", "showAlert: $dialog $id")
                activity.finish()
            }
        }
        builder.setCancelable(false)
            .setNegativeButton(secondButtonName) { dialog: DialogInterface, id: Int ->
                Log.d("TAG", "showAlert: $id")
                dialog.cancel()
            }
            .show()
    }
}
