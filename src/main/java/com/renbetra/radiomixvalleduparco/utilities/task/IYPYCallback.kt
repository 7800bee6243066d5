package com.renbetra.radiomixvalleduparco.utilities.task

/*********
 *
 * Interface used for callbacks in order to notify the requesting class that a method call is done.
 *
 ********/
interface IYPYCallback {
    /**
     * Called once the requested work is done; no result is passed back.
     */
    fun onAction()
}
