/*
 * Shows the home screen of the radio player: a two-column grid of stations read from an XML feed,
 * a player panel whose default station comes from a JSON request, and controls for play and pause,
 * volume, sharing, alarm, sleep timer and recording. Playback goes through the static Services
 * player. Its state lives in shared Constant flags (playPause, playPauseRecording, isRecording),
 * which the buttons, the broadcast receiver and onResume all read and write. onCreateView must run
 * init first, because init sets the companion's player binding that every later step reads through
 * playerBinding. Recording either copies the stream's bytes on a worker thread or uses
 * MediaRecorder, chosen by whether the stream URL ends in .m3u8.
 */
package com.renbetra.radiomixvalleduparco.fragments

import android.Manifest
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.renbetra.radiomixvalleduparco.Configuration
import com.renbetra.radiomixvalleduparco.R
import com.renbetra.radiomixvalleduparco.activities.MyApplication
import com.renbetra.radiomixvalleduparco.adapters.HomeAdapter
import com.renbetra.radiomixvalleduparco.ads.AppInterstitialAd
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.constant.HttpHandler
import com.renbetra.radiomixvalleduparco.databinding.FragmentHomePlayBinding
import com.renbetra.radiomixvalleduparco.databinding.PlayerLayoutBinding
import com.renbetra.radiomixvalleduparco.model_class.ModelClass
import com.renbetra.radiomixvalleduparco.services.NotificationService
import com.renbetra.radiomixvalleduparco.services.Services
import com.renbetra.radiomixvalleduparco.sleeptimer.MainActivity
import com.renbetra.radiomixvalleduparco.utilities.CircularSeekBar
import com.renbetra.radiomixvalleduparco.wakeup.MainActivityAlarm
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringReader
import java.net.URL
import java.util.ArrayList
import java.util.Random

import jp.wasabeef.picasso.transformations.BlurTransformation

