package com.renbetra.radiomixvalleduparco.clases

import android.content.Context

/**
 * The stations played, kept like the favourites but under a preferences key of their own.
 */
class RecentList private constructor(context: Context) : FavoriteSavePreference(context, RECENT) {

    companion object {
        private var instance: RecentList? = null

        @JvmStatic
        fun getInstance(context: Context?): RecentList? {
            // Built once, from the first caller's context; later contexts are ignored, and a null
            // one on the first call throws.
            if (instance == null) instance = RecentList(context!!)
            return instance
        }

        const val RECENT = "recent"
    }
}
