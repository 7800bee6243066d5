package com.renbetra.radiomixvalleduparco.utilities.task

/*********
 *
 * Listener for the stages of a background task.
 *
 ********/

interface IYPYTaskListener {
    /**
     * Called before the work; onPostExecute after it, onDoInBackground for it.
     */
    fun onPreExecute()
    fun onPostExecute()
    fun onDoInBackground()
}
