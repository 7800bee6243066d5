/*
 * Shows a list of radio stations in a RecyclerView, one row layout per entry, and lets the user
 * play a station or change its favorite status. Tapping a row copies that station's name, image,
 * stream URL, position and model into the shared Constant fields. It then asks the hosting
 * MainActivity to refresh its display, play, record the station as recent and recheck its favorite
 * state, in that order. The row's menu button opens a popup chosen by the station's state in
 * FavoriteSavePreference, and removing a favorite also drops the row from this adapter's list.
 */
package com.renbetra.radiomixvalleduparco.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

/**
 * The activity passed in must be a MainActivity, since the click handlers cast the context to it;
 * rbList is kept as the same list object the caller supplied.
 */
class FavoriteAdapter(
    fragmentActivity: FragmentActivity,
    private var rbList: MutableList<ModelClass?>
) : RecyclerView.Adapter<FavoriteAdapter.MyViewHolder>() {

    private var context: Context = fragmentActivity


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.home_fragment_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val binding = holder.binding
        // Entries are read through absoluteAdapterPosition rather than the position argument, and
        // each entry must be non-null or the !! access throws.
        binding.title.text = rbList[holder.absoluteAdapterPosition]!!.station_name

        Glide.with(context).load(rbList[holder.absoluteAdapterPosition]!!.station_image)
            .into(binding.image)
        holder.itemView.setOnClickListener {

            // All Constant fields are assigned before any MainActivity call below, so those calls
            // run with this station already recorded there.
            Constant.station_playing = rbList[holder.absoluteAdapterPosition]!!.station_name
            Constant.imageUrl = rbList[holder.absoluteAdapterPosition]!!.station_image
            Constant.streamUrl = rbList[holder.absoluteAdapterPosition]!!.station_url
            Constant.position = holder.absoluteAdapterPosition
            Constant.model_fav = rbList[holder.absoluteAdapterPosition]
            (context as MainActivity).setMainData()
            (context as MainActivity).play()
            (context as MainActivity).addRecent(rbList[holder.absoluteAdapterPosition])
            (context as MainActivity).checkFavorite(rbList[holder.absoluteAdapterPosition])


        }
        binding.menu.setOnClickListener {
            val pp =
                FavoriteSavePreference.getInstance(context)

            // The menu resource follows the station's current state: menuadap2 when it is already
            // a favorite, menuadap otherwise.
            val menu: PopupMenu =
                if (pp!!.isFavorite(rbList[holder.absoluteAdapterPosition])) {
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

                        // The favorite state is read again when the item is chosen rather than
                        // reusing the check that picked the menu.
                        if (pref!!.isFavorite(rbList[holder.absoluteAdapterPosition])) {
                            FavoriteSavePreference.getInstance(context)!!
                                .removeFavorite(context, rbList[holder.absoluteAdapterPosition])
                            (context as MainActivity).customToast("Removed from favorite")

                            // Removal also deletes the entry from rbList before the adapter is
                            // told to redraw; the add branch leaves rbList unchanged.
                            rbList.removeAt(holder.absoluteAdapterPosition)
                            notifyItemChanged(holder.absoluteAdapterPosition)
                            notifyDataSetChanged()
                            notifyDataSetChanged()

                        } else {

                            FavoriteSavePreference.getInstance(context)!!
                                .addFavorite(context, rbList[holder.absoluteAdapterPosition])
                            (context as MainActivity).customToast("Added to favorites")

                        }
                    }

                    R.id.play -> {
                        // Play reuses the row's click listener, so it runs the same Constant
                        // updates and MainActivity calls as tapping the row.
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
        return rbList.size
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: HomeFragmentLayoutBinding

        init {
            binding = HomeFragmentLayoutBinding.bind(itemView)

        }
    }


}
