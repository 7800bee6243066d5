/*
 * Shows a list of radio stations as RecyclerView rows, each with a name and an image loaded
 * through Glide, and starts playback when a row is tapped. A tap copies the station's fields into
 * the shared Constant object, then asks the hosting MainActivity to refresh its display, play,
 * record the station as recent and check its favorite state, so the context passed in must be a
 * MainActivity. Each row's overflow menu offers play and a favorite toggle backed by
 * FavoriteSavePreference. The filter narrows myList by station name, while listMain keeps the full
 * list for later searches.
 */
package com.renbetra.radiomixvalleduparco.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.renbetra.radiomixvalleduparco.R
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.clases.FavoriteSavePreference
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.databinding.PlayerFragmentLayoutBinding
import com.renbetra.radiomixvalleduparco.model_class.ModelClass
import com.bumptech.glide.Glide
import java.util.Locale

class PlayerAdapter(fragmentActivity: FragmentActivity,rbPList: List<ModelClass?>): RecyclerView.Adapter<PlayerAdapter.MyViewHolder>() {
    /**
     * myList is what the rows show and is replaced by each filter result; listMain stays the
     * unfiltered source that every search starts from.
     */
    var myList=rbPList
    var listMain=rbPList
    var count=1
    var context: Context = fragmentActivity

    inner class MyViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val binding=PlayerFragmentLayoutBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.player_fragment_layout,parent,false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Every item must be non-null, or the !! throws here and in the listeners below.
        holder.binding.title.text=myList[holder.absoluteAdapterPosition]!!.station_name
        Glide. with(context)
            .load(myList[holder.absoluteAdapterPosition]!!.station_image)
            .into(holder.binding.image)

        // Inside the listeners absoluteAdapterPosition is read at click time, so a click acts on
        // the row's current position rather than the one it was bound at.
        holder.itemView.setOnClickListener {
            if (count == Constant.count) {

            // Writes the station's name, image, stream URL, position and model into Constant
            // before any MainActivity call, so those calls run with this station already in place.
            Constant.station_playing = myList[holder.absoluteAdapterPosition]!!.station_name
            Constant.imageUrl = myList[holder.absoluteAdapterPosition]!!.station_image
            Constant.streamUrl = myList[holder.absoluteAdapterPosition]!!.station_url
            Constant.position = holder.absoluteAdapterPosition
                Constant.model_fav=myList[holder.absoluteAdapterPosition]

                (context as MainActivity).setMainData()
                (context as MainActivity).play()
                (context as MainActivity).addRecent(myList[holder.absoluteAdapterPosition])
                (context as MainActivity).checkFavorite(myList[holder.absoluteAdapterPosition])

            } else {
                // Makes the same assignments and MainActivity calls as the other branch, so a tap
                // has the same effect whatever count holds.
                Constant.station_playing = myList[holder.absoluteAdapterPosition]!!.station_name
                Constant.imageUrl = myList[holder.absoluteAdapterPosition]!!.station_image
                Constant.streamUrl = myList[holder.absoluteAdapterPosition]!!.station_url
                Constant.position = holder.absoluteAdapterPosition
                Constant.model_fav=myList[holder.absoluteAdapterPosition]

                (context as MainActivity).setMainData()
                (context as MainActivity).play()
                (context as MainActivity).addRecent(myList[holder.absoluteAdapterPosition])
                (context as MainActivity).checkFavorite(myList[holder.absoluteAdapterPosition])
            }
        }
        holder.binding.menu.setOnClickListener{
            //creating a popup menu

            val popup: PopupMenu
            // The menu resource depends on whether this station is already stored as a favorite:
            // menuadap2 for favorites, menuadap otherwise.
            if (FavoriteSavePreference.getInstance(context)!!
                    .isFavorite(myList[holder.absoluteAdapterPosition])) {
                //creating a popup menu
                popup = PopupMenu(context, holder.binding.menu)
                //inflating menu from xml resource
                popup.inflate(R.menu.menuadap2)
            } else {
                popup = PopupMenu(context, holder.binding.menu)
                //inflating menu from xml resource
                popup.inflate(R.menu.menuadap)
            }
            //adding click listener
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // Play reuses the row's own click listener, so it follows exactly the path of
                    // a row tap.
                    R.id.play -> holder.itemView.callOnClick()
                    // The favorite state is read again at click time rather than taken from when
                    // the menu opened, so the toggle acts on the current stored state.
                    R.id.add_fav -> if (FavoriteSavePreference.getInstance(context)!!
                            .isFavorite(myList[holder.absoluteAdapterPosition])
                    ) {
                        FavoriteSavePreference.getInstance(context)!!
                            .removeFavorite(
                                context,
                                myList[holder.absoluteAdapterPosition]
                            )
                        (context as MainActivity).customToast("Removed from favorite")
                    } else {
                        (context as MainActivity).customToast("Added to favorites")
                        FavoriteSavePreference.getInstance(context)!!
                            .addFavorite(context,
                                myList[holder.absoluteAdapterPosition]
                            ) }
                }
                // Returning false reports the menu item as not consumed by this listener.
                false
            }
            //displaying the popup
            popup.show()
        }
    }

    override fun getItemCount(): Int {
        // The count follows myList, so it shrinks after a narrowing filter.
        return myList.size
    }
    /**
     * Each read of filter builds a new Filter object, and every one of them reads and replaces
     * this adapter's lists.
     */
    val filter: Filter
        get() = object : Filter() {
            // Runs on a Filter worker thread. An empty query returns listMain itself; otherwise
            // both sides are lowercased with the default locale before contains, so the query
            // "Mix" keeps a station named "Radio Mix".
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                var filteredResults: List<ModelClass?> ?=null
                val searchString = charSequence.toString()
                filteredResults = if (searchString.isEmpty()) {
                    listMain
                } else {
                    // case-insensitive match on the station name
                    val results: MutableList<ModelClass?> = ArrayList()
                    for (item in listMain) {
                        // Every item in listMain must be non-null for this comparison.
                        if (item!!.station_name.toLowerCase(Locale.getDefault()).contains(searchString.toLowerCase(Locale.getDefault()))) {
                            results.add(item)
                        }
                    }
                    results
                }
                // myList is left to publishResults on the main thread, which swaps the data and
                // calls notifyDataSetChanged together.
                val filterResults = FilterResults()
                filterResults.values = filteredResults
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Runs on the main thread. Swapping myList and then calling notifyDataSetChanged
                // redraws every row from the new list.
                myList = filterResults.values as ArrayList<ModelClass?>
                notifyDataSetChanged()
            }
        }
}
