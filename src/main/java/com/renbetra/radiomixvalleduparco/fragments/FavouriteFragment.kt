/*
 * A fragment that shows either the recent stations or the favourite stations in a two-column grid,
 * chosen by the boolean "recent" argument. onAttach stores the host activity. onCreateView
 * inflates the binding, and init sets up the grid and the refresh spinner before checkFav first
 * fills the list. After that, checkFav reloads from storage on every pull-to-refresh and 200 ms
 * after every resume. It swaps in a fresh adapter or shows the empty view.
 */
package com.renbetra.radiomixvalleduparco.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renbetra.radiomixvalleduparco.R
import com.renbetra.radiomixvalleduparco.adapters.FavoriteAdapter
import com.renbetra.radiomixvalleduparco.adapters.RecentAdapter
import com.renbetra.radiomixvalleduparco.clases.FavoriteSavePreference
import com.renbetra.radiomixvalleduparco.clases.RecentList
import com.renbetra.radiomixvalleduparco.databinding.FragmentHomeFragmentBinding
import com.renbetra.radiomixvalleduparco.model_class.ModelClass

class FavouriteFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    private var _binding: FragmentHomeFragmentBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val favouriteBinding get() = _binding!!
    /**
     * Assigned in onAttach and used for the layout manager, the storage lookups and the adapters.
     */
    var fragmentActivity: FragmentActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentHomeFragmentBinding.inflate(inflater, container, false)
        init()
        setFragmentData()
        val root: View = favouriteBinding.root
        return root
    }

    private fun init() {
        favouriteBinding.recyclerMain.layoutManager = GridLayoutManager(fragmentActivity, 2, RecyclerView.VERTICAL, false)
        favouriteBinding.swipeRefresh.setColorSchemeResources(R.color.black, R.color.black, R.color.black)
        favouriteBinding.swipeRefresh.setOnRefreshListener(this)
        // The spinner starts on; checkFav switches it off on every path.
        favouriteBinding.swipeRefresh.isRefreshing = true
        checkFav()
    }



    private fun setFragmentData() {
        // The grid is shown only when the fragment tagged "1" in the parent manager is visible;
        // otherwise visibility stays as the layout defines it.
        val fragment = parentFragmentManager.findFragmentByTag("1")
        if (fragment != null && fragment.isVisible) {
            favouriteBinding.recyclerMain.visibility = View.VISIBLE
            favouriteBinding.includeLayout.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d("resume_called", "resume_called")
        // Reloads on the main thread 200 ms after each resume, so entries changed while the screen
        // was hidden show up.
        Handler(Looper.getMainLooper()).postDelayed({ onRefresh() }, 200)
    }

    override fun onStart() {
        super.onStart()
        Log.d("onStart", "onStart")
    }

    private  fun checkFav() {

        // The same screen lists the recent stations when its arguments say "recent".
        val recent = arguments?.getBoolean("recent") == true
        // The getInstance result is force-unwrapped, so a null instance throws
        // NullPointerException.
        val savePreferences = if (recent) RecentList.getInstance(context)!! else FavoriteSavePreference.getInstance(context)!!
        val stations = savePreferences.getFavorites(fragmentActivity)
        Log.d("checkFav", "called")
        // A null list leaves any old adapter in place and only shows the empty view.
        if (stations == null) {
            favouriteBinding.swipeRefresh.isRefreshing = false;
            favouriteBinding.noList.visibility = View.VISIBLE
        } else if (stations.size == 0) {
            favouriteBinding.recyclerMain.adapter = fragmentActivity?.let { adapter(it, stations, recent) }
            favouriteBinding.noList.visibility = View.VISIBLE
            favouriteBinding.swipeRefresh.isRefreshing = false;
        } else {
            // Any exception while setting the adapter is swallowed, and the final line still stops
            // the spinner.
            try {
                favouriteBinding.noList.visibility = View.GONE
                favouriteBinding.recyclerMain.adapter = fragmentActivity?.let { adapter(it, stations, recent) }
                favouriteBinding.swipeRefresh.isRefreshing = false;
            }
            catch (e: Exception) {
            }
        }
        favouriteBinding.swipeRefresh.isRefreshing = false;
    }

    /**
     * The recent adapter gets a new list with nulls removed, while the favourite adapter gets the
     * original list, nulls included.
     */
    private fun adapter(activity: FragmentActivity, list: MutableList<ModelClass?>, recent: Boolean): RecyclerView.Adapter<*> =
        if (recent) RecentAdapter(activity, list.filterNotNull().toMutableList()) else FavoriteAdapter(activity, list)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a FragmentActivity.
        fragmentActivity = context as FragmentActivity
    }

    /**
     * Runs on a swipe gesture and from the delayed call in onResume.
     */
    override fun onRefresh() {
        checkFav()
    }
}