import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class HomeFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener{
    /**
     * Station list built by parseXML; the same list object is passed to each HomeAdapter, and
     * parseXML clears it before refilling it.
     */
    private var myList: MutableList<ModelClass?> = ArrayList()
    /**
     * Set in volumeSet; the seek bar listener writes the music stream volume through it.
     */
    private lateinit var audioManager: AudioManager
    /**
     * Null until onCreateView inflates it; methods use it with !!, so they may only run while the
     * view exists.
     */
    private var homebinding: FragmentHomePlayBinding?=null
    /**
     * Set in onAttach from the context; init and callGetRadioUrlApi dereference it with !!,
     * relying on onAttach having run before onCreateView.
     */
    private var fragmentActivity: FragmentActivity? = null
    /**
     * Used only for .m3u8 streams: created by RecordClickListener, then stopped, released and set
     * back to null by the stop button.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Both streams belong to the direct recording path: startRecording opens them on its own
     * thread and the stop button closes them from the main thread.
     */
    private var inputStream: InputStream? = null
    private var fileOutputStream: FileOutputStream? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        homebinding = FragmentHomePlayBinding.inflate(inflater, container, false)
        // The order matters: init calls initPlayerView, which sets the player binding that
        // setListener, volumeSet, callGetRadioUrlApi and checkPlayPause all read.
        init()
        setListener()
        volumeSet()
        callGetRadioUrlApi()
        registerReceiver()
        // The shared flags outlive the view, so the icon is matched to them each time the view is
        // built.
        checkPlayPause()
        return homebinding!!.root
    }

    private fun init() {
        initPlayerView()
        // Two columns, scrolling vertically.
        val glm= GridLayoutManager(fragmentActivity!!, 2, RecyclerView.VERTICAL, false)
        homebinding!!.recyclerMain.layoutManager= glm

        // Starts the station download on a background thread; the grid fills later, when parseXML
        // runs on the main thread.
        getXmlServer()
        homebinding!!.swipeRefresh.setOnRefreshListener(this)


        // The interstitial singleton receives the activity here; play and the sleep timer button
        // later call showInterstitialAd on the same instance.
        val appInterstitialAd = AppInterstitialAd.getInstance()!!
        appInterstitialAd.init(activity)

    }

    private fun setListener() {
        val playerBinding = playerBinding

        // Each menu entry forwards to the matching button with callOnClick, so the popup runs the
        // same handler as that button and holds no logic of its own.
        playerBinding.menuPlayer.setOnClickListener {
            val popupMenu = PopupMenu(activity, playerBinding.menuPlayer)
            popupMenu.inflate(R.menu.menumauin)
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.alam -> {
                        playerBinding.alarm.callOnClick()
                    }R.id.sleep -> {
                    playerBinding.sleepTimer.callOnClick()
                }
                    R.id.nextplay -> {
                        playerBinding.nextplay.callOnClick()
                    }R.id.prevplay -> {
                    playerBinding.previusPlay.callOnClick()
                }
                    else -> {}
                }
                // false is returned for every item, including unknown ones, which fall through the
                // empty else.
                false
            }
            popupMenu.show()
        }

        playerBinding.alarm.setOnClickListener {
            startActivity(Intent(activity, MainActivityAlarm::class.java))
        }
        // Stopping picks its path with the same .m3u8 test the record button uses, so the stream
        // URL has to stay the same between start and stop for the matching resources to be
        // released.
        playerBinding.stopRecor.setOnClickListener {
                try {
                    if (!Constant.streamUrl.endsWith(".m3u8")){
                        Constant.isRecording=false
                        playerBinding.record.visibility=View.VISIBLE
                        playerBinding.stopRecor.visibility=View.INVISIBLE
                        // Flushing before the close keeps buffered bytes in the file.
                        fileOutputStream?.flush()
                        Toast.makeText(requireActivity(), "Recording Done", Toast.LENGTH_SHORT).show()
                        // The copy loop in startRecording ends on the cleared isRecording, or when
                        // closing the streams makes its blocking read throw.
                        fileOutputStream?.close()
                        inputStream?.close()
                    }else{
                        // A null recorder means no microphone recording is running, and then
                        // nothing changes, not even the flag.
                        if (recorder!=null)
                        {
                            Constant.isRecording=false
                            playerBinding.record.visibility=View.VISIBLE
                            playerBinding.stopRecor.visibility=View.INVISIBLE
                            // stop, reset and release run in that order; setting recorder to null
                            // afterward lets the null test above tell whether a recording is
                            // active.
                            recorder!!.stop()
                            recorder!!.reset()
                            recorder!!.release()
                            recorder=null
                            Toast.makeText(requireActivity(), "Recording Done", Toast.LENGTH_SHORT).show()

                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
        // The sleep timer screen opens only from the ad's dismissal callback.
        playerBinding.sleepTimer.setOnClickListener {
            val appInterstitialAd = AppInterstitialAd.getInstance()!!
            appInterstitialAd.showInterstitialAd(object :AppInterstitialAd.AdClosedListener{
                override fun onAdDismissedFullScreenContent() {
                    val intent = Intent(activity, MainActivity::class.java)
                    startActivity(intent)
                }
            })

        }
        playerBinding.playPauseMain.setOnClickListener {
            handlePlayPause()
        }

        playerBinding.ivShare.setOnClickListener {
            try {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                share.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
                // trimIndent removes the blank first and last lines around the message text.
                share.putExtra(Intent.EXTRA_TEXT,
                    ("\n                    " + "\nTry This Music application, It's Awesome \n\n" + "https://play.google.com/store/apps/details?id=com.renbetra.radiomixvalleduparco\n                    \n                    ").trimIndent())
                startActivity(Intent.createChooser(share, "Share By"))
            } catch (e: Exception) {
                // A failure to start the chooser is swallowed; the result of toString is
                // discarded.
                e.toString()
            }
        }

        // Progress is used directly as the STREAM_MUSIC volume index. volumeSet sets the bar's max
        // to the stream's maximum, so each step of the bar is one volume step. Flags of 0 change
        // the volume without showing the system volume UI.
        playerBinding.circularSeekBar.setOnSeekBarChangeListener(object :
            CircularSeekBar.OnCircularSeekBarChangeListener {
            override fun onProgressChanged(
                circularSeekBar: CircularSeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                Log.d("progresschange", progress.toString()+"")
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    progress,
                    0)
            }

            override fun onStartTrackingTouch(seekBar: CircularSeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: CircularSeekBar) {
            }

        })

        // RecordClickListener checks permissions and player state before choosing a recording
        // path.
        playerBinding.record.setOnClickListener(RecordClickListener());

    }


    private fun initPlayerView() {
        // The binding is stored in the companion so the static onKeyDown can reach the seek bar;
        // it is replaced each time the view is created.
        playerBinding_ = homebinding!!.playerLayout
        playerBinding.timingas.visibility = View.GONE
        playerBinding.playerIconLay.visibility = View.VISIBLE

    }


    private var receiverPlayPause: PlayPause? = null
    private fun registerReceiver() {
        receiverPlayPause = PlayPause()
        // One receiver instance is registered for both actions, with each new view; onDestroyView
        // unregisters it once, which removes both filters.
        requireActivity().registerReceiver(receiverPlayPause, IntentFilter(receiverNotifyPlayPause))
        requireActivity().registerReceiver(receiverPlayPause, IntentFilter(Constant.Stop_Not))
    }


    private fun checkPlayPause() {
        if (Constant.playPause) {
            playerBinding.playPauseMain.setImageResource(R.drawable.ic_pause)
        } else {
            playerBinding.playPauseMain.setImageResource(R.drawable.ic_play_arrow)
        }
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not a FragmentActivity.
        fragmentActivity = context as FragmentActivity
    }

    /**
     * A swipe reloads the whole station list.
     */
    override fun onRefresh() {
        getXmlServer()
    }

    private fun getXmlServer() {
        // The network call runs off the main thread; every view change is posted back to the main
        // looper.
        Thread {
            try {
                val sh = HttpHandler()
                val stream = sh.callServer(Constant.api_url)
                // "NotConnected" marks a null stream from callServer; a server body equal to that
                // text is treated the same way.
                var response = "NotConnected"
                if (stream != null) {
                    response = sh.streamToString(stream)
                }
                Handler(Looper.getMainLooper()).post {
                    // On a failed call only the refresh spinner is cleared and the old list stays.
                    if (response != "NotConnected") {
                        parseXML(response)
                    } else {
                        homebinding!!.swipeRefresh.isRefreshing = false
                    }
                }
            } catch (e: Exception) {

                e.printStackTrace()
                // Any exception, including one from streamToString, only stops the spinner.
                Handler(Looper.getMainLooper()).post {
                    homebinding!!.swipeRefresh.isRefreshing = false
                }
            }
        }.start()

    }

    private fun parseXML(xmlString: String) {
        // The list is cleared first, so a refresh replaces entries rather than appending to them;
        // the spinner shows until parsing ends.
        myList.clear();
        homebinding!!.swipeRefresh.isRefreshing = true
        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()
            parser.setInput(StringReader(xmlString))

            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                var name: String?
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        name = parser.name
                        // Attributes are read on every start tag but used only for station tags; a
                        // missing attribute gives null, which is passed to ModelClass as it is.
                        val stationName = parser.getAttributeValue(null, "name")
                        val stationImage = parser.getAttributeValue(null, "image")
                        val stationLink = parser.getAttributeValue(null, "link")

                        if (name.equals("station", ignoreCase = true)) {
                            val station = ModelClass(stationName, stationLink, stationImage)
                            myList.add(station)
                            Log.d("parseXml", "size" + myList.size)

                            // A new adapter over the whole list so far is set after each station,
                            // so after three stations the grid has received three adapters, the
                            // last holding all three. Without an attached activity the adapter is
                            // null and the grid is emptied.
                            var albumAdapter: HomeAdapter? = null
                            if (fragmentActivity != null) {
                                albumAdapter = HomeAdapter(fragmentActivity!!, myList)
                            }

                            homebinding!!.recyclerMain.adapter = albumAdapter
                        }
                    }
                }
                eventType = parser.next()

            }


            homebinding!!.swipeRefresh.isRefreshing = false

        } catch (e: Exception) {
            // A malformed document is logged; stations parsed before the error stay in the list,
            // and the last adapter set stays shown.
            Log.d("parseXml", "Error in ParseXML()", e)
        }
        // Reached both on success and after a caught exception, so the spinner stops in either
        // case.
        homebinding!!.swipeRefresh.isRefreshing = false
    }


    /**
     * Starts the current station: stores it for the alarm, hands the stream URL to Services, sets
     * the flags, then starts the player service and the notification service.
     */
    fun playOneRadio() {
        // Three fields joined with "|", e.g. name "Mix", image "a.png" and stream "s.mp3" give
        // "Mix|a.png|s.mp3".
        Constant.alarm_string =
            Constant.station_playing + "|" + Constant.imageUrl + "|" + Constant.streamUrl
        Services.initialize(requireActivity(), Constant.radioStreamUrl)
        Constant.playPauseRecording = false
        Constant.playPause = true
        val intent = Intent(requireActivity(), Services::class.java)
        intent.action = Constant.ACTION_ENABLE_STICKING
        requireActivity().startService(intent)
        sendNotification()

        playerBinding.playPauseMain.setImageResource(R.drawable.ic_pause)
    }
    fun play() {

        // random is an integer from 1 to 50; values 32 to 50, 19 of the 50, show the ad first, and
        // playback starts only after it is dismissed. The ad is skipped when either MyApplication
        // flag is set.
        val random = (Math.random() * 50 + 1).toInt()
        if (!MyApplication.THIS_GOOGLE_ISP && !MyApplication.THIS_EMULATOR && random > 31) {
            val appInterstitialAd = AppInterstitialAd.getInstance()!!
            appInterstitialAd.showInterstitialAd(object :AppInterstitialAd.AdClosedListener{
                override fun onAdDismissedFullScreenContent() {
                    playOneRadio()
                }

            })
        } else playOneRadio()
    }

    /**
     * Starts NotificationService with the same action used for the player service.
     */
    private fun sendNotification() {
        val intent = Intent(requireActivity(), NotificationService::class.java)
        intent.action = Constant.ACTION_ENABLE_STICKING
        requireActivity().startService(intent)
    }

    /**
     * Checks run in order: an active recording blocks the button; after a recording-related pause
     * playback restarts; while playing it pauses and restarts NotificationService with the
     * sticking action; otherwise it plays.
     */
    private fun handlePlayPause() {
        if (Constant.isRecording) {
            Toast.makeText(activity, "Stop recording first", Toast.LENGTH_SHORT).show()
        } else if (Constant.playPauseRecording) {
            Constant.playPauseRecording = false
            play()
        } else if (Constant.playPause) {
            Services.pauseFm()
            playerBinding.playPauseMain.setImageResource(R.drawable.ic_play_arrow)
            Constant.playPause = false
            val intent = Intent(requireActivity(), NotificationService::class.java)
            intent.action = Constant.ACTION_ENABLE_STICKING
            requireActivity().startService(intent)
        } else {
            play()
        }
    }

    /**
     * Full stop: pauses, stops NotificationService, and cancels notifications both before and
     * after stopping it.
     */
    private fun pauseAll() {
        Services.pauseFm()
        playerBinding.playPauseMain.setImageResource(R.drawable.ic_play_arrow)
        Constant.playPause = false
        clearNotification()
        val intent = Intent(requireActivity(), NotificationService::class.java)
        intent.action = Constant.ACTION_ENABLE_STICKING
        requireActivity().stopService(intent)
        clearNotification()
    }

    /**
     * Pauses but keeps NotificationService started.
     */
    private fun pauseTemp() {
        Services.pauseFm()
        playerBinding.playPauseMain.setImageResource(R.drawable.ic_play_arrow)
        Constant.playPause = false
        val intent = Intent(requireActivity(), NotificationService::class.java)
        intent.action = Constant.ACTION_ENABLE_STICKING
        requireActivity().startService(intent)
    }

    /**
     * cancelAll removes every notification this app has posted, not only NOTIFICATION_ID.
     */
    private fun clearNotification() {
        val manager =
            requireActivity().applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(NotificationService.NOTIFICATION_ID)
        manager.cancelAll()
    }

    /**
     * Receives the two actions registered in registerReceiver and calls into this fragment, so it
     * depends on the fragment being attached for requireActivity.
     */
    inner class PlayPause : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Appending "" turns a null action into the text "null", which matches neither action
            // and is ignored. Matching ignores case.
            val action = intent.action.toString() + ""
            if (action.equals(receiverNotifyPlayPause, ignoreCase = true)) {
                handlePlayPause()
            } else if (action.equals(Constant.Stop_Not, ignoreCase = true)) {
                // Errors during the stop, e.g. requireActivity on a detached fragment, are
                // ignored.
                try {
                    pauseAll()
                    clearNotification()
                    val intent = Intent(requireActivity(), NotificationService::class.java)
                    intent.action = Constant.ACTION_ENABLE_STICKING
                    requireActivity().stopService(intent)
                    clearNotification()
                } catch (_: Exception) {
                }
            }
        }
    }



    /** Check Permission Status  */
    fun hasPermissions(context: Context?, permissions: Array<String>?): Boolean {
        // Returns false at the first permission not granted; a null context, a null array or an
        // empty array gives true.
        if (context != null && permissions != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    inner class RecordClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            /** If Permission Denied OR Granted  */
            if (!hasPermissions(requireActivity(), permissions)) {
                // When any permission is missing this only asks for all three with request code
                // 200; recording needs another tap once they are granted.
                ActivityCompat.requestPermissions(requireActivity(), permissions, 200)
            } else {
                /** If Permission Granted  */
                if (Services.exoPlayer != null) {
                    // Recording requires a player that is not idle; with no player at all the tap
                    // does nothing.
                    if (Services.exoPlayer!!.playbackState != Player.STATE_IDLE) {
                            if (Constant.streamUrl.endsWith(".m3u8")) {
                                Toast.makeText(requireActivity(),
                                    "Recording started",
                                    Toast.LENGTH_SHORT).show()
                                playerBinding.record.visibility = View.GONE
                                playerBinding.stopRecor.visibility = View.VISIBLE
                                Constant.isRecording = true
                                var parentDir = File(Constant.DOWNLOAD_PATH)
                                if (!parentDir.exists()) {
                                    parentDir.mkdir();
                                }
                                // The name is the displayed song title with spaces removed; one
                                // longer than 15 characters is cut to 14, so a 16-character name
                                // keeps its first 14 while a 15-character one stays whole.
                                var songName = playerBinding.songName.text.toString().trim { it <= ' ' }
                                    .replace(" ", "")
                                if (songName.length > 15) {
                                    songName = songName.substring(0, 14)
                                }
                                // The .m3u8 branch records through the microphone (CAMCORDER
                                // source) as AMR-NB in a 3GPP container, named ".3gp"; only the
                                // direct-stream branch copies the broadcast bytes.
                                var destFileName =
                                    parentDir.toString() + "/" + songName + (Random().nextInt(2048 - 1000) + 2048) + ".3gp"
                                // The constructor that takes a context is used from Android 12
                                // (API 31, S) on, the older one before that.
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                        recorder = MediaRecorder(
                                            requireActivity()
                                        )
                                    } else {
                                        recorder = MediaRecorder()
                                    };
                                    recorder!!.setAudioSource(
                                        MediaRecorder.AudioSource.CAMCORDER
                                    )
                                    recorder!!.setOutputFormat(
                                        MediaRecorder.OutputFormat.THREE_GPP
                                    )    // setting output format
                                    recorder!!.setAudioEncoder(
                                        MediaRecorder.AudioEncoder.AMR_NB
                                    )     // setting audio encoder
                                    recorder!!.setOutputFile(destFileName)                                //  setting file name and location
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // prepare and start have their own try, so a setup failure above
                                // is logged and prepare is still attempted.
                                try {
                                    recorder!!.prepare();        // setting preparation for MediaRecorder
                                    recorder!!.start();               //  state of recorder started
                                } catch (e: IllegalStateException) {
                                    e.printStackTrace();
                                } catch (e: IOException) {
                                    e.printStackTrace();
                                }

                            } else if (Constant.playPause) {
                                Toast.makeText(requireActivity(),
                                    "Recording started",
                                    Toast.LENGTH_SHORT).show()
                                playerBinding.record.visibility = View.GONE
                                playerBinding.stopRecor.visibility = View.VISIBLE
                                Constant.isRecording = true
                                // The byte copy needs the stream to be playing; the flag and
                                // buttons change before the thread starts, so the copy loop sees
                                // isRecording as true.
                                startRecording()
                            } else if (!Constant.playPause) {
                                Toast.makeText(requireActivity(),
                                    "Play Music Track First",
                                    Toast.LENGTH_SHORT).show()
                            }
                    } else {
                        Toast.makeText(requireActivity(),
                            "Radio Not Played!!",
                            Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        /**
         * Copies the stream's raw bytes to a .mp3 file on a new thread until stopped, then closes
         * both streams and reports the file on the main thread.
         */
        private fun startRecording() {
            Thread {
                // The file written, named in the message and handed to the media scanner
                var destFileName = ""
                try {
                    var dir = File(Constant.DOWNLOAD_PATH)
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    var songName = playerBinding.songName.text.toString().trim { it <= ' ' }
                        .replace(" ", "")
                    if (songName.length > 15) {
                        songName = songName.substring(0, 14)
                    }
                    // The suffix is Random().nextInt(1048) + 2048, from 2048 to 3095, e.g.
                    // "MySong2500.mp3".
                    destFileName =
                        dir.toString() + "/" + songName + (Random().nextInt(2048 - 1000) + 2048) + ".mp3"
                    inputStream = URL(Constant.streamUrl).openStream()
                    fileOutputStream = FileOutputStream(destFileName)
                    // Leaves when the stream ends (a read of -1), when stop clears isRecording, or
                    // through an exception, e.g. when the stop button closes the streams
                    val buffer = ByteArray(256)
                    Log.d("buffer.print", buffer.toString() + "")
                    var bytesRead = 0
                    // Each pass reads up to 256 bytes and writes only the bytesRead of them.
                    while (Constant.isRecording && inputStream!!.read(buffer).also { bytesRead = it } != -1) {
                        fileOutputStream!!.write(buffer, 0, bytesRead)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    // Runs after any exit from the loop, so the close is attempted however the
                    // copy ended.
                    fileOutputStream?.close()
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // The toast names the recorded file, and the scan indexes it.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(requireActivity(),
                        "Done $destFileName",
                        Toast.LENGTH_LONG).show()
                    requireActivity().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(File(destFileName))))
                }
            }.start()
        }

    }


    /**
     * Sets the seek bar range to the device's music volume range and its position to the current
     * volume.
     */
    private fun volumeSet() {
        try {
            audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            playerBinding.circularSeekBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            playerBinding.circularSeekBar.progress= audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (e: java.lang.Exception) {
            e.printStackTrace();
        }
    }



    /**
     * Reads the default station from a JSON array; each object overwrites the Constant fields, so
     * with two objects the second one's name, URLs and image are kept.
     */
    private fun callGetRadioUrlApi() {
        val queue= Volley.newRequestQueue(fragmentActivity!!)
        val stringRequest = JsonArrayRequest(
            Configuration.NEWRADIOURL,
            { response ->
                for (i in 0 until response.length()) {
                    try {
                        val jsonObject = response.get(i) as JSONObject
                        Log.d("newRadioUrl", "onResponse: $jsonObject")
                        Constant.station_playing = jsonObject.getString("name")
                        Constant.streamUrl = jsonObject.getString("radio_url")
                        Constant.imageUrl = jsonObject.getString("image_url")
                        // streamUrl and radioStreamUrl get the same value; playOneRadio plays
                        // radioStreamUrl, while recording reads streamUrl.
                        Constant.radioStreamUrl = jsonObject.getString("radio_url")
                        playerBinding.radioName.text = Constant.station_playing
                        // A GIF is loaded without blur; other images get BlurTransformation with
                        // radius 10 and sampling 1.
                        if (Constant.imageUrl.contains(".gif")) {
                            Picasso.get().load(Constant.imageUrl).into(playerBinding.backImage)
                        } else {
                            Picasso.get().load(Constant.imageUrl)
                                .transform(BlurTransformation(fragmentActivity!!, 10, 1))
                                .into(playerBinding.backImage)
                        }
                        if (fragmentActivity != null)
                            Glide.with(fragmentActivity!!).load(Constant.imageUrl).into(playerBinding.circularImage)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }) { }
        // The error listener above is empty, so a failed request leaves the previous station
        // values in place.
        queue.add(stringRequest)
    }



    override fun onResume() {
        super.onResume()
        // Only the play icon is restored here; the pause icon is set by checkPlayPause and
        // playOneRadio.
        if (!Constant.playPause) {
            playerBinding.playPauseMain.setImageResource(R.drawable.ic_play_arrow)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering once removes both filters; clearing the field keeps a later call from
        // unregistering again.
        receiverPlayPause?.let { requireActivity().unregisterReceiver(it) }
        receiverPlayPause = null
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // onDestroyView has already unregistered the receiver. The shared player is released
            // with this fragment, so playback does not outlive the home screen.
            if (Services.exoPlayer != null) {
                Services.exoPlayer!!.stop()
                Services.exoPlayer!!.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the pause icon while not recording and the play icon while recording.
     */
    private fun playPauseButton() {
        if (!Constant.isRecording) {
            playerBinding.playPauseMain.setImageResource(R.drawable.ic_pause)
        } else {
            playerBinding.playPauseMain.setImageResource(R.drawable.ic_play_arrow)
        }
    }

    companion object {
        /**
         * Action string to which the PlayPause receiver answers by toggling playback.
         */
        var receiverNotifyPlayPause = "play_play_reciever"

        /**
         * RecordClickListener requests all three together.
         */
        private var permissions: Array<String> = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        )

        private var playerBinding_: PlayerLayoutBinding? = null
        /**
         * Throws if read before initPlayerView has set the binding.
         */
        private val playerBinding: PlayerLayoutBinding
            get() = playerBinding_!!

        /**
         * Steps the seek bar by one for the volume keys, keeping it between 0 and its max; other
         * key codes are ignored.
         */
        fun onKeyDown(keyCode: Int) {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    val i: Int = playerBinding.circularSeekBar.progress
                    // The upper bound is the seek bar's max, which volumeSet reads from the
                    // device's STREAM_MUSIC maximum.
                    if (i!= playerBinding.circularSeekBar.max) playerBinding.circularSeekBar.progress=(i+1);
                    return
                }
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    val j: Int = playerBinding.circularSeekBar.progress
                    // Stops at 0.
                    if (j!= 0)playerBinding.circularSeekBar.progress=(j-1)
                    return
                }
            }
        }
    }

   }
