/*
 * Tests recording end to end: the record button on a player view copies the stream now playing
 * into a file under Constant.DOWNLOAD_PATH, the recordings page lists those files, and
 * PlayRecordingActivity plays one. Recording needs the three permissions and a playing stream
 * first; without either it writes nothing. Services.exoPlayer and Constant.isRecording are shared
 * static state read after each click. host.server serves the stream, so closing it ends every
 * running copy.
 */
package com.renbetra.radiomixvalleduparco

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.activities.PlayRecordingActivity
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.services.Services
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Record the stream, list the recordings and play one. */
@RunWith(RobolectricTestRunner::class)
class RecordTest {
    private val host = Host()
    /**
     * The record button asks for these three permissions together, in this order, and the request
     * is compared as an array.
     */
    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
    )

    @After
    fun tearDown() = host.close()

    /**
     * Every file in the download directory counts as a recording; a missing directory gives an
     * empty list.
     */
    private fun recordings() = File(Constant.DOWNLOAD_PATH).listFiles().orEmpty().toList()

    /** Records a few seconds of the first station through the panel's buttons. */
    private fun record(main: MainActivity): File {
        val panel = Host.panel(main)
        Host.row(Host.homeGrid(main), 0).performClick()
        // Recording is only accepted while the stream is playing, so wait for it.
        host.until { Services.exoPlayer?.isPlaying == true }
        panel.findViewById<View>(R.id.record).performClick()
        host.until { Host.snackbar(main) == "Recording started" }
        assertTrue(Constant.isRecording)
        // waitFor returns the first file once it holds over 20,000 bytes, proof that stream data
        // is really being copied.
        val file = host.waitFor { recordings().firstOrNull()?.takeIf { it.length() > 20_000 } }
        panel.findViewById<View>(R.id.stop_recor).performClick()
        // Stop clears the flag at once and shows the record button again.
        assertFalse(Constant.isRecording)
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.record).visibility)
        return file
    }

    @Test
    fun recordAsksForPermissionsThenCopiesThePlayingStream() {
        val main = host.launchWithStations()
        val record = Host.panel(main).findViewById<View>(R.id.record)
        Host.row(Host.homeGrid(main), 0).performClick()
        host.until { Services.exoPlayer?.isPlaying == true }
        record.performClick()
        // Without a grant the click only requests permission, with request code 200, and writes no
        // file.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(200, request.requestCode)
        assertArrayEquals(permissions, request.requestedPermissions)
        assertTrue(recordings().isEmpty())

        shadowOf(host.app).grantPermissions(*permissions)
        // Paused first: with permissions granted but nothing playing, record only shows a toast.
        Host.panel(main).findViewById<View>(R.id.play_pause_main).performClick()
        record.performClick()
        assertEquals("Radio Not Played!!", ShadowToast.getTextOfLatestToast())
        assertFalse(Constant.isRecording)

        val file = record(main)
        // 300 ms after stop the file may grow by at most 256 bytes, so the copy has stopped
        // writing.
        val size = file.length()
        host.idle(300)
        assertTrue(size >= file.length() - 256)
        // The copy must start with the same four leading bytes the stream sends.
        val head = file.readBytes().copyOf(4)
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte(), 0x64), head)
    }

    @Test
    fun theRecordingsPageListsAFileAndPlaysIt() {
        val main = host.launchWithStations()
        main.findViewById<View>(R.id.record_dr).performClick()
        host.idle(400)
        // Page "f1" is the recordings page; with no files it shows no_list.
        val page = main.supportFragmentManager.findFragmentByTag("f1")!!.requireView()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.no_list).visibility)

        shadowOf(host.app).grantPermissions(*permissions)
        val file = record(main)
        // the device's decoder reads the duration of the 128 kbit/s stream
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, (file.length() / 16).toString())
        // Leaving and coming back refreshes the page, which was read before the file existed.
        main.findViewById<View>(R.id.home_dr).performClick()
        host.idle(400)
        main.findViewById<View>(R.id.record_dr).performClick()
        host.idle(400)
        val list = page.findViewById<RecyclerView>(R.id.recycler_main)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.GONE, page.findViewById<View>(R.id.no_list).visibility)
        Host.row(list, 0).performClick()
        host.idle(100)

        val player = host.current() as PlayRecordingActivity
        assertEquals(file.path, player.intent.getStringExtra("filePath"))
        val total = player.findViewById<TextView>(R.id.textend).text.toString()
        // The end time is minutes and seconds of the duration: 100,000 ms gives 01 and 40, shown
        // as "01:40".
        assertEquals(String.format("%02d:%02d", file.length() / 16 / 60000, file.length() / 16 / 1000 % 60), total)
        assertEquals(file.name, player.findViewById<TextView>(R.id.radio_name).text.toString())
        // The player plays the file itself, matched by the media item's URI path.
        host.until { Services.exoPlayer?.isPlaying == true && Services.exoPlayer!!.currentMediaItem!!.localConfiguration!!.uri.path == file.path }
        // textstart fills once playback progress is reported.
        host.until { player.findViewById<TextView>(R.id.textstart).text.isNotEmpty() }

        player.findViewById<View>(R.id.play_pause_main).performClick()
        assertFalse(Services.exoPlayer!!.isPlaying)
        player.findViewById<View>(R.id.play_pause_main).performClick()
        host.until { Services.exoPlayer!!.isPlaying }

        // left before its end, the recording's player no longer pauses the live station
        player.onBackPressed()
        // Lets the finishing activity's callbacks run before the live station starts.
        host.pump()
        Host.row(Host.homeGrid(main), 1).performClick()
        host.until { Services.exoPlayer!!.isPlaying }
        // Idles past the recording's whole length, when its end would have come, and the live
        // station must still be playing.
        host.idle(file.length() / 16 + 2000)
        assertTrue(Services.exoPlayer!!.isPlaying)
    }

    @Test
    fun anUnreadableRecordingOpensWithoutItsLength() {
        // A text file is written before launch so the recordings page lists it.
        val file = File(Constant.DOWNLOAD_PATH, "broken.mp3").apply { parentFile!!.mkdirs(); writeText("not audio") }
        // the device's decoder can't read it
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(file.path), IllegalArgumentException("unreadable"))
        // A plain launch, with no stations, still lists the file.
        val main = host.launch()
        main.findViewById<View>(R.id.record_dr).performClick()
        host.idle(400)
        val page = main.supportFragmentManager.findFragmentByTag("f1")!!.requireView()
        Host.row(page.findViewById(R.id.recycler_main), 0).performClick()
        host.idle(100)
        val player = host.current() as PlayRecordingActivity
        assertEquals("broken.mp3", player.findViewById<TextView>(R.id.radio_name).text.toString())
        // When the retriever throws, the end time stays empty instead of the activity failing.
        assertEquals("", player.findViewById<TextView>(R.id.textend).text.toString())
    }

    @Test
    fun aRecordingEndsWithTheStreamOrAnEarlyStop() {
        shadowOf(host.app).grantPermissions(*permissions)
        val main = host.launchWithStations()
        // Both player views, the panel and the home page's player_layout, must record and stop.
        val players = listOf(Host.panel(main), Host.homeFragment(main).requireView().findViewById(R.id.player_layout))
        Host.row(Host.homeGrid(main), 0).performClick()
        host.until { Services.exoPlayer?.isPlaying == true }
        // stop tapped before the copy has opened the stream: the copy ends at once
        for (player in players) {
            // Resetting makes the "Done" toast waited for belong to this player.
            ShadowToast.reset()
            player.findViewById<View>(R.id.record).performClick()
            player.findViewById<View>(R.id.stop_recor).performClick()
            host.until { ShadowToast.getTextOfLatestToast()?.startsWith("Done") == true }
        }
        // The early files must still be empty after another 300 ms, so no copy kept writing.
        val early = recordings()
        host.idle(300)
        assertEquals(listOf(0L, 0L), early.map { it.length() })

        // the server ends the stream: each copy ends, names its file and has it scanned
        for (player in players) player.findViewById<View>(R.id.record).performClick()
        // Both copies run at once, and both must pass 20,000 bytes before the stream ends.
        host.until { recordings().count { it.length() > 20_000 } == 2 }
        // Only files made by this second round are checked below.
        val recorded = recordings() - early.toSet()
        host.server.close()
        host.until { recorded.all { ShadowToast.showedToast("Done ${it.path}") } }
        // Each finished file must have been sent to the media scanner, matched by the path in the
        // broadcast's data.
        val scanned = shadowOf(host.app).broadcastIntents.filter { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }.map { it.data!!.path }
        assertTrue(scanned.containsAll(recorded.map { it.path }))
    }
}
