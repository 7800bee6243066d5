/*
 * Global mutable fields that screens and the service share in process memory instead of passing
 * values, plus fixed URLs and intent action names. RecordingFragment writes station_playing and
 * streamUrl before it opens a recording. NotificationService reads station_playing, song_name and
 * playPause when it builds its notification.
 */
package com.renbetra.radiomixvalleduparco.constant

import android.os.Environment
import com.renbetra.radiomixvalleduparco.model_class.ModelClass

/**
 * The player's shared state and the app's fixed URLs and action names.
 */
object Constant {
    var streamUrl = ""
    var imageUrl = ""
    var station_playing = ""
    var song_name = ""
    var radioStreamUrl = ""
    var alarm_string = ""
    var fragOpen = "home"
    var STREAMING_URL: String? = null
    var model_fav: ModelClass? = null
    var position = 0
    var count = 0
    var playPause = false
    var playPauseRecording = false
    var isRecording = false

    var api_url = "http://radiomixvalleduparco.example/stations.xml"
    /**
     * lastFm ends at the artist parameter and lastFmSub begins the next one, so any text placed
     * between them becomes the artist.
     */
    var lastFm = "http://ws.audioscrobbler.com/2.0/?method=artist.getinfo&artist="
    var lastFmSub = "&format=json"

    /** Recordings go into a folder of the device's public Music folder. */
    val DOWNLOAD_PATH: String
        get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).path + "/RadioMixValledupar"

    const val ACTION_ENABLE_STICKING = "com.renbetra.radiomixvalleduparco.ENABLE_STICKING"
    const val ACTION_DISABLE_STICKING = "com.renbetra.radiomixvalleduparco.DISABLE_STICKING"
    const val Stop_Not = "com.renbetra.radiomixvalleduparco.STOP_NOTIFICATION"
}
