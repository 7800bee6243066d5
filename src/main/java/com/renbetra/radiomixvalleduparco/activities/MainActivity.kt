/*
 * Runs the radio app's main screen: a four-tab pager, a side drawer, a search overlay and a
 * sliding player panel that drives playback through the static Services player and the
 * NotificationService notification. Playback state is shared through global Constant fields, such
 * as the station name, image, stream URL, list position, favourite model, and the play and
 * recording flags. These fields are written before setMainData() and play() run, and are read back
 * by the panel, notification and favourite logic. A background fetch parses an XML station list
 * into myList, which backs the horizontal station strip and the next and previous buttons. While
 * the screen is started, EventBus metadata events update the song title and trigger artwork
 * lookups. Recording either copies the stream bytes to a file or captures audio with
 * MediaRecorder. Banner ads and rating prompts are set up alongside.
 */
package com.renbetra.radiomixvalleduparco.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.alexto.rateapp2021.RateThisApp
import com.android.volley.Cache
import com.android.volley.Network
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.renbetra.radiomixvalleduparco.R
import com.renbetra.radiomixvalleduparco.adapters.PlayerAdapter
import com.renbetra.radiomixvalleduparco.adapters.ViewPagerAdapter
import com.renbetra.radiomixvalleduparco.ads.AppInterstitialAd
import com.renbetra.radiomixvalleduparco.ads.GDPR
import com.renbetra.radiomixvalleduparco.clases.FavoriteSavePreference
import com.renbetra.radiomixvalleduparco.clases.RecentList
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.constant.HttpHandler
import com.renbetra.radiomixvalleduparco.databinding.ActivityMainBinding
import com.renbetra.radiomixvalleduparco.databinding.DialogExitBinding
import com.renbetra.radiomixvalleduparco.databinding.DrawerLayBinding
import com.renbetra.radiomixvalleduparco.databinding.PlayerLayoutBinding
import com.renbetra.radiomixvalleduparco.event.RadioMetaData
import com.renbetra.radiomixvalleduparco.fragments.FavouriteFragment
import com.renbetra.radiomixvalleduparco.fragments.HomeFragment
import com.renbetra.radiomixvalleduparco.fragments.RecordingFragment
import com.renbetra.radiomixvalleduparco.fragments.SearchFragment
import com.renbetra.radiomixvalleduparco.model_class.ModelClass
import com.renbetra.radiomixvalleduparco.services.NotificationService
import com.renbetra.radiomixvalleduparco.services.Services
import com.renbetra.radiomixvalleduparco.utilities.CircularSeekBar
import com.renbetra.radiomixvalleduparco.wakeup.MainActivityAlarm
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.squareup.picasso.Picasso

import five.star.me.FiveStarMe

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringReader
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

import jp.wasabeef.picasso.transformations.BlurTransformation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Receivers are registered in onCreate and released in onDestroy. EventBus is registered in
 * onStart and unregistered in onStop, so metadata only reaches this screen while it is started.
 */
class MainActivity : AppCompatActivity() {


    /**
     * Backing field for the root binding. It is assigned in onCreate before anything reads
     * mainBinding, and the !! getter throws if it is read before that.
     */
    private var _binding: ActivityMainBinding? = null
    private val mainBinding get() = _binding!!

    /**
     * Points at the player layout included in the root binding. It is filled by initPlayerView()
     * inside init(), so setListener(), volumeSet() and every player update must run after init().
     */
    private var _playerBinding: PlayerLayoutBinding? = null
    private val playerBinding get() = _playerBinding!!

    /**
     * Points at the drawer layout included in the root binding. initDrawerLayout() fills it as the
     * last step of init(), ahead of the drawer click listeners in setListener().
     */
    private var _drawerBinding: DrawerLayBinding? = null
    private val drawerBinding get() = _drawerBinding!!

    /**
     * Set only by the exit dialog's Yes button. onDestroy checks it to decide whether to end the
     * process after teardown, and clears it first.
     */
    private var isDestroy = false
    /**
     * Filled by volumeSet(). The circular seek bar listener dereferences it with !!, so volume
     * changes rely on volumeSet() having run.
     */
    private var audioManager: AudioManager? = null
    /**
     * Stays null until loadBannerAdaptive() runs from the posted runnable, so the pause, resume
     * and destroy hooks test it before use.
     */
    private var adaptiveBanner: AdView? = null
    private var adContainerView: FrameLayout? = null
    /**
     * Created in initInterstitialAds(). rateAppPlayStore() dereferences it with !!, so rating only
     * works after init().
     */
    private var reviewManager: ReviewManager? = null


    /**
     * Back is handled in priority order: close an open drawer, collapse an expanded player panel,
     * show the exit dialog on the home screen, or else hide the search overlay. search("gone")
     * resets fragOpen to "home", so the next back press from search reaches the exit dialog. super
     * is never called, so back never finishes the activity directly.
     */
    override fun onBackPressed() {
        if (mainBinding.drawerLay.isDrawerOpen(GravityCompat.START)) {
            mainBinding.drawerLay.closeDrawer(GravityCompat.START)
        } else if (mainBinding.slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mainBinding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        } else if (Constant.fragOpen.equals("home", true)) {
            showDialog()
        } else {
            search("gone")
        }
    }

