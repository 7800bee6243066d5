package com.renbetra.radiomixvalleduparco

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.Glide
import com.google.android.gms.ads.StandInAds
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.fragments.HomeFragment
import com.renbetra.radiomixvalleduparco.model_class.ModelClass
import com.renbetra.radiomixvalleduparco.services.Services
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowPopupMenu
import standin.server.StandInServer
import java.nio.file.Paths
import java.time.Duration

/**
 * The device's part under Robolectric: the stand-in server behind the proxy setting, the launcher
 * activity from the manifest, and the activities and services that the app starts, run as a
 * device would run them. The app's own classes do the rest.
 */
class Host : AutoCloseable {
    val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port.
     */
    val server = StandInServer(0, Paths.get("stubs/server/data"))
    private val activities = ArrayList<ActivityController<out Activity>>()
    private val services = LinkedHashMap<Class<*>, ServiceController<out Service>>()

    init {
        // HTTP clients that follow the JVM proxy properties reach the local server.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.port().toString())
        // Earlier tests in this JVM leave static state behind, so it is cleared before anything
        // starts.
        resetAppState()
        // a device installs the content providers of the manifest when the app starts
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(provider.name) as Class<ContentProvider>, provider.authority)
        }
        // this device has no Play Store, whose in-app review service would answer
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
        // a device has its public Music folder
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).mkdirs()
    }

    /** Starts the launcher activity named in the manifest and runs its countdown into MainActivity. */
    fun launch(): MainActivity {
        // The launcher is found through the manifest, so the test follows whatever the manifest
        // names.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo
        start(launcher.setClassName(app, info.name))
        // Fake time long enough for the countdown. waitFor covers any delay after it.
        idle(5200)
        return waitFor { current() as? MainActivity }
    }

    /** Launches the app and waits until its three station lists are loaded. */
    fun launchWithStations(): MainActivity {
        val main = launch()
        until { listOf(homeGrid(main), panelList(main), searchGrid(main)).all { it.adapter?.itemCount == 3 } }
        return main
    }

    /** Runs an activity the way the system would for this intent. */
    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // Finishing or destroyed activities are not counted as the one below.
        val below = activities.lastOrNull { !it.get().isFinishing && !it.get().isDestroyed }
        // As on a device, the one below pauses before the new one is created and stops after it is
        // resumed.
        below?.pause()
        val controller = Robolectric.buildActivity(type, intent).setup()
        below?.stop()
        activities.add(controller)
        return controller.get()
    }

    /** The topmost activity that is still running. */
    fun current(): Activity? = activities.lastOrNull { !it.get().isFinishing && !it.get().isDestroyed }?.get()

    /** Takes what the app started or stopped since the last call and runs it. */
    fun pump() {
        val shadow = shadowOf(app)
        while (true) {
            // Each started intent is handed out once, so no start runs twice.
            val started = shadow.nextStartedService ?: break
            // other apps' services (Play Store's) are not on this device
            if (started.component?.packageName != app.packageName) continue
            val type = Class.forName(started.component!!.className)
            // One controller per service class, as a device keeps one instance. Later starts only
            // deliver onStartCommand.
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(type) { Robolectric.buildService(type as Class<Service>, started).create() }
            controller.withIntent(started).startCommand(0, 1)
        }
        while (true) {
            val stopped = shadow.nextStoppedService ?: break
            // Removing the controller means a later start builds a fresh service.
            services.remove(Class.forName(stopped.component!!.className))?.destroy()
        }
        while (true) {
            val intent = shadow.nextStartedActivity ?: break
            // Intents for other packages are kept, not run.
            if (intent.component?.packageName == app.packageName) start(intent) else startedElsewhere.add(intent)
        }
        // a finished activity goes, and the one below it comes back
        val finished = activities.filter { it.get().isFinishing && !it.get().isDestroyed }
        // top is taken before anything is destroyed. Only when it finished is the one below
        // restarted and resumed.
        val top = activities.lastOrNull { !it.get().isDestroyed }
        finished.forEach { it.pause().stop().destroy() }
        if (top in finished) activities.lastOrNull { !it.get().isDestroyed }?.restart()?.resume()
    }

    /** Intents for other apps (browser, store, share sheet), in the order the app sent them. */
    val startedElsewhere = ArrayList<Intent>()

    fun service(type: Class<*>): Service? = services[type]?.get()

    /** Lets the fake clock and the app's threads move on for the given time. */
    fun idle(millis: Long) {
        var left = millis
        while (left > 0) {
            // 20 ms steps: idle(40) is two steps, and idle(5) still runs one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Real sleep gives the app's background threads time to run.
            Thread.sleep(2)
            pump()
            left -= 20
        }
    }

    /** Idles until the value is there (30 s of real time at most). */
    fun <T> waitFor(what: () -> T?): T {
        // Bounded by real time, since the fake clock moves only when idled.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            what()?.let { return it }
            idle(40)
        }
        throw AssertionError("timed out")
    }

    fun until(condition: () -> Boolean) = waitFor { if (condition()) true else null }

    override fun close() {
        // Newest first. runCatching lets one failing teardown not stop the rest.
        activities.reversed().forEach { c ->
            runCatching { if (!c.get().isDestroyed) c.pause().stop().destroy() }
        }
        services.values.forEach { runCatching { it.destroy() } }
        server.close()
        // the next test's application loads its ads before that test begins
        StandInAds.fill = false
        // Cleared so the next Host sets its own server's port.
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    companion object {
        /** Lays a list out on a large screen, so that every row of it is there. */
        fun layout(list: RecyclerView) {
            // An exact 1080 × 4000 layout binds every row. findViewHolderForAdapterPosition gives
            // null for unbound rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
        }

        fun row(list: RecyclerView, position: Int): View {
            layout(list)
            // !! throws when the position has no row.
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }

        /** Picks an item of the popup menu shown last. */
        fun choose(itemId: Int) {
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            // Calls the listener directly, as a tap on the item would.
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
        }

        /** The text of the snackbar that MainActivity shows last. */
        fun snackbar(main: MainActivity): String? {
            val snack = main.findViewById<View>(R.id.snak)
            return snack.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
        }

        fun homeFragment(main: MainActivity) = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        /**
         * The fragment must have its view created.
         */
        fun homeGrid(main: MainActivity): RecyclerView = homeFragment(main).view!!.findViewById(R.id.recycler_main)
        /** The sliding panel's player (HomeFragment's player has views of the same ids). */
        fun panel(main: MainActivity): View = main.findViewById(R.id.drag_view)
        fun panelList(main: MainActivity): RecyclerView = panel(main).findViewById(R.id.recyclerview_stations)
        /**
         * The search grid shares the id recycler_main with the home grid, so it is looked up under
         * conatiner.
         */
        fun searchGrid(main: MainActivity): RecyclerView = main.findViewById<View>(R.id.conatiner).findViewById(R.id.recycler_main)

        /**
         * The three stations the tests expect, in list order. Valle One comes first.
         */
        fun station(index: Int): ModelClass = listOf(
            ModelClass("Valle One", "http://radiomixvalleduparco.example/stream/one.mp3", "http://radiomixvalleduparco.example/images/one.png"),
            ModelClass("Cesar Two", "http://radiomixvalleduparco.example/stream/two.mp3", "http://radiomixvalleduparco.example/images/two.png"),
            ModelClass("Mix Three", "http://radiomixvalleduparco.example/stream/three.mp3", "http://radiomixvalleduparco.example/images/three.png")
        )[index]

        /** The process-wide state that a device would start afresh with each run of the app. */
        private fun resetAppState() {
            // These statics outlive an activity, so values from a previous test would otherwise
            // leak in.
            Constant.streamUrl = ""; Constant.imageUrl = ""; Constant.station_playing = ""; Constant.song_name = ""
            Constant.radioStreamUrl = ""; Constant.alarm_string = ""; Constant.fragOpen = "home"; Constant.model_fav = null
            Constant.position = 0; Constant.playPause = false; Constant.playPauseRecording = false; Constant.isRecording = false
            Services.exoPlayer?.release()
            Services.exoPlayer = null
            StandInAds.fill = false
            if (StandInAds.isShowing()) StandInAds.dismiss()
            for ((type, field) in listOf(
                "clases.FavoriteSavePreference" to "instance", "clases.RecentList" to "instance",
                "wakeup.DatabaseHelper" to "instance", "ads.AppInterstitialAd" to "mInstance"
            )) {
                // Nulling each singleton makes it rebuild with this test's application.
                Class.forName("com.renbetra.radiomixvalleduparco.$type").getDeclaredField(field).apply { isAccessible = true }.set(null, null)
            }
            // A fresh EventBus default keeps an earlier test's subscribers from getting events.
            EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
            com.squareup.picasso.Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
            Glide.tearDown()
        }
    }
}
