/*
 * Lists the plain files under Constant.DOWNLOAD_PATH, newest first, and opens the tapped one in
 * PlayRecordingActivity. onRefresh rebuilds the list from disk and is called both from onResume
 * and from the swipe gesture. Each call installs a new adapter over a fresh snapshot of the files.
 * A tap writes the file's name and path into Constant before starting the activity with the path
 * as the filePath extra.
 */
package com.renbetra.radiomixvalleduparco.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renbetra.radiomixvalleduparco.R
import com.renbetra.radiomixvalleduparco.activities.PlayRecordingActivity
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.databinding.FragmentHomeFragmentBinding
import com.renbetra.radiomixvalleduparco.databinding.HomeFragmentLayoutBinding
import java.io.File

/**
 * The Recordings page: the files in Constant.DOWNLOAD_PATH, newest first; tapping one plays it in
 * PlayRecordingActivity.
 */
class RecordingFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onCreateView and cleared in onDestroyView. onRefresh returns early while it is null.
     */
    private var binding: FragmentHomeFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentHomeFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.recyclerMain.layoutManager = LinearLayoutManager(requireContext())
        binding.swipeRefresh.setOnRefreshListener(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    override fun onRefresh() {
        val binding = binding ?: return
        // listFiles returns null when the folder does not exist or cannot be read, and orEmpty
        // turns that into an empty list so the no-list view shows. Sorting by lastModified in
        // descending order puts a file changed at time 20 before one changed at time 10.
        val files = File(Constant.DOWNLOAD_PATH).listFiles { file -> file.isFile }
            ?.sortedByDescending { it.lastModified() }.orEmpty()
        binding.recyclerMain.adapter = RecordingAdapter(files)
        binding.noList.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        // Stops the swipe spinner, which otherwise keeps turning after a pull-to-refresh.
        binding.swipeRefresh.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private inner class RecordingAdapter(private val files: List<File>) : RecyclerView.Adapter<RecordingAdapter.Holder>() {
        inner class Holder(val row: HomeFragmentLayoutBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(HomeFragmentLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val file = files[position]
            holder.row.title.text = file.name
            holder.row.image.setImageResource(R.mipmap.ic_launcher)
            /**
             * The shared row layout carries a menu button, and recording rows hide it.
             */
            holder.row.menu.visibility = View.GONE
            holder.itemView.setOnClickListener {
                Constant.station_playing = file.name
                Constant.streamUrl = file.path
                startActivity(Intent(requireContext(), PlayRecordingActivity::class.java).putExtra("filePath", file.path))
            }
        }

        override fun getItemCount() = files.size
    }
}
