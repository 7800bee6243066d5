/*
 * Shows a list of radio stations as rows, filling each row's title and loading its image with
 * Glide. Tapping a row copies the station into the shared Constant fields and then calls
 * MainActivity to set its data, play, add the station to the recents and check its favorite state,
 * in that order. Each row's menu offers play, which reuses the row tap, a favorite toggle, and
 * removal from the recents. A removal from either store also deletes the item from this adapter's
 * list.
 */
package com.renbetra.radiomixvalleduparco.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.renbetra.radiomixvalleduparco.R
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.clases.FavoriteSavePreference
import com.renbetra.radiomixvalleduparco.clases.RecentList
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.databinding.HomeFragmentLayoutBinding
import com.renbetra.radiomixvalleduparco.model_class.ModelClass
import com.bumptech.glide.Glide

class RecentAdapter constructor(
    fragmentActivity: FragmentActivity,
    rbRList: MutableList<ModelClass>
) : RecyclerView.Adapter<RecentAdapter.MyViewHolder>() {

    /**
     * This is the caller's own list object, not a copy, so removals made here also show in the
     * caller's list.
     */
    private val myList :MutableList<ModelClass> =rbRList
    /**
     * Click handlers cast this to MainActivity, so the adapter must be built with a MainActivity
     * or any tap throws ClassCastException.
     */
    private val context: Context = fragmentActivity

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding =  HomeFragmentLayoutBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.home_fragment_layout, parent, false))
    }

    /**
     * Listeners are set anew on each bind. They read the item through
     * holder.absoluteAdapterPosition when the click happens, not when the row is bound.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) = with(holder) {
        binding.title.setText(myList[holder.absoluteAdapterPosition].station_name)
        Glide.with(context)
            .load(myList[holder.absoluteAdapterPosition].station_image)
            .into(binding.image)

        itemView.setOnClickListener { view ->
            Log.d("TAG", "onBindViewHolder: $view")
            // These shared fields are filled before the MainActivity calls below, and play() is
            // called only after setMainData().
            Constant.station_playing = myList[holder.absoluteAdapterPosition].station_name
            Constant.imageUrl = myList[holder.absoluteAdapterPosition].station_image
            Constant.streamUrl = myList[holder.absoluteAdapterPosition].station_url

            // Inside with(holder) this is the holder's own absoluteAdapterPosition, the same index
            // used to read the list.
            Constant.position = absoluteAdapterPosition
            Constant.model_fav = myList[holder.absoluteAdapterPosition]

            (context as MainActivity).setMainData()
            (context as MainActivity).play()
            (context as MainActivity).addRecent(myList[holder.absoluteAdapterPosition])
            (context as MainActivity).checkFavorite(myList[holder.absoluteAdapterPosition])
        }

        binding.menu.setOnClickListener {view->
            Log.d("TAG", "onBindViewHolder: $view")

            // The menu follows the current favorite state: recentmenuadap2 for a station already
            // saved as a favorite, recentmenuadap for any other.
            val popup = if (FavoriteSavePreference.getInstance(context)!!.isFavorite(myList[holder.absoluteAdapterPosition])) {
                PopupMenu(context, binding.menu).apply {
                    inflate(R.menu.recentmenuadap2)
                }
            }else{
                PopupMenu(context, binding.menu).apply {
                    inflate(R.menu.recentmenuadap)
                }
            }

            popup.setOnMenuItemClickListener { item: MenuItem ->
                when(item.itemId){
                    R.id.play->{
                        // Runs the row's own click listener, so Play goes through exactly the same
                        // steps as tapping the row.
                        itemView.callOnClick()
                    }
                    R.id.add_fav->{
                        // Read before the removal below moves the rows and their positions.
                        val station = myList[holder.absoluteAdapterPosition]
                        val wasFavorite = FavoriteSavePreference.getInstance(context)!!.isFavorite(station)
                        if (wasFavorite) {
                            FavoriteSavePreference.getInstance(context)!!
                                .removeFavorite(context, station)
                            (context as MainActivity).customToast("Removed from favorite")

                            // The index is the position this row was bound at. After the removal,
                            // getItemCount reports one fewer row for the redraw.
                            myList.removeAt(position)
                            notifyItemChanged(position)
                            notifyDataSetChanged()
                            notifyDataSetChanged()
                        }else {
                            FavoriteSavePreference.getInstance(context)!!
                                .addFavorite(context, station)
                            (context as MainActivity).customToast("Added to favorites")
                        }

                        // A station taken out of the favorites, whose row went above, leaves the
                        // recent list too; an added one stays. The rows were redrawn above.
                        if (wasFavorite && RecentList.getInstance(context)!!.isFavorite(station)){
                            RecentList.getInstance(context)!!
                                .removeFavorite(context, station)
                            (context as MainActivity).customToast("Removed from Recent")
                        }
                    }
                    R.id.rem_rec->{
                        // If the station is not in RecentList, this entry does nothing.
                        if (RecentList.getInstance(context)!!.isFavorite(myList[holder.absoluteAdapterPosition])!!){
                            RecentList.getInstance(context)!!
                                .removeFavorite(context, myList[holder.absoluteAdapterPosition])
                            (context as MainActivity).customToast("Removed from Recent")

                            myList.removeAt(position)
                            notifyItemChanged(position)
                            notifyDataSetChanged()
                            notifyDataSetChanged()
                        }
                    }

                }
                // Returning false tells PopupMenu that this listener did not consume the click.
                false
            }
            popup.show()
        }

    }

    override fun getItemCount(): Int {
        return myList.size
    }

}
