/*
 * Keeps a list of favorite ModelClass items as one Gson JSON array string inside a private
 * SharedPreferences file. Each change reads the whole list, edits it in memory and writes it back
 * with apply, so adding and removing both go through getFavorites and saveFavorites. Callers share
 * one instance from getInstance.
 */
package com.renbetra.radiomixvalleduparco.clases

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.renbetra.radiomixvalleduparco.model_class.ModelClass
import com.google.gson.Gson

open class FavoriteSavePreference protected constructor(context: Context, private val key: String = FAVORITES) {


    /**
     * Both the preferences file name and the entry key are key, which is "favorite" by default.
     */
    private val mPreferences: SharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE)
    private var editor: SharedPreferences.Editor? = null
    private val context: Context

    init {
        this.context = context


    }

    fun clear() {
        editor = mPreferences.edit()
        editor!!.clear()
        editor!!.apply()

    }

    fun saveFavorites(context: Context?, favorites: List<ModelClass?>) {

        var gson = Gson()
        var json = gson.toJson(favorites)
        editor = mPreferences.edit()
        editor!!.putString(key, json)
        editor!!.apply()
    }

    fun addFavorite(context: Context?, product: ModelClass?) {


        var list = getFavorites(context)
        // getFavorites returns null until something has been saved, so the first add starts a new
        // list.
        if (list == null)
            list = ArrayList()
        list.add(product)
        saveFavorites(context, list)

    }


    fun getFavorites(context: Context?): MutableList<ModelClass?>? {
        if (mPreferences.contains(key)) {
            val json = mPreferences.getString(key, null)
            // Items are rebuilt as new objects, so remove and contains find a match only through
            // ModelClass equality.
            val favoriteItems = Gson().fromJson(json, Array<ModelClass>::class.java)
            val aux = favoriteItems.toMutableList()
            // In the stored order: the one added last comes last.
            return ArrayList<ModelClass?>(aux)
        } else
            return null
    }

    fun removeFavorite(context: Context?, product: ModelClass?) {
        val favorites = getFavorites(context)
        if (favorites != null) {
            favorites.remove(product)
            Log.d("favorite lis", favorites.toString())
            saveFavorites(context, favorites)
        }
    }


    fun isFavorite(product: ModelClass?): Boolean {
        val favorites = getFavorites(context)
        // Returns false when no list has been stored yet.
        return favorites?.contains(product) ?: false
    }

    companion object {

        private var instance: FavoriteSavePreference? = null

        @JvmStatic
        fun getInstance(context: Context?): FavoriteSavePreference {
            // The first call needs a non-null context, because context!! throws on null.
            if (instance == null || instance!!.context == null)
                instance = FavoriteSavePreference(context!!)

            return instance as FavoriteSavePreference
        }

        const val FAVORITES = "favorite"
    }
}
