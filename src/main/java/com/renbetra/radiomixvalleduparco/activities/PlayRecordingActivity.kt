/*
 * Plays audio through the shared Services player and shows its length, elapsed time, volume and
 * stream titles on the embedded player layout. onCreate runs a fixed order: init reads the
 * "filePath" extra and sets the Constant play flags, setData writes the file's duration into the
 * end label, timer starts a 200 ms loop that copies the player position into the start label until
 * both labels match, volumeSet ties the circular bar to STREAM_MUSIC, and play starts Services on
 * Constant.streamUrl. State is shared through Constant fields and Services.exoPlayer, and
 * NotificationService is restarted with ACTION_ENABLE_STICKING after each play-state change. Title
 * events arrive over EventBus only between onStart and onStop.
 */
package com.renbetra.radiomixvalleduparco.activities

import android.content.Intent
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.renbetra.radiomixvalleduparco.R
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.databinding.ActivityPlayRecordingBinding
import com.renbetra.radiomixvalleduparco.databinding.PlayerLayoutBinding
import com.renbetra.radiomixvalleduparco.event.RadioMetaData
import com.renbetra.radiomixvalleduparco.services.NotificationService
import com.renbetra.radiomixvalleduparco.services.Services
import com.renbetra.radiomixvalleduparco.utilities.CircularSeekBar
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.BlurTransformation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import java.util.concurrent.TimeUnit

