package com.renbetra.radiomixvalleduparco

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbetra.radiomixvalleduparco.constant.Constant
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start as a device would make it (README: mvn -q test -Dtest=StartApp): the stand-in
 * server, the launcher activity and its countdown into MainActivity; prints what the screen shows.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() = Host().use { host ->
        val main = host.launch()
        // Waits for both the home list and the featured stream URL. A missing adapter counts as
        // zero rows, since `?:` binds tighter than `>`.
        host.until { Host.homeGrid(main).adapter?.itemCount ?: 0 > 0 && Constant.radioStreamUrl.isNotEmpty() }
        fun show(name: String, list: RecyclerView) {
            Host.layout(list)
            println("$name:")
            for (i in 0 until list.adapter!!.itemCount) {
                // findViewHolderForAdapterPosition gives null for a row with no laid-out view,
                // which would fail the !! here.
                println("  " + list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.title).text)
            }
        }
        val tabs = main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs)
        println("${main.title}: tabs " + (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        println("Featured radio: ${Constant.station_playing} (${Constant.radioStreamUrl})")
        show("Home", Host.homeGrid(main))
        show("Player panel", Host.panelList(main))
        show("Search", Host.searchGrid(main))
    }
}
