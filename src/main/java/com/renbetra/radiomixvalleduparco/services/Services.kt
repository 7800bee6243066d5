/*
 * Runs an Android service that streams one radio station through a shared ExoPlayer and passes on
 * what the stream reports about itself. A caller stores a context and station URL with initialize
 * on the companion, then starts the service with an action intent. The enable action builds a
 * media source for that URL and starts playback; the disable action stops the service. Player
 * callbacks read the station name from metadata tracks and the title from media metadata, and post
 * RadioMetaData events on EventBus, while a PauseMusicEvent on the bus pauses playback. The
 * player, URL and Wi-Fi lock live in the companion, so its static pause, stop and start helpers
 * act on the same player the running service uses.
 */
package com.renbetra.radiomixvalleduparco.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.IBinder
import android.os.PowerManager
import android.util.Log
import android.widget.Toast
import com.renbetra.radiomixvalleduparco.activities.MyApplication
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.event.PauseMusicEvent
import com.renbetra.radiomixvalleduparco.event.RadioMetaData
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.icy.IcyHeaders
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Services : Service(), Player.Listener {
    /**
     * Station name taken from the latest metadata track; it starts as "" and is sent as the second
     * field of each title event.
     */
    private var radioName: String? = ""
    private var title: String? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val action = intent.action
            Log.d("APP", "service action:$action")
            try {
                // The constant is on the left of the comparison, so a null action matches neither
                // branch and only START_STICKY is returned.
                if (Constant.ACTION_ENABLE_STICKING == action) {
                    callRadio()
                } else if (Constant.ACTION_DISABLE_STICKING == action) {
                    stopForeground(true)
                    stopSelf()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // START_STICKY lets the system recreate the service after killing it, and it may then
        // deliver a null intent, which the check above skips.
        return START_STICKY
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pauseEvent(event: PauseMusicEvent) {
        Log.d("Base", "baseEvent: $event")
        // Only playWhenReady is cleared, so the player keeps its media source and start can resume
        // it.
        exoPlayer?.playWhenReady = false
    }

    override fun onBind(intent: Intent): IBinder? {
        // The service is only started, never bound.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // Registration here is paired with unregister in onDestroy and is what lets pauseEvent
            // receive bus events.
            EventBus.getDefault().register(this)
            val bandwidthMeter = DefaultBandwidthMeter.Builder(this).build()
            val videoTrackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
            val trackSelector = DefaultTrackSelector(this,videoTrackSelectionFactory)
            // The allocator trims its memory on reset and hands out 65536-byte segments.
            val loadControl: LoadControl = DefaultLoadControl.Builder().setAllocator(DefaultAllocator(true, 65536)).build()
            // A player left by an earlier instance of this service is released before this one
            // builds its own.
            exoPlayer?.release()
            val audioAttributes: AudioAttributes = AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.CONTENT_TYPE_MUSIC).build()
            // Passing true for audio focus lets the player request focus itself and pause or duck
            // when another app takes it.
            exoPlayer = ExoPlayer.Builder(this).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).setAudioAttributes(
                audioAttributes, true).build()
        } catch (e: NullPointerException) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to play This Station", Toast.LENGTH_SHORT).show()
        }
    }

    private fun callRadio() {
        try {
            // The URL is copied into Constant.STREAMING_URL because onTracksChanged later reads it
            // to choose how to parse metadata.
            Constant.STREAMING_URL = station.toString()
            uri = Uri.parse(station)
            // An empty station string leaves the player untouched and takes no locks.
            if (uri != null && uri.toString() != "") {
                val defaultDataSourceFactory = DefaultDataSource.Factory(applicationContext)
                val hlsDataSourceFactory: DataSource.Factory = DefaultHttpDataSource.Factory()
                val mediaItem = MediaItem.fromUri(uri!!)
                val mainRadioPlay: MediaSource
                val player = exoPlayer!!
                // The contains test alone decides the case, so "…/live.m3u8?token=x" goes to HLS,
                // while a URL without ".m3u8", such as "…/stream.mp3", goes to the progressive
                // source.
                if (Constant.STREAMING_URL!!.contains(".m3u8".lowercase(Locale.ROOT)) || Constant.STREAMING_URL!!.endsWith(
                        ".m3u8".lowercase(
                            Locale.ROOT
                        )
                    )
                ) {
                    mainRadioPlay = HlsMediaSource.Factory(hlsDataSourceFactory).createMediaSource(mediaItem)
                    // The second argument true resets the playback position to the default of the
                    // new source.
                    player.setMediaSource(mainRadioPlay, true)
                } else {
                    mainRadioPlay = ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(mediaItem)
                    player.setMediaSource(mainRadioPlay, true)
                }
                // prepare starts loading; playback begins once it is ready, because playWhenReady
                // is set to true further down.
                player.prepare()
                // This needs initialize to have stored a non-null context; if it has not, the null
                // pointer is caught below and the steps after this line do not run.
                val wm = context!!.applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
                // The lock of the station before is let go; onDestroy lets go of the last one
                wifiLock?.takeIf { it.isHeld }?.release()
                // WIFI_MODE_FULL keeps the Wi-Fi radio active while the screen is off, so the
                // stream keeps loading.
                wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "RadiophonyLock")
                wifiLock!!.acquire()
                val mPowerManager = getSystemService(POWER_SERVICE) as PowerManager
                val mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag")
                // The partial wake lock keeps the CPU running for 10 × 60 × 1000 = 600000 ms and
                // then lets go by itself; no reference to it is kept.
                mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/)
                player.playWhenReady = true
                player.addListener(this)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Any playback error re-prepares the current source, and since playWhenReady stays true,
        // playback resumes once it loads.
        exoPlayer!!.prepare()
    }

    override fun onTracksChanged(tracksInfo: Tracks) {
        // Reads the station name from the metadata track.
        for (trackGroupInfo in tracksInfo.groups) {
            // Only metadata groups are read, and only the first format of each.
            if (trackGroupInfo.type == C.TRACK_TYPE_METADATA) {
                val icyTrackGroup = trackGroupInfo.mediaTrackGroup
                val format = icyTrackGroup.getFormat(0)
                val icyData = format.metadata
                if (icyData != null) {
                    Log.v("TAG_Metadata", "onTracksChanged: IcyHeaders = $icyData")

                    try {
                        // Like callRadio, this reads the URL being played, so an HLS URL with a
                        // query string is read as HLS too.
                        if (Constant.STREAMING_URL.orEmpty().contains(".m3u8".lowercase(Locale.getDefault()))) {
                            // For HLS the first entry is read as an HlsTrackMetadataEntry and its
                            // name is posted at once with an empty second field; a wrong type or
                            // null name is caught below.
                            val name = icyData[0] as HlsTrackMetadataEntry?
                            radioName = name!!.name
                            EventBus.getDefault().post(RadioMetaData(radioName!!, ""))
                        } else {
                            // For other streams the name comes from the ICY headers and is only
                            // stored, going out with the next title event.
                            val radioNm = icyData[0] as IcyHeaders?
                            radioName = radioNm!!.name

                        }
                        Log.d("TAG_RADIO_NAME", radioName!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onMetadata(metadata: Metadata) {
        // Timed metadata is only logged; titles arrive through onMediaMetadataChanged.
        Log.d(MyApplication.tag, "onMetadata: $metadata")
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        Log.d(MyApplication.tag, "onMediaMetadataChanged: " + mediaMetadata.title)
        // Metadata without a title is ignored, so no event is posted for it.
        if (mediaMetadata.title != null) {
            title = mediaMetadata.title.toString()
            // The stream title goes first and the stored station name second; a stream that names
            // no station gives "".
            EventBus.getDefault().post(RadioMetaData(title!!, radioName.orEmpty()))
        }
    }

    override fun onDestroy() {
        try {
            EventBus.getDefault().unregister(this)
            if (exoPlayer != null) {
                // The player is stopped before it is released.
                exoPlayer!!.stop()
                exoPlayer!!.release()
                Log.e("Destroyed", "Called")
            }
            // The Wi-Fi lock is released only if it is still held.
            wifiLock?.takeIf { it.isHeld }?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        /**
         * Public so that other classes can reach the running player.
         */
        var exoPlayer: ExoPlayer? = null
        private var uri: Uri? = null
        private var station: String? = null
        private var context:Context?=null
        private var wifiLock:WifiManager.WifiLock? = null

        @JvmStatic
        fun initialize(context: Context?,station:String?) {
            Companion.context = context
            Companion.station = station
            Log.e("inwhich","")
        }
        fun pause() {
            // Clears playWhenReady only, keeping the loaded source, unlike pauseFm, which stops
            // the player and sends it to the idle state.
            exoPlayer?.playWhenReady = false
        }
        fun pauseFm() {
          try{
              if (exoPlayer != null)
                  exoPlayer?.stop()
          }catch (e:Exception){
              e.printStackTrace()
          }

        }

        fun start() {
            try{
                if (exoPlayer != null)
                    // Resumes after pause or a PauseMusicEvent, and does nothing when no player
                    // exists.
                    exoPlayer?.playWhenReady = true
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }
}