class PlayRecordingActivity : AppCompatActivity() {
    private var _playerBinding: PlayerLayoutBinding? = null
    /**
     * Throws until initPlayerView has assigned the included layout's binding, so every player view
     * access must come after init().
     */
    private val playerBinding get() = _playerBinding!!
    private var _binding: ActivityPlayRecordingBinding? = null
    private val playRecordingBinding get() = _binding!!
    /**
     * Null until volumeSet runs; the bar listener force-unwraps it.
     */
    private var audioManager: AudioManager? = null
    /**
     * The "filePath" intent extra, or null when the extra is absent.
     */
    private var path: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityPlayRecordingBinding.inflate(layoutInflater)
        setContentView(playRecordingBinding.root)
        init()
        setListener()
        // Must follow init(), which fills path; setListener also needs the player binding that
        // init() assigns.
        setData(path)
        timer()
        volumeSet()
        setRecData()
        play()
    }

    private fun init() {
        initPlayerView()
        path = intent.getStringExtra("filePath")
        Constant.playPauseRecording = true
        Constant.playPause = false
    }

    private fun setListener() {
        playRecordingBinding.back.setOnClickListener {
            onBackPressed()
        }
        // Bar progress is the STREAM_MUSIC volume index itself, so its range is 0 to the device
        // maximum set in volumeSet.
        playerBinding.circularSeekBar.setOnSeekBarChangeListener(object :
            CircularSeekBar.OnCircularSeekBarChangeListener {
            override fun onProgressChanged(
                circularSeekBar: CircularSeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                Log.d("progresschange", "$progress")
                // Flags 0 changes the volume without showing the system volume panel; progress 7
                // sets index 7.
                audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: CircularSeekBar) {}
            override fun onStopTrackingTouch(seekBar: CircularSeekBar) {}
        })

        playerBinding.playPauseMain.setOnClickListener {
            handlePlayPause()
        }
    }

    private fun initPlayerView() {
        _playerBinding = playRecordingBinding.playerLayout
        playerBinding.alarm.visibility = View.GONE
        playerBinding.sleepTimer.visibility = View.GONE
    }

    private fun volumeSet() {
        try {
            audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            // The max is set before the progress so the current volume is not clamped by the bar's
            // old max.
            playerBinding.circularSeekBar.max = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            playerBinding.circularSeekBar.progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setRecData() {
        try {
            playerBinding.timingas.visibility = View.VISIBLE
            playerBinding.playerIconLay.visibility = View.GONE
            playerBinding.radioName.text = Constant.station_playing
            playerBinding.radioName2.text = Constant.station_playing
            // Clears the title so the labels stay blank until a RadioMetaData event supplies one.
            Constant.song_name = ""
            playerBinding.songName.text = Constant.song_name
            playerBinding.songName2.text = Constant.song_name

            Picasso.get().load(R.mipmap.ic_launcher).into(playerBinding.circularImage)
            // Both branches load the launcher icon; the only difference is that a non-".gif"
            // imageUrl gets the blurred background (radius 10, sampling 1).
            if (Constant.imageUrl.contains(".gif")) {
                Picasso.get().load(R.mipmap.ic_launcher).into(playerBinding.backImage)
            } else {
                Picasso.get().load(R.mipmap.ic_launcher).transform(BlurTransformation(this, 10, 1)).into(playerBinding.backImage)
            }
            getData()
            sendNotification()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        // Registered only while visible, so titles that arrive while stopped are not shown.
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread, so setMetaData can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RadioMetaData) {
        setMetaData(event.title)
    }

    /**
     * Runs only when Constant.streamUrl is non-empty; strips links and a "StreamUrl=" prefix,
     * keeps text before the first "&", and shows the rest or "Unknown..." when nothing is left.
     */
    private fun setMetaData(streamTitle: String?) {
        var streamTitle: String? = streamTitle
        if (Constant.streamUrl.isNotEmpty()) {
            // From here on the title is force-unwrapped, so the event must carry a non-null title.
            Log.d("title2", streamTitle!!)
            if (streamTitle.contains("http")) {
                streamTitle = streamTitle.replace("https?://\\S+\\s?".toRegex(), "")
                Log.d("title", streamTitle)
                Log.d("metadatname", "1>> $streamTitle")

                //check if url includes StreamUrl
                if (streamTitle.contains("StreamUrl=")) {
                    streamTitle = streamTitle.replace("StreamUrl=", "")
                    Log.d("title1", streamTitle)
                }
                Log.d("metadatname", "2>> $streamTitle")

                //check if url includes & operator
                if (streamTitle.contains("&")) {
                    // Keeps only the part before the first "&": "A - B&x=1" becomes "A - B".
                    streamTitle = streamTitle.split("&".toRegex()).toTypedArray()[0]
                }
                Log.d("metadatname", "3>> $streamTitle")
            } else if (streamTitle.contains("StreamUrl=")) {
                streamTitle = streamTitle.replace("StreamUrl=", "")

                //check if url includes & operator
                if (streamTitle.contains("&")) {
                    streamTitle = streamTitle.split("&".toRegex()).toTypedArray()[0]
                }
                Log.d("metadatname", "3>> $streamTitle")
            }
            if (streamTitle!!.contains("-")) {
                //check if url includes & operator
                if (streamTitle.contains("&")) {
                    streamTitle = streamTitle.split("&".toRegex()).toTypedArray()[0]
                }
                Log.d("metadatname", "3>> $streamTitle")
                try {
                    val song_artist =
                        streamTitle.substring(0, (streamTitle.indexOf("-") - 1).coerceAtLeast(0))
                    // The labels get the whole title; the artist part is only logged.
                    Constant.song_name = streamTitle
                    playerBinding.songName2.text = Constant.song_name
                    playerBinding.songName.text = Constant.song_name
                    Log.d(
                        "imageurl",
                        song_artist
                    )
                    // Only this branch refreshes the notification after a title change.
                    sendNotification()
                } catch (e: Exception) {
                }
            } else {
                // Reached when the title was empty or held only a link that the regex removed.
                if (streamTitle.isEmpty()) {
                    Constant.song_name = "Unknown..."
                    playerBinding.songName2.text = Constant.song_name
                    playerBinding.songName.text = Constant.song_name
                    Log.d("imageurl", "error in fetching data")
                } else {
                    Constant.song_name = streamTitle
                    playerBinding.songName2.text = Constant.song_name
                    playerBinding.songName.text = Constant.song_name
                }
            }
        }
    }

    private fun setData(path: String?) {
        val uri = Uri.parse(path).path
        val retriever = MediaMetadataRetriever()
        try {
            // Throws when the file can't be read or reports no duration; the end label then stays
            // as it was.
            retriever.setDataSource(uri)
            val duration =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            Log.d("duration", "$duration")
            // 185000 ms gives 3 minutes and 185 - 180 = 5 seconds, so "03:05"; minutes are not
            // capped, so 3725000 ms shows "62:05".
            val timeInMilliseconds = duration!!.toLong()
            val hms = String.format(
                Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)
                )
            )
            playerBinding.textend.text = hms
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            // The retriever is released on every path, success or exception.
            retriever.release()
        }
    }

    /** Runs the polling loop of timer(); onDestroy ends it. */
    private val handler = Handler(Looper.getMainLooper())

    fun timer() {
        try {
            // Reads the player position once, 200 ms from now; setElapsed re-arms this, forming a
            // polling loop.
            handler.postDelayed({
                // When no player exists at that moment, setElapsed is not called, nothing re-arms,
                // and polling stops.
                if (Services.exoPlayer != null) {
                    val currentPosition = Services.exoPlayer!!.currentPosition
                    setElapsed(currentPosition)
                }
            }, 200)
        } catch (e: Exception) {
            pauseTemp()
        }
    }

    /**
     * Uses the same mm:ss format as setData so the two labels can be compared as text.
     */
    private fun setElapsed(timeInMilliseconds: Long) {
        try {
            val hms = String.format(
                Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)
                )
            )
            playerBinding.textstart.text = hms
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // Both labels hold whole seconds, so they match as soon as the position reaches the
        // duration's second, up to a second before the true end; pauseTemp then stops playback and
        // the loop.
        if (playerBinding.textend.text.toString().equals(
                playerBinding.textstart.text.toString(),
                ignoreCase = true
            )
        ) {
            pauseTemp()
        } else {
            // The loop runs for as long as the labels differ, or until the activity goes away.
            timer()
        }
    }

    override fun onDestroy() {
        // A null token removes every pending runnable on this handler.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * The same intent is built inline in pauseTemp and handlePlayPause.
     */
    private fun sendNotification() {
        val notificationService = Intent(this, NotificationService::class.java)
        notificationService.action = Constant.ACTION_ENABLE_STICKING
        startService(notificationService)
    }

    /**
     * Unlike the pause in handlePlayPause, this also clears Constant.playPause.
     */
    private fun pauseTemp() {
        try {
            Services.pauseFm()
            playerBinding.playPauseMain.setImageResource(R.drawable.ic_play_arrow)
            Constant.playPause = false
            Constant.playPauseRecording = false
            val notificationService = Intent(this, NotificationService::class.java)
            notificationService.action = Constant.ACTION_ENABLE_STICKING
            startService(notificationService)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun play() {
        try {
            // Stored as "station|image|stream", joined by "|".
            Constant.alarm_string =
                Constant.station_playing + "|" + Constant.imageUrl + "|" + Constant.streamUrl
            Services.initialize(this, Constant.streamUrl)
            Constant.playPause = false
            Constant.playPauseRecording = true
            // Starts Services itself with the sticking action, then NotificationService through
            // sendNotification.
            val notificationService = Intent(this, Services::class.java)
            notificationService.action = Constant.ACTION_ENABLE_STICKING
            startService(notificationService)
            sendNotification()
            playerBinding.playPauseMain.setImageResource(R.drawable.ic_pause)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Returning true keeps the volume keys from reaching the default handler; the key only
            // moves the bar by one step.
            KeyEvent.KEYCODE_VOLUME_UP -> {
                val vol_up = playerBinding.circularSeekBar.progress
                // Stops at the bar's max, the device's STREAM_MUSIC maximum.
                if (vol_up != playerBinding.circularSeekBar.max) playerBinding.circularSeekBar.progress = vol_up + 1
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                val vol_down = playerBinding.circularSeekBar.progress
                if (vol_down != 0) playerBinding.circularSeekBar.progress = vol_down - 1
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Three cases: while Constant.isRecording only a toast appears and nothing changes; while
     * playPauseRecording is set the player pauses; otherwise play() restarts it.
     */
    private fun handlePlayPause() {
        if (Constant.isRecording) {
            Toast.makeText(this, "Stop recording first", Toast.LENGTH_SHORT).show()
        } else if (Constant.playPauseRecording) {
            Services.pauseFm()
            playerBinding.playPauseMain.setImageResource(R.drawable.ic_play_arrow)
            Constant.playPauseRecording = false
            val notificationService = Intent(this, NotificationService::class.java)
            notificationService.action = Constant.ACTION_ENABLE_STICKING
            startService(notificationService)
        } else {
            play()
        }
    }

    private fun getData() {}
}