    /**
     * The order matters. init() binds the player and drawer layouts that setListener() needs.
     * setFragmentData() must fill the fragment lists before setupViewpager() reads their size for
     * the offscreen limit. getIntentData() may start playback right away, so it runs after the
     * player views are wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(mainBinding.root)

        init()
        setListener()
        getXmlServer()

        setFragmentData()
        val mViewPager: ViewPager2 = mainBinding.pager
        setupViewpager(mViewPager)
        volumeSet()
        setSearchFragment()
        getXmlServer()
        getIntentData()
        setAudioReceiver()
    }

    /**
     * Acts only when the extra "isopening" equals "yes", ignoring case, and a "fromoreo" extra is
     * present. "fromoreo" = "yes" replays the most recent station. Any other "fromoreo" value
     * decodes a station from "myvalues". Every failure along the way is caught and printed, so a
     * malformed intent leaves the screen idle.
     */
    private fun getIntentData() {
        try {
            if (intent != null && intent.extras != null) {
                val isopening: String? = intent.extras!!.getString("isopening")
                if (isopening != null) {
                    if (isopening.equals("yes", true)) {
                        val isoreo: String? = intent.extras!!.getString("fromoreo")
                        if (isoreo != null) {
                            if (isoreo.equals("yes", true)) {
                                // The recent list comes from RecentList, which addRecent() keeps
                                // by removing and re-adding entries.
                                val recentList = RecentList.getInstance(this)!!
                                val list = recentList.getFavorites(this)!!

                                // After reversing, the entry stored last sits at index 0. For
                                // stored entries [A, B, C], C is the station replayed.
                                list.reverse()

                                // An empty recent list starts nothing.
                                if (list.size != 0) {
                                    Constant.station_playing = list[0]!!.station_name
                                    Constant.imageUrl = list[0]!!.station_image
                                    Constant.streamUrl = list[0]!!.station_url
                                    Constant.position = 0
                                    Constant.model_fav = (list[0])
                                    setMainData()
                                    play()
                                }
                            } else {
                                Log.d("myIntent", "value>> $isopening")
                                val myValues = intent.extras!!.getString("myvalues")
                                if (myValues != null) {
                                    // "myvalues" uses the "name|image|url" layout that play()
                                    // writes into Constant.alarm_string. For "A|B|C": url =
                                    // "C", name becomes "A|B", image = "B", and the name
                                    // ends as "A". The image index comes from the original
                                    // string, which has the same prefix as name.
                                    val url = myValues.substring(myValues.lastIndexOf("|") + 1)
                                    var name = myValues.replace("|$url", "")
                                    val image = name.substring(myValues.indexOf("|") + 1)
                                    name = name.replace("|$image", "")
                                    Log.d("myReminderTick", "URL>>$url")
                                    Log.d("myReminderTick", "imaGE>>$image")
                                    Log.d("myReminderTick", "NAME>>$name")

                                    // The decoded values are published globally before
                                    // setMainData() reads them for the panel and play() hands
                                    // streamUrl to the player.
                                    Constant.station_playing = name
                                    Constant.imageUrl = image
                                    Constant.streamUrl = url
                                    Constant.position = 0
                                    setMainData()
                                    play()
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The "broadCastName" receiver opens the exit dialog when that broadcast arrives.
     */
    private fun setAudioReceiver() {
        if (broadcastReceiver != null) {
            registerReceiver(broadcastReceiver, IntentFilter("broadCastName"))
        }
        // The notification's play/pause and stop actions; onDestroy unregisters it.
        receiverPlayPause = PlayPause()
        // One PlayPause instance is registered under two filters. The single unregisterReceiver()
        // call in onDestroy removes both registrations.
        registerReceiver(receiverPlayPause, IntentFilter(receiverNotyPlayPause))
        registerReceiver(receiverPlayPause, IntentFilter(Constant.Stop_Not))
    }

    /**
     * The ad and rating setup runs first. initPlayerView() and initDrawerLayout() assign the
     * bindings that later steps dereference. mainView() hides the panel until the first play.
     */
    private fun init() {
        setGDPR()
        bannerAds()
        initInterstitialAds()
        rateDialogInit()
        initPlayerView()
        mainView()
        initDrawerLayout()
    }

    /**
     * Wires every control in the player panel, toolbar and drawer. Nothing starts playback on its
     * own here; each playback path ends in play() after the Constant station fields are set.
     */
    private fun setListener() {
        // Tapping the mini player expands the panel. The slide listener then hides the mini
        // player.
        playerBinding.miniPlayer.setOnClickListener {
            mainBinding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
        }
        playerBinding.alarm.setOnClickListener {
            val intent = Intent(this, MainActivityAlarm::class.java)
            startActivity(intent)
        }

        playerBinding.sleepTimer.setOnClickListener {
            val intent = Intent(this, com.renbetra.radiomixvalleduparco.sleeptimer.MainActivity::class.java)
            startActivity(intent)
        }

        // The mini and main buttons share handlePlayPause(), so they always toggle the same state.
        playerBinding.playPauseMini.setOnClickListener {
            handlePlayPause()
        }

        playerBinding.playPauseMain.setOnClickListener {
            handlePlayPause()
        }


        // Progress is written straight to STREAM_MUSIC as a volume index. volumeSet() sets the
        // bar's max to the stream maximum, so the two ranges match. Flag 0 changes the volume
        // without showing the system volume UI.
        playerBinding.circularSeekBar.setOnSeekBarChangeListener(object :
            CircularSeekBar.OnCircularSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: CircularSeekBar?,
                mProgress: Int,
                fromUser: Boolean
            ) {
                Log.d("progresschange", mProgress.toString() + "")
                audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, mProgress, 0)
            }

            override fun onStopTrackingTouch(seekBar: CircularSeekBar?) {}
            override fun onStartTrackingTouch(seekBar: CircularSeekBar?) {}
        })

        // Toggles Constant.model_fav in the favourites store, then sets the heart icon and a
        // snackbar to match the new state. checkFavorite() sets the same icon whenever the station
        // changes.
        playerBinding.ivFavourite.setOnClickListener {
            if (FavoriteSavePreference.getInstance(this)!!.isFavorite(Constant.model_fav)) {
                FavoriteSavePreference.getInstance(this)!!.removeFavorite(this, Constant.model_fav)
                playerBinding.ivFavourite.setImageResource(R.drawable.ic_favorite_empty)
                customToast("Removed from favorite")
            } else {
                FavoriteSavePreference.getInstance(this)!!.addFavorite(this, Constant.model_fav)
                playerBinding.ivFavourite.setImageResource(R.drawable.ic_favorite_fill)
                customToast("Added to favorites")
            }
        }


        playerBinding.record.setOnClickListener(RecordClickListener())

        // The stop path depends on how recording began. For non-".m3u8" streams, the copy thread
        // ends on the cleared isRecording, or when closing the streams makes its read fail. For
        // ".m3u8", the MediaRecorder is stopped, reset, released and nulled so a new recording can create a
        // fresh one.
        playerBinding.stopRecor.setOnClickListener {
            try {
                if (!Constant.streamUrl.endsWith(".m3u8")) {
                    Constant.isRecording = false
                    playerBinding.record.visibility = View.VISIBLE
                    playerBinding.stopRecor.visibility = View.INVISIBLE
                    fileOutputStream?.flush()
                    customToast("Recording Done")
                    fileOutputStream?.close()
                    inputStream?.close()
                } else if (recorder != null) {
                    Constant.isRecording = false
                    playerBinding.record.visibility = View.VISIBLE
                    playerBinding.stopRecor.visibility = View.INVISIBLE
                    recorder!!.stop()
                    recorder!!.reset()
                    recorder!!.release()
                    recorder = null
                    customToast("Recording Done")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        playerBinding.closePanal.setOnClickListener {
            mainBinding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }

        // Steps forward through myList and wraps from the last index to 0. With 5 stations,
        // position 4 goes to 0 and position 2 goes to 3. The same steps follow each change:
        // publish the station, refresh the panel, play, record as recent, refresh the heart icon.
        // If myList is still empty, indexing throws and the empty catch leaves everything
        // unchanged.
        playerBinding.nextplay.setOnClickListener {
            try {
                val i = myList.size - 1
                if (Constant.position >= i) {
                    Constant.station_playing = myList[0].station_name
                    Constant.imageUrl = myList[0].station_image
                    Constant.streamUrl = myList[0].station_url
                    Constant.position = 0
                    Constant.model_fav = (myList[0])
                    setMainData()
                    play()
                    addRecent(myList[0])
                    checkFavorite(myList[0])
                } else {
                    val pos = Constant.position + 1
                    Constant.station_playing = myList[pos].station_name
                    Constant.imageUrl = myList[pos].station_image
                    Constant.streamUrl = myList[pos].station_url
                    Constant.position = (pos)
                    Constant.model_fav = (myList[pos])
                    setMainData()
                    play()
                    addRecent(myList[pos])
                    checkFavorite(myList[pos])
                }
            } catch (e: Exception) {
            }
        }

        // Steps backward and wraps from 0 to the last index. With 5 stations, position 0 goes to 4
        // and position 3 goes to 2. With an empty list, i is -1, the lookup throws, and the catch
        // ignores it.
        playerBinding.previusPlay.setOnClickListener {
            try {
                val i = myList.size - 1
                if (Constant.position == 0) {
                    Constant.station_playing = myList[i].station_name
                    Constant.imageUrl = myList[i].station_image
                    Constant.streamUrl = myList[i].station_url
                    Constant.position = (i)
                    Constant.model_fav = (myList[i])
                    setMainData()
                    play()
                    addRecent(myList[i])
                    checkFavorite(myList[i])
                } else {
                    val pos = Constant.position - 1
                    Constant.station_playing = myList[pos].station_name
                    Constant.imageUrl = myList[pos].station_image
                    Constant.streamUrl = myList[pos].station_url
                    Constant.position = (pos)
                    Constant.model_fav = (myList[pos])
                    setMainData()
                    play()
                    addRecent(myList[pos])
                    checkFavorite(myList[pos])
                }
            } catch (e: Exception) {
                e.stackTrace
            }
        }

        // The text shared is the app's share message followed by a store link built from
        // packageName. trimIndent() strips common leading indentation and blank edge lines from
        // the joined text. Any failure is swallowed.
        playerBinding.ivShare.setOnClickListener {
            try {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
                val shareBody: String = resources.getString(R.string.shareapp_message)
                sharingIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    (shareBody + "https://play.google.com/store/apps/details?id=" + packageName).trimIndent()
                )
                startActivity(Intent.createChooser(sharingIntent, resources.getString(R.string.shareapp_title)))
            } catch (e: Exception) {
            }
        }

        // The popup items trigger the existing buttons through callOnClick(), so menu actions
        // behave exactly like the buttons. Returning false reports the item as not consumed.
        playerBinding.menuPlayer.setOnClickListener {

            val menu = PopupMenu(this, playerBinding.menuPlayer)
            menu.inflate(R.menu.menumauin)
            menu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.prevplay -> playerBinding.previusPlay.callOnClick()
                    R.id.nextplay -> playerBinding.nextplay.callOnClick()
                    R.id.alam -> playerBinding.alarm.callOnClick()
                    R.id.sleep -> playerBinding.sleepTimer.callOnClick()
                    else -> {
                    }
                }
                false
            }
            menu.show()

        }

        // The mini player is hidden whenever the offset is above or below 0.5. An offset of
        // exactly 0.5 leaves it unchanged.
        mainBinding.slidingLayout.addPanelSlideListener(object :
            SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {
                Log.i("onPanelSlide", "onPanelSlide, offset $slideOffset")
                if (slideOffset > 0.5) {
                    playerBinding.miniPlayer.visibility = View.GONE
                } else if (slideOffset < 0.5) {
                    playerBinding.miniPlayer.visibility = View.GONE
                }
            }

            override fun onPanelStateChanged(
                panel: View,
                previousState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState
            ) {
                Log.i("onPanelSlide", "onPanelStateChanged $newState")
                // An ANCHORED state is immediately turned into COLLAPSED, so the panel settles
                // only collapsed, expanded or hidden. Expanding also hides the soft keyboard,
                // which the search overlay may have opened.
                when (newState) {

                    SlidingUpPanelLayout.PanelState.COLLAPSED -> playerBinding.miniPlayer.visibility =
                        View.GONE

                    SlidingUpPanelLayout.PanelState.EXPANDED -> {
                        hideKeyboard(this@MainActivity)
                        playerBinding.miniPlayer.visibility = View.GONE
                    }

                    SlidingUpPanelLayout.PanelState.ANCHORED ->
                        mainBinding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED

                    else -> {}
                }
            }
        })
        mainBinding.drawerMenu.setOnClickListener { mainBinding.drawerLay.openDrawer(GravityCompat.START) }

        mainBinding.exit.setOnClickListener {
            showDialog()
        }

        // Shows the overlay that holds SearchFragment and marks search as open, which changes what
        // back does.
        mainBinding.search.setOnClickListener {
            Constant.fragOpen = ("srch")
            search("visible")
        }

        // The drawer starts closing first and the tab switch runs 100 ms later on the main looper.
        // The index passed to getTabAt follows the order set in setFragmentData(), and !! throws
        // if that tab is missing.
        drawerBinding.homeDr.setOnClickListener {
            mainBinding.drawerLay.closeDrawer(GravityCompat.START)
            Handler(Looper.getMainLooper()).postDelayed({
                mainBinding.tabs.getTabAt(0)!!.select()
            }, 100)
        }

        drawerBinding.recordDr.setOnClickListener {
            mainBinding.drawerLay.closeDrawer(GravityCompat.START)
            Handler(Looper.getMainLooper()).postDelayed({
                mainBinding.tabs.getTabAt(1)!!.select()
            }, 100)
        }

        drawerBinding.favDr.setOnClickListener {
            mainBinding.drawerLay.closeDrawer(GravityCompat.START)
            Handler(Looper.getMainLooper()).postDelayed({
                mainBinding.tabs.getTabAt(2)!!.select()
            }, 100)
        }

        drawerBinding.recentDr.setOnClickListener {
            mainBinding.drawerLay.closeDrawer(GravityCompat.START)
            Handler(Looper.getMainLooper()).postDelayed({
                mainBinding.tabs.getTabAt(3)!!.select()
            }, 100)
        }

        // Uses the same in-app review flow as the exit dialog's rate button.
        drawerBinding.rateDr.setOnClickListener {
            rateAppPlayStore()
        }

        drawerBinding.privacyPolicy.setOnClickListener {
            mainBinding.drawerLay.closeDrawer(GravityCompat.START)
            // Encoding and then decoding gives back the string resource as written. The second
            // argument of Uri.encode lists characters to leave unencoded.
            val url: String = Uri.encode(getString(R.string.privacy_policy_url), "UTF-8")
            // The constructor takes CATEGORY_BROWSABLE as its action string, and the next line
            // replaces it with ACTION_VIEW, so the intent is a plain view of the policy URL.
            val browserIntent = Intent(Intent.CATEGORY_BROWSABLE, Uri.parse(Uri.decode(url)))
            browserIntent.action = Intent.ACTION_VIEW
            startActivity(browserIntent)
        }

        drawerBinding.exitDr.setOnClickListener {
            mainBinding.drawerLay.closeDrawer(GravityCompat.START)
            showDialog()
        }
    }

    /**
     * Replacing, rather than adding, keeps a single SearchFragment in the container. search() only
     * toggles the container's visibility afterwards.
     */
    private fun setSearchFragment() {
        val searchFragment = SearchFragment()
        val fm = supportFragmentManager
        fm.beginTransaction().replace(R.id.conatiner, searchFragment).commit()
    }

    /**
     * Runs before bannerAds(), whose request comes from GDPR.getAdRequest().
     */
    private fun setGDPR() {
        GDPR.updateConsentStatus(this)
    }

    /**
     * The banner is built in a runnable posted to the container, so it runs after the current
     * layout pass instead of during onCreate.
     */
    private fun bannerAds() {
        adContainerView = findViewById(R.id.ad_view_container)

        adContainerView!!.post { loadBannerAdaptive() }
    }

    /**
     * Also creates the review manager that rateAppPlayStore() and rateAppPlayStoreResult() depend
     * on.
     */
    private fun initInterstitialAds() {
        val appInterstitialAd = AppInterstitialAd.getInstance()
        appInterstitialAd!!.init(this)

        reviewManager = ReviewManagerFactory.create(this)

    }

    /**
     * The configuration must be in place before onStart calls RateThisApp.onCreate and
     * showRateDialogIfNeeded.
     */
    private fun rateDialogInit() {
        val config = RateThisApp.Config(5, 35)
        RateThisApp.init(config)

    }

    /**
     * A TextView's marquee scrolls only while the view is selected, so songName2 is marked
     * selected once here.
     */
    private fun initPlayerView() {
        _playerBinding = mainBinding.playerLayout
        playerBinding.songName2.isSelected = true
        setPlayerRecycleView()
    }

    /**
     * Only the layout manager is set here. parseXML() attaches the adapter once stations arrive.
     */
    private fun setPlayerRecycleView() {
        val layoutManager: LinearLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        playerBinding.recyclerviewStations.layoutManager = layoutManager
    }

    /**
     * The panel and drag view stay hidden until playOnPanel() reveals them on the first station
     * shown.
     */
    private fun mainView() {
        mainBinding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
        mainBinding.dragView.visibility = View.GONE
    }

    private fun initDrawerLayout() {
        _drawerBinding = mainBinding.drawerLayout
    }

    /**
     * Holds the page most recently selected in the pager callback.
     */
    private var fragment: Fragment? = null
    /**
     * Tab titles, index-aligned with mFragmentList.
     */
    private var mFragmentTitleList: MutableList<String> = ArrayList()
    private var mFragmentList: MutableList<Fragment> = ArrayList()
    /**
     * Non-null only while a ".m3u8" recording is set up. The stop button releases it and sets it
     * back to null.
     */
    private var recorder: MediaRecorder? = null

    /**
     * Stations from the XML feed. The next and previous buttons index it through
     * Constant.position, and PlayerAdapter is given this same list.
     */
    private var myList: MutableList<ModelClass> = ArrayList()

    /**
     * Formats the position as mm:ss. For 125000 ms, minutes = 2 and seconds = 125 − 120 = 5,
     * giving "02:05". Minutes are not capped at 59, so 3725000 ms gives "62:05". If the result
     * equals the duration text that setData() wrote, playback is paused. Otherwise timer()
     * schedules the next check, so the loop stops within the second the elapsed time reaches the
     * duration.
     */
    private fun setElapsed(playbackPosition: Long) {
        try {
            @SuppressLint("DefaultLocale") val time = String.format(
                Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(playbackPosition),
                TimeUnit.MILLISECONDS.toSeconds(playbackPosition) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(playbackPosition)
                )
            )
            playerBinding.textstart.text = time
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (playerBinding.textend.text.toString()
                .equals(playerBinding.textstart.text.toString(), ignoreCase = true)
        ) {
            pauseTemp()
        } else {
            timer()
        }
    }

    /**
     * The HTTP call runs on a new thread. Parsing is posted to the main looper because parseXML()
     * sets a RecyclerView adapter. A null stream keeps the "NotConnected" marker, and parsing is
     * skipped.
     */
    private fun getXmlServer() {
        Thread {
            val sh = HttpHandler()
            val stream = sh.callServer(Constant.api_url)
            var response = "NotConnected"
            if (stream != null) {
                response = sh.streamToString(stream)
            }
            Handler(Looper.getMainLooper()).post(Runnable {
                if (response != "NotConnected") {
                    parseXML(response)
                }
            })
        }.start()
    }


    /**
     * The dialog ignores taps outside it. Yes sets isDestroy and calls onDestroy() directly, which
     * stops playback and services and then ends the process. Rate opens the review flow. No only
     * closes the dialog.
     */
    fun showDialog() {
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setCanceledOnTouchOutside(false)

        val bDialogBinding = DialogExitBinding.inflate(LayoutInflater.from(this))
        d.setContentView(bDialogBinding.root)
        d.show()
        bDialogBinding.tvYes.setOnClickListener {
            isDestroy = true
            onDestroy()
            d.dismiss()
        }
        bDialogBinding.rate.setOnClickListener {
            rateAppPlayStore()
            d.dismiss()
        }
        bDialogBinding.tvNo.setOnClickListener { d.dismiss() }
    }

    /**
     * On API 21 and above, asks Play for in-app review info and hands the task to
     * rateAppPlayStoreResult(). Older versions go straight to the store page.
     */
    private fun rateAppPlayStore() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // use API 21
            val request = reviewManager!!.requestReviewFlow()
            request.addOnCompleteListener {
                rateAppPlayStoreResult(
                    it
                )
            }
        } else {
            redirectToPlayStore()
        }
    }

    /**
     * Launches the review UI only when the info request succeeded. A failed request falls back to
     * the store listing.
     */
    private fun rateAppPlayStoreResult(task: Task<*>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result as ReviewInfo
            val flow = reviewManager!!.launchReviewFlow(this, reviewInfo)
            flow.addOnCompleteListener { _ ->
                // Nothing to do once the review flow has finished.
            }
        } else {
            redirectToPlayStore()
        }
    }

    /**
     * Tries the market: scheme first. If no app can handle it, ActivityNotFoundException falls
     * through to the web listing. NO_HISTORY keeps the store out of this task's back stack, and
     * MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task.
     */
    private fun redirectToPlayStore() {
        val goToMarket = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$packageName")
        )
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * Titles and fragments share indices: 0 Home, 1 Recordings, 2 Favourites, 3 Recent. The tab
     * mediator and the drawer's getTabAt calls rely on that order.
     */
    private fun setFragmentData() {
        mFragmentTitleList.clear()
        mFragmentTitleList.add("Home")
        mFragmentTitleList.add("Recordings")
        mFragmentTitleList.add("Favourites")
        mFragmentTitleList.add("Recent")
        mFragmentList.clear()
        mFragmentList.add(HomeFragment())
        mFragmentList.add(RecordingFragment())
        mFragmentList.add(FavouriteFragment())
        // The fourth page is a second FavouriteFragment that differs only by the "recent" argument
        // set to true.
        mFragmentList.add(FavouriteFragment().apply { arguments = Bundle().apply { putBoolean("recent", true) } })
    }

    private fun setupViewpager(viewPager: ViewPager2) {
        val adapter = ViewPagerAdapter(this@MainActivity)
        adapter.setFragment(mFragmentList)
        viewPager.adapter = adapter
        // Every page stays alive, so switching tabs never recreates a fragment (HomeFragment's
        // destruction would release the player).
        viewPager.offscreenPageLimit = mFragmentList.size - 1
        // Tab labels come from mFragmentTitleList at the same position as each page.
        TabLayoutMediator(mainBinding.tabs, viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = mFragmentTitleList.get(position)
        }.attach()
        // On each selection, every page except Home has its onResume() called directly. Home, at
        // position 0, is left untouched.
        mainBinding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                fragment = mFragmentList[position]
                if (fragment == null) {
                } else if (position == 0) {
                } else {
                    fragment!!.onResume()
                }
            }
        })
    }

    /**
     * A full stop used by the notification's stop action. It pauses the player, resets both icons,
     * clears playPause, stops NotificationService and removes all notifications.
     */
    private fun pauseAll() {
        Services.pauseFm()
        playerBinding.playPauseMain.setImageResource(R.drawable.ic_play_arrow)
        playerBinding.playPauseMini.setImageResource(R.drawable.ic_play_arrow)
        Constant.playPause = (false)
        clearNotification()
        val stickyIntent = Intent(this, NotificationService::class.java)
        stickyIntent.action = Constant.ACTION_ENABLE_STICKING
        stopService(stickyIntent)
        clearNotification()
    }

    /**
     * Pauses like pauseAll() but starts NotificationService again instead of stopping it, so the
     * notification remains. setElapsed() uses it when the playback time reaches the duration, and
     * timer() uses it when scheduling throws.
     */
    private fun pauseTemp() {
        Services.pauseFm()
        playerBinding.playPauseMain.setImageResource(R.drawable.ic_play_arrow)
        playerBinding.playPauseMini.setImageResource(R.drawable.ic_play_arrow)
        Constant.playPause = (false)
        val intent = Intent(this, NotificationService::class.java)
        intent.action = Constant.ACTION_ENABLE_STICKING
        startService(intent)
    }

    /**
     * Both volume keys are forwarded to HomeFragment.onKeyDown. Returning true consumes them, so
     * the system's own volume handling for those keys does not run here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                HomeFragment.onKeyDown(keyCode)
                return true
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                HomeFragment.onKeyDown(keyCode)
                return true
            }

            else -> return super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Matches the circular bar to the music stream. With a stream maximum of 15 and a current
     * level of 6, the bar spans 0 to 15 and shows 6. Failures are printed and the bar keeps its
     * layout defaults.
     */
    private fun volumeSet() {
        try {
            audioManager = getSystemService(AUDIO_SERVICE) as AudioManager?
            playerBinding.circularSeekBar.max = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            playerBinding.circularSeekBar.progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Play and pause are blocked while a recording runs. When playing, it pauses with the
     * notification kept, as pauseTemp() does. Otherwise it starts the station in the Constant
     * fields through play().
     */
    private fun handlePlayPause() {

        if (Constant.isRecording) {
            customToast("Stop recording first")
        } else if (Constant.playPause) {
            Services.pauseFm()
            playerBinding.playPauseMain.setImageResource(R.drawable.ic_play_arrow)
            playerBinding.playPauseMini.setImageResource(R.drawable.ic_play_arrow)
            Constant.playPause = (false)
            val intent = Intent(this, NotificationService::class.java)
            intent.action = Constant.ACTION_ENABLE_STICKING
            startService(intent)
        } else {
            play()
        }
    }

    /**
     * Switches the panel to live-radio mode: station controls are shown, the elapsed and duration
     * row is hidden, and old song text is cleared. Artwork is loaded from Constant.imageUrl, and a
     * hidden panel is revealed. The station fields must be set before calling.
     */
    fun setMainData() {
        playerBinding.timingas.visibility = View.GONE
        playerBinding.playerIconLay.visibility = View.VISIBLE
        playerBinding.radioName.text = Constant.station_playing
        playerBinding.radioName2.text = Constant.station_playing
        playerBinding.songName.text = ""
        playerBinding.songName2.text = ""
        setImages()
        playOnPanel()
        getData()
    }

    /**
     * Switches the panel to local-recording mode: the timing row is shown, station controls are
     * hidden, and the launcher icon replaces the artwork. setMetaData("-") takes the hyphen
     * branch, so the song text becomes "-" and an artwork lookup for "-" is sent when streamUrl is
     * not empty.
     */
    fun setRecData() {
        playerBinding.timingas.visibility = View.VISIBLE
        playerBinding.playerIconLay.visibility = View.GONE
        playerBinding.radioName.text = Constant.station_playing
        playerBinding.radioName2.text = Constant.station_playing
        Constant.song_name = ""
        playerBinding.songName.text = Constant.song_name
        playerBinding.songName2.text = Constant.song_name
        Glide.with(this@MainActivity)
            .load(R.mipmap.ic_launcher)
            .into(playerBinding.circularImage)
        Glide.with(this@MainActivity)
            .load(R.mipmap.ic_launcher)
            .into(playerBinding.miniImage)
        // Both branches load the launcher icon. Only the non-".gif" branch applies the blur.
        if (Constant.imageUrl.contains(".gif")) {
            Picasso.get()
                .load(R.mipmap.ic_launcher)
                .into(playerBinding.backImage)
        } else {
            Picasso.get()
                .load(R.mipmap.ic_launcher)
                .transform(BlurTransformation(this, 10, 1))
                .into(playerBinding.backImage)
        }

        playOnPanel()
        getData()
        setMetaData("-")
        sendNotification()
    }


    /**
     * Reads the duration of a local file into textend. setElapsed() compares against that text to
     * detect the end of playback. If the duration is missing, toLong() fails and the text is left
     * unchanged.
     */
    @Throws(IOException::class)
    fun setData(myplay: String?) {
        val uri: Uri = Uri.parse(myplay)
        val path = uri.path
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(path)
        val durationStr =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        Log.d("duration", durationStr + "")
        retriever.release()
        try {
            val duration = durationStr!!.toLong()
            @SuppressLint("DefaultLocale") val hms =
                String.format(
                    Locale.getDefault(),
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(duration)
                    )
                )
            // For a duration of "215000", minutes = 3 and seconds = 215 − 180 = 35, giving
            // "03:35".
            playerBinding.textend.text = hms
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One check is posted per call, 200 ms later. setElapsed() calls timer() again until the times
     * match, which forms the polling loop.
     */
    fun timer() {
        try {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    // If the player is gone when the check fires, no further check is scheduled
                    // and the loop ends.
                    if (Services.exoPlayer != null) {
                        val result = Services.exoPlayer!!.currentPosition
                        setElapsed(result)
                    }
                }
                , 200
            )
        } catch (e: Exception) {
            pauseTemp()
        }
    }

    /**
     * Only a hidden panel is changed. A panel that is already collapsed or expanded keeps its
     * state.
     */
    private fun playOnPanel() {
        if (mainBinding.slidingLayout.panelState == SlidingUpPanelLayout.PanelState.HIDDEN) {
            mainBinding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            mainBinding.dragView.visibility = View.VISIBLE
        }
    }

    /**
     * Both branches save the station as "name|image|url" in Constant.alarm_string, which
     * getIntentData() later splits. They then initialise the player with streamUrl and start the
     * Services and NotificationService services. The branches differ only in the flags: when
     * playPauseRecording is set, it stays set and playPause is cleared; otherwise playPause is set
     * and playPauseRecording is cleared.
     */
    fun play() {
        if (Constant.playPauseRecording) {
            Constant.alarm_string = Constant.station_playing + "|" + Constant.imageUrl + "|" + Constant.streamUrl
            Services.initialize(this, Constant.streamUrl)
            Constant.playPause = (false)
            Constant.playPauseRecording = (true)
            val stickyIntent = Intent(this, Services::class.java)
            stickyIntent.action = Constant.ACTION_ENABLE_STICKING
            startService(stickyIntent)
            sendNotification()
            playerBinding.playPauseMain.setImageResource(R.drawable.ic_pause)
        } else {
            Constant.alarm_string = Constant.station_playing + "|" + Constant.imageUrl + "|" + Constant.streamUrl
            Services.initialize(this, Constant.streamUrl)
            Constant.playPause = (true)
            Constant.playPauseRecording = (false)
            val stickyIntent = Intent(this, Services::class.java)
            stickyIntent.action = Constant.ACTION_ENABLE_STICKING
            startService(stickyIntent)
            sendNotification()
            playerBinding.playPauseMain.setImageResource(R.drawable.ic_pause)
        }
    }

    /**
     * Tears down in order: the banner, both receivers, the player, both services and the
     * notifications. The inner try lets a failed unregister still reach player release. The
     * process is killed only when the exit dialog set isDestroy. super.onDestroy() runs even if a
     * step throws.
     */
    override fun onDestroy() {
        try {
            if (adaptiveBanner != null) {
                adaptiveBanner!!.destroy()
            }

            if (receiverPlayPause != null) {
                try {
                    unregisterReceiver(receiverPlayPause)
                    unregisterReceiver(broadcastReceiver)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (Services.exoPlayer != null) {
                Services.exoPlayer!!.stop()
                Services.exoPlayer!!.release()
            }
            clearNotification()
            val intent = Intent(this, Services::class.java)
            intent.action = Constant.ACTION_DISABLE_STICKING
            stopService(intent)
            val stickyIntent = Intent(this, NotificationService::class.java)
            stickyIntent.action = Constant.ACTION_DISABLE_STICKING
            stopService(stickyIntent)
            Log.d("called", "Destroy")
            clearNotification()
            if (isDestroy) {
                isDestroy = false
                Process.killProcess(Process.myPid())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Cancels the service's notification by id, then every notification this app has posted.
     */
    private fun clearNotification() {
        val notificationManager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NotificationService.NOTIFICATION_ID)
        notificationManager.cancelAll()
    }

    /**
     * Created and registered in setAudioReceiver(). onDestroy unregisters it only when it is
     * non-null.
     */
    private var receiverPlayPause: PlayPause? = null

    /**
     * Actions are matched ignoring case. The play/pause action goes through handlePlayPause(), so
     * the recording guard applies to the notification as well. The stop action runs pauseAll()
     * and, within its own try, repeats the service stop and notification clearing.
     */
    inner class PlayPause : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action.equals(receiverNotyPlayPause, ignoreCase = true)) {
                handlePlayPause()
            } else if (action.equals(
                    Constant.Stop_Not,
                    ignoreCase = true
                )
            ) {
                try {
                    pauseAll()
                    clearNotification()
                    val stickyIntent = Intent(this@MainActivity, NotificationService::class.java)
                    stickyIntent.action = Constant.ACTION_ENABLE_STICKING
                    stopService(stickyIntent)
                    clearNotification()
                } catch (e: Exception) {
                }
            }
        }
    }


    /**
     * Unregistering here pairs with the registration in onStart. The isRegistered check stops a
     * second unregister from throwing.
     */
    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }


    /**
     * Delivered on the main thread because setMetaData() writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RadioMetaData) {
        Log.d("TAG", "onEvent: " + event.radioName)

        setMetaData(event.title)
    }

    /**
     * Nothing happens while streamUrl is empty. URLs with one trailing whitespace character are
     * removed, a "StreamUrl=" marker is dropped, and anything from the first "&" on is cut. For
     * "StreamUrl=Band - Tune&len=3", the title becomes "Band - Tune". Then any hyphen triggers the
     * artwork path, an empty title shows "Unknown...", and any other text is shown as is.
     */
    private fun setMetaData(title: String) {
        var title = title
        if (Constant.streamUrl != "") {
            Log.d("title2", title)
            if (title.contains("http")) {
                title = title.replace("https?://\\S+\\s?".toRegex(), "")
                Log.d("title", title)
                Log.d("metaDataName", "1>> $title")
                if (title.contains("StreamUrl=")) {
                    title = title.replace("StreamUrl=", "")
                    Log.d("title1", title)
                }
                Log.d("metaDataName", "2>> $title")
                if (title.contains("&")) {
                    title = title.split("&".toRegex()).toTypedArray()[0]
                }
                Log.d("metaDataName", "3>> $title")
            } else if (title.contains("StreamUrl=")) {
                title = title.replace("StreamUrl=", "")
                if (title.contains("&")) {
                    title = title.split("&".toRegex()).toTypedArray()[0]
                }
                Log.d("metaDataName", "3>> $title")
            }
            // A title with " - " is treated as "artist - song" and triggers an artwork lookup.
            if (title.contains("-")) {
                if (title.contains("&")) {
                    title = title.split("&".toRegex()).toTypedArray()[0]
                }
                Log.d("metaDataName", "3>> $title")
                try {
                    // With "Band - Tune", the hyphen sits at index 5, so the substring ends at 4
                    // and gives "Band". A leading hyphen makes the end index −1, which
                    // coerceAtLeast raises to 0, giving an empty artist. The artist is only
                    // logged.
                    val artist = title.substring(0, (title.indexOf("-") - 1).coerceAtLeast(0))
                    Constant.song_name = title
                    playerBinding.songName2.text = Constant.song_name
                    playerBinding.songName.text = Constant.song_name
                    albumArtParsingNew(title)
                    Log.d("imageUrl", artist)
                    sendNotification()
                } catch (e: Exception) {
                }
            } else if (title.isEmpty()) {
                Constant.song_name = ("Unknown...")
                playerBinding.songName2.text = Constant.song_name
                playerBinding.songName.text = Constant.song_name
                val imageUrl = "error in fetching data"
                Log.d("imageUrl", imageUrl)
            } else {
                Constant.song_name = title
                playerBinding.songName2.text = Constant.song_name
                playerBinding.songName.text = Constant.song_name
            }
        }
    }

    /**
     * Each call sends another start command to NotificationService. It runs after every title or
     * artwork change, as well as on play.
     */
    private fun sendNotification() {
        val stickyIntent = Intent(this, NotificationService::class.java)
        stickyIntent.action = Constant.ACTION_ENABLE_STICKING
        startService(stickyIntent)
    }

    /**
     * Requests JSON from Constant.lastFm + name + Constant.lastFmSub on a new Volley queue, then
     * reads the "#text" field of element 3 in the artist's "image" array. An empty URL keeps the
     * current artwork. A missing key or index throws JSONException, which is caught, and network
     * errors are ignored.
     */
    fun lastFMPI(name: String) {
        val queue = Volley.newRequestQueue(this)
        queue.add(
            JsonObjectRequest(
                Request.Method.GET,
                Constant.lastFm + name + Constant.lastFmSub,
                null,
                { response ->
                    Log.d("TagChat", response.toString() + "")
                    try {
                        val jsonObject = response.getJSONObject("artist")
                        val images = jsonObject.getJSONArray("image")
                        val image = images.getJSONObject(3)
                        val imageUrl = image.getString("#text")
                        if (!imageUrl.equals("", ignoreCase = true)) {
                            Constant.imageUrl = imageUrl
                            setImages()
                            sendNotification()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                })
            { error -> })
    }

    /**
     * The title is URL-encoded before being put in the query, so "Band - Tune" becomes
     * "Band+-+Tune". Failures to build the queue or request are swallowed, and the artwork stays
     * as it was.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun albumArtParsingNew(songName: String) {
        var songName = songName
        Log.e("RESULT TITLE_NEW_API", "$songName")
        songName = URLEncoder.encode(songName, "UTF-8")
        Log.e("STREAM TITLE", ">>> $songName")
        try {
            // Each call builds and starts its own request queue, backed by a 1 MB disk cache in
            // cacheDir, and stops it once the request has answered.
            val cache: Cache = DiskBasedCache(cacheDir, 1024 * 1024) // 1MB cap
            val network: Network = BasicNetwork(HurlStack())
            val mRequestQueue = RequestQueue(cache, network)
            mRequestQueue.start()

            val url =
                "http://itunes.apple.com/search?media=music&limit=1&term=$songName"

            Log.e("RESULT NEW_API", "$url")
            val stringRequest = StringRequest(
                Request.Method.GET, url, { response ->
                    mRequestQueue.stop()
                    Log.e("RESULT METADATA_IMAGE", "$response")
                    try {
                        val json = JSONObject(response)
                        val resultCount = json.getString("resultCount")
                        Log.e("RESULT COUNT", "$resultCount")
                        // The query asks for one result, so only a count of exactly "1" is used.
                        // getString returns the number as text.
                        if (resultCount.equals("1", ignoreCase = true)) {
                            val results = json.getJSONArray("results")
                            val track = results.getJSONObject(0)
                            val artworkUrl30 = track.getString("artworkUrl30")
                            Log.e("RESULT artworkUrl30", artworkUrl30)
                            // The artwork URL's size segment is rewritten, so a path ending
                            // "30x30bb.jpg" becomes "350x350bb.jpg" before it becomes the shared
                            // image URL.
                            val artworkUrl30N = artworkUrl30.replace("30x30", "350x350")
                            Log.e("RESULT artworkUrl30", artworkUrl30N)
                            Constant.imageUrl = artworkUrl30N

                            setImages()
                            sendNotification()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }) { error ->
                mRequestQueue.stop()
                Log.e("METADATA_IMAGE", "$error")
            }

            mRequestQueue.add(stringRequest)
        } catch (e: Exception) {
        }
    }

    /**
     * The background image is blurred except for ".gif" URLs, which are loaded as is. Glide fills
     * the circular and mini images from the same URL. Any exception is swallowed, so the earlier
     * images stay.
     */
    private fun setImages() {
        try {
            if (Constant.imageUrl.contains(".gif")) {
                Picasso.get()
                    .load(Constant.imageUrl)
                    .into(playerBinding.backImage)
            } else {
                Picasso.get()
                    .load(Constant.imageUrl)
                    .transform(BlurTransformation(this, 10, 1))
                    .into(playerBinding.backImage)
            }

            Glide.with(this@MainActivity)
                .load(Constant.imageUrl)
                .into(playerBinding.circularImage)
            Glide.with(this@MainActivity)
                .load(Constant.imageUrl)
                .into(playerBinding.miniImage)
        } catch (e: Exception) {
        }
    }

    /**
     * Only "visible" and "gone", ignoring case, have any effect. Each also sets fragOpen, which
     * onBackPressed reads to decide between the exit dialog and closing search.
     */
    fun search(visibility: String) {
        if (visibility.equals("visible", ignoreCase = true)) {
            mainBinding.conatiner.visibility = View.VISIBLE
            Constant.fragOpen = ("srch")
        } else if (visibility.equals("gone", ignoreCase = true)) {
            mainBinding.conatiner.visibility = View.GONE
            Constant.fragOpen = ("home")
        }
    }

    /**
     * Uses the window token of the content view. When there is no content view, nothing is hidden.
     */
    fun hideKeyboard(activity: Activity) {
        val view = activity.findViewById<View>(android.R.id.content)
        if (view != null) {
            val imm = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The list is cleared first, so each parse replaces the stations. Every START_TAG named
     * "station", ignoring case, adds a ModelClass built from its name, link and image attributes,
     * in that order. A missing attribute is passed as null. A fresh adapter is attached after each
     * station, so the last one holds the full list. A parse error keeps the stations read before
     * it.
     */
    private fun parseXML(xmlResponse: String) {
        myList.clear()
        try {
            val parserFactory = XmlPullParserFactory.newInstance()
            parserFactory.isNamespaceAware = true
            val parser = parserFactory.newPullParser()
            parser.setInput(StringReader(xmlResponse))
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    val eltName = parser.name
                    val station_name = parser.getAttributeValue(null, "name")
                    val image = parser.getAttributeValue(null, "image")
                    val link = parser.getAttributeValue(null, "link")
                    if (eltName.equals("station", ignoreCase = true)) {
                        myList.add((ModelClass(station_name, link, image)))
                        Log.d("parseXml", "size" + myList.size)
                        val adapter =
                            PlayerAdapter(this@MainActivity, myList)
                        playerBinding.recyclerviewStations.adapter = adapter
                    }
                }
                eventType = parser.next()
            }
        } catch (e: Exception) {
            Log.d("parseXml", "Error in ParseXML()", e)
        }
    }

    /**
     * Sets the heart icon to match whether the given station is stored as a favourite.
     */
    fun checkFavorite(cat: ModelClass?) {
        if (FavoriteSavePreference.getInstance(this)!!.isFavorite(cat)) {
            playerBinding.ivFavourite.setImageResource(R.drawable.ic_favorite_fill)
        } else {
            playerBinding.ivFavourite.setImageResource(R.drawable.ic_favorite_empty)
        }
    }

    /**
     * Works on Constant.model_fav, which callers set to the same station beforehand, and not on
     * its parameter. An entry already present is removed and added again, so the store holds one
     * copy of it. A null model_fav throws at the !!.
     */
    fun addRecent(station: ModelClass?) {
        if (RecentList.getInstance(this)!!.isFavorite(Constant.model_fav!!)) {
            RecentList.getInstance(this)!!.removeFavorite(this, Constant.model_fav)
            RecentList.getInstance(this)!!.addFavorite(this, Constant.model_fav)
        } else {
            RecentList.getInstance(this)!!.addFavorite(this, Constant.model_fav)
        }
    }


    /**
     * Shared between the recording thread, which opens them, and the stop button, which flushes
     * and closes them to end a copy.
     */
    private var inputStream: InputStream? = null
    private var fileOutputStream: FileOutputStream? = null
    /**
     * Storage and microphone permissions that RecordClickListener checks and requests together.
     */
    private var permissions =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
        )


    /**
     * Returns true when either argument is null. Otherwise it returns false at the first
     * permission not granted, for example when RECORD_AUDIO alone is denied.
     */
    fun hasPermissions(context: Context?, permissions: Array<String>?): Boolean {
        if (context != null && permissions != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Shows a short snackbar on the snak view. A null message throws at the !!.
     */
    fun customToast(st: String?) {
        Snackbar.make(mainBinding.snak, st!!, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Registers for metadata events, then lets both rating libraries count this start and show
     * their prompt when their own conditions are met. A failure in the rating code is printed and
     * does not affect the EventBus registration.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)

        try {
            RateThisApp.onCreate(this)
            RateThisApp.showRateDialogIfNeeded(this)

            FiveStarMe.with(this)
                .setInstallDays(7)
                .setLaunchTimes(13)
                .setDebug(false)
                .monitor()

            FiveStarMe.showRateDialogIfMeetsConditions(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Any earlier banner is removed from the container first. The container is hidden when loading
     * fails and shown once an ad loads.
     */
    private fun loadBannerAdaptive() {
        // Create a new ad view.
        adaptiveBanner = AdView(this)
        adaptiveBanner!!.setAdUnitId(getString(R.string.banner_ad_unit_id))
        adContainerView!!.removeAllViews()
        adContainerView!!.addView(adaptiveBanner)
        val adSize = getAdSize()

        // Set the adaptive ad's size
        adaptiveBanner!!.setAdSize(adSize)
        adaptiveBanner!!.loadAd(GDPR.getAdRequest(this))
        adaptiveBanner!!.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                adContainerView!!.visibility = View.GONE
            }

            override fun onAdOpened() {
            }

            override fun onAdLoaded() {
                adContainerView!!.visibility = View.VISIBLE
            }

            override fun onAdClosed() {}
            override fun onAdClicked() {}
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive size. For 1080 px at density
     * 2.75, that is 392.7, truncated to 392.
     */
    private fun getAdSize(): AdSize {
        // Determine the screen width to use for the ad width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        var widthPixels = outMetrics.widthPixels.toFloat()
        var density = outMetrics.density
        if (widthPixels == 0f) {
            widthPixels = outMetrics.widthPixels.toFloat()
            density = outMetrics.density
        }
        val adWidth = (widthPixels / density).toInt()

        // Return adaptive banner
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * The banner is paused with the activity and resumed in onResume, once it exists.
     */
    override fun onPause() {
        if (adaptiveBanner != null) {
            adaptiveBanner!!.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (adaptiveBanner != null) {
            adaptiveBanner!!.resume()
        }
    }

    /**
     * Asks for the permissions with request code 200 when any is missing. Nothing is recorded
     * until the user taps again. With permissions granted, it needs a player that is not idle.
     * ".m3u8" streams record through MediaRecorder whatever the play flag. Other streams record
     * only while playPause is set.
     */
    inner class RecordClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (!hasPermissions(this@MainActivity, permissions)) {
                ActivityCompat.requestPermissions(
                    this@MainActivity,
                    permissions,
                    200
                )
            } else if (Services.exoPlayer != null) {
                if (Services.exoPlayer!!.playbackState != ExoPlayer.STATE_IDLE) {
                    // ".m3u8" streams are recorded through the CAMCORDER audio source into a
                    // 3GP/AMR-NB file named ".3gp". Other streams are copied byte for byte from
                    // the URL.
                    if (Constant.streamUrl.endsWith(".m3u8")) {
                        customToast("Recording started")
                        playerBinding.record.visibility = View.GONE
                        playerBinding.stopRecor.visibility = View.VISIBLE
                        Constant.isRecording = true
                        val folder = File(Constant.DOWNLOAD_PATH)
                        // mkdir creates only the last directory, so the parent of DOWNLOAD_PATH
                        // must already exist.
                        if (!folder.exists()) {
                            folder.mkdir()
                        }
                        // nextInt(1048) + 2048 yields 2048 to 3095, a suffix that makes repeat
                        // names for the same title unlikely.
                        val random = Random().nextInt(1048) + 2048
                        var songTitle = playerBinding.songName.text.toString()
                            .trim { it <= ' ' }.replace(" ", "")
                        // Titles of up to 15 characters are kept whole. Anything longer is cut to
                        // its first 14. With spaces removed, "Band - Tune" becomes "Band-Tune",
                        // giving for example "Band-Tune2500.3gp".
                        if (songTitle.length > 15) {
                            songTitle = songTitle.substring(0, 14)
                        }
                        val store = folder.toString() + "/" + songTitle + random + ".3gp"
                        try {
                            // Android 12 (API 31) and above use the context constructor. Older
                            // versions use the no-argument one.
                            recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                MediaRecorder(this@MainActivity)
                            } else {
                                MediaRecorder()
                            }
                            recorder!!.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                            recorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                            recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                            recorder!!.setOutputFile(store)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Prepare and start are tried even if configuration failed. Their errors
                        // are printed, and the button state already shows recording.
                        try {
                            recorder!!.prepare()
                            recorder!!.start()
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } else if (Constant.playPause) {
                        customToast("Recording started")
                        playerBinding.record.visibility = View.GONE
                        playerBinding.stopRecor.visibility = View.VISIBLE
                        Constant.isRecording = true
                        startRecording()
                    } else if (!Constant.playPause) {
                        customToast("Play Music Track First")
                    }
                } else {
                    Toast.makeText(this@MainActivity, "Radio Not Played!!", Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * Opens a second connection to the stream and copies it to disk on a worker thread. The
         * copy ends when the stream ends, when the stop button clears isRecording, or when a read
         * or write throws, for example after the stop button closes inputStream.
         */
        private fun startRecording() {
            Thread(Runnable {
                // The file written, named in the message and handed to the media scanner
                var store = ""
                try {
                    val folder = File(Constant.DOWNLOAD_PATH)
                    if (!folder.exists()) {
                        folder.mkdir()
                    }
                    // Same naming as the ".m3u8" path, but with an ".mp3" extension.
                    val random = Random().nextInt(1048) + 2048
                    var songTitle = playerBinding.songName.text.toString()
                        .trim { it <= ' ' }.replace(" ", "")
                    if (songTitle.length > 15) {
                        songTitle = songTitle.substring(0, 14)
                    }
                    store = folder.toString() + "/" + songTitle + random + ".mp3"
                    // This is a separate HTTP connection from the player's, so recording downloads
                    // the stream a second time.
                    inputStream = URL(Constant.streamUrl).openStream()
                    Log.d("TAG_occurrence", "url.openStream()")
                    fileOutputStream = FileOutputStream(store)
                    Log.d("TAG_occurrence", "FileOutputStream: $store")
                    // Copies the stream until it ends, stop is tapped, or reading fails, e.g. when
                    // the stream is closed on stop
                    val buffer = ByteArray(256)
                    var bufferLength = 0
                    Log.d("buffer.print", buffer.toString() + "")
                    // isRecording is checked before each read, and read returns −1 at the end of
                    // the stream. Only bufferLength bytes, at most 256, are written per pass.
                    while (Constant.isRecording && inputStream!!.read(buffer).also { bufferLength = it } != -1) {
                        Log.d("TAG_occurrence", "in while$buffer")
                        Log.d("TAG_occurrence", "in while$bufferLength")
                        fileOutputStream!!.write(buffer, 0, bufferLength)
                    }
                } catch (e: Exception) {
                    Log.d("TAG_occurrence", "in catch$e")
                }
                // The stop button may already have closed these streams. Closing them again here
                // has no further effect.
                try {
                    fileOutputStream?.close()
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // The toast and the media-scanner broadcast run on the main looper. The broadcast
                // adds the finished file to the device's media library.
                Handler(Looper.getMainLooper()).post{ Toast.makeText(
                    this@MainActivity,
                    "Done $store",
                    Toast.LENGTH_LONG
                )
                    .show()
                    this@MainActivity.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(File(
                                store
                            )
                            )
                        )
                    )
                }
            }).start()
        }
    }

    /**
     * On the "broadCastName" broadcast, logs the "message" extra and opens the exit dialog. An
     * intent without extras throws at the !!.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            val message = extras!!.getString("message")
            Log.e("newMessage", "$message")
            showDialog()
        }
    }

    companion object {
        /**
         * The action string of the notification's play/pause broadcast, which PlayPause compares
         * against without regard to case. It differs from HomeFragment's action, so that one tap
         * toggles playback once.
         */
        var receiverNotyPlayPause: String = "play_pause_main_reciever"
    }

    private fun getData() {

    }
}
