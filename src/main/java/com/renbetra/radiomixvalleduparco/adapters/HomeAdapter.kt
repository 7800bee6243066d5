/*
 * Shows radio stations in a RecyclerView and lets the user narrow them by a case-insensitive name
 * search. myList is the list currently displayed and bound, while listMain is the full set the
 * search scans; both start as the constructor's list. A row tap writes the station into the shared
 * Constant fields and then calls MainActivity to refresh, play, record it as recent and recheck
 * its favorite state. The popup menu toggles the station in FavoriteSavePreference without
 * changing either list. Reading filter yields a Filter whose results replace myList and trigger a
 * full redraw.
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
import com.renbetra.radiomixvalleduparco.databinding.HomeFragmentLayoutBinding
import com.renbetra.radiomixvalleduparco.model_class.ModelClass
import com.bumptech.glide.Glide
import java.util.Locale

class HomeAdapter(fragmentActivity: FragmentActivity, rbHList: MutableList<ModelClass?>) :
    RecyclerView.Adapter<HomeAdapter.MyViewHolder>() {

    var context: Context = fragmentActivity
    /**
     * Tap counter compared with the shared Constant.count on each row tap.
     */
    var count = 1
    /**
     * getItemCount and onBindViewHolder read myList; publishResults later points it at a different
     * list, while listMain keeps the constructor's list for searching.
     */
    var myList = rbHList
    var listMain = rbHList


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.home_fragment_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val binding = holder.binding
        // Rows are looked up by absoluteAdapterPosition in myList, so after filtering a position
        // refers to the filtered list, not listMain; a null entry throws on the !! access.
        binding.title.text = myList.get(holder.absoluteAdapterPosition)!!.station_name

        Glide.with(context).load(myList.get(holder.absoluteAdapterPosition)!!.station_image)
            .into(binding.image)
        holder.itemView.setOnClickListener {

            // A match resets count to 1 and any other value increments it. Example: with
            // Constant.count at 3, taps move count from 1 to 2 to 3, and the third tap finds a
            // match and resets it to 1.
            if (count == Constant.count) {
                Constant.station_playing = myList.get(holder.absoluteAdapterPosition)!!.station_name
                Constant.imageUrl = myList.get(holder.absoluteAdapterPosition)!!.station_image
                Constant.streamUrl = myList.get(holder.absoluteAdapterPosition)!!.station_url
                // The stored position is the index within myList, which can differ from the index
                // in listMain while a search is active.
                Constant.position = holder.absoluteAdapterPosition
                Constant.model_fav = myList.get(holder.absoluteAdapterPosition)
                (context as MainActivity).setMainData()
                (context as MainActivity).play()
                (context as MainActivity).addRecent(myList.get(holder.absoluteAdapterPosition))
                (context as MainActivity).checkFavorite(myList.get(holder.absoluteAdapterPosition))

                count = 1

            } else {
                Constant.station_playing = myList.get(holder.absoluteAdapterPosition)!!.station_name
                Constant.imageUrl = myList.get(holder.absoluteAdapterPosition)!!.station_image
                Constant.streamUrl = myList.get(holder.absoluteAdapterPosition)!!.station_url
                Constant.position = holder.absoluteAdapterPosition
                Constant.model_fav = myList.get(holder.absoluteAdapterPosition)
                (context as MainActivity).setMainData()
                (context as MainActivity).play()
                (context as MainActivity).addRecent(myList.get(holder.absoluteAdapterPosition))
                (context as MainActivity).checkFavorite(myList.get(holder.absoluteAdapterPosition))
                count++

            }


        }
        binding.menu.setOnClickListener {
            val pp =
                FavoriteSavePreference.getInstance(context)

            // The menu resource follows the current favorite state: menuadap2 for a saved
            // favorite, menuadap otherwise.
            val menu: PopupMenu =
                if (pp!!.isFavorite(myList.get(holder.absoluteAdapterPosition))) {
                    PopupMenu(context, binding.menu).apply {

                        inflate(R.menu.menuadap2)
                    }

                } else {

                    PopupMenu(context, binding.menu).apply {

                        inflate(R.menu.menuadap)

                    }
                }
            menu.setOnMenuItemClickListener { option ->
                when (option.itemId) {
                    R.id.add_fav -> {

                        val pref =
                            FavoriteSavePreference.getInstance(context)

                        // The state is read again at selection time; either branch leaves myList
                        // untouched, so the row stays visible after it is removed from favorites.
                        if (pref!!.isFavorite(myList.get(holder.absoluteAdapterPosition))) {
                            FavoriteSavePreference.getInstance(context)!!
                                .removeFavorite(context, myList.get(holder.absoluteAdapterPosition))
                            (context as MainActivity).customToast("Removed from favorite")

                        } else {
                            (context as MainActivity).customToast("Added to favorites")
                            FavoriteSavePreference.getInstance(context)!!
                                .addFavorite(context, myList.get(holder.absoluteAdapterPosition))

                        }
                    }

                    R.id.play -> {
                        // Play reuses the row's click listener, including its count update, so it
                        // behaves like a tap on the row.
                        holder.itemView.callOnClick()

                    }
                }
                // Returning false tells PopupMenu the click was not consumed.
                false
            }
            menu.show()
        }


    }

    override fun getItemCount(): Int {
        return myList.size

    }

    /**
     * Each read of this property builds a new Filter object; none is cached.
     */
    val filter: Filter
        get() = object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val term = charSequence.toString()
                // performFiltering runs on a worker thread, so it leaves myList to publishResults
                // on the main thread; an empty term restores the full list.
                val filtered = if (term.isEmpty()) listMain else {
                    val arrayList: ArrayList<ModelClass?> = ArrayList<ModelClass?>()
                    for (modelClass in listMain) {

                        // The match is a substring test with both sides lowercased under
                        // Locale.ROOT. Example: the term "MIX" becomes "mix" and matches a station
                        // named "Radio Mix", whose lowercase form contains "mix". A null entry in
                        // listMain throws here.
                        if (modelClass!!.station_name.lowercase(Locale.ROOT)
                                .contains(term.lowercase(Locale.ROOT))
                        ) {
                            arrayList.add(modelClass)
                        }
                    }
                    arrayList
                }
                // The chosen list travels to publishResults through FilterResults.values.
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // Points myList at the search result, which is listMain itself for an empty term,
                // then notifyDataSetChanged re-binds every visible row from it.
                myList = filterResults.values as ArrayList<ModelClass?>
                notifyDataSetChanged()
            }
        }


    /**
     * The binding is created once per holder, so each bind reaches title, image and menu without
     * looking up views again.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: HomeFragmentLayoutBinding

        init {
            binding = HomeFragmentLayoutBinding.bind(itemView)


        }
    }


}
