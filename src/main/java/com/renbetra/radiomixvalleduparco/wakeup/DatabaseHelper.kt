/*
 * Keeps alarms in one SQLite table and maps rows to Alarm objects and back. A single shared helper
 * built on the application context serves all callers. Writes go through values, which leaves the
 * id out so that SQLite assigns it. Reads all go through query, which returns rows ordered by
 * their stored time.
 */
package com.renbetra.radiomixvalleduparco.wakeup

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The alarms table.
 */
class DatabaseHelper private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "alarms.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER NOT NULL, label TEXT, days INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    private fun values(alarm: Alarm) = ContentValues().apply {
        put("time", alarm.time)
        put("label", alarm.label)
        put("days", alarm.days)
    }

    /** Saves a new alarm and gives it its id. */
    fun addAlarm(alarm: Alarm): Long {
        // insert returns -1 on failure, which equals Alarm.NO_ID, so a failed save leaves the
        // alarm without an id.
        alarm.id = writableDatabase.insert("alarms", null, values(alarm))
        return alarm.id
    }

    fun updateAlarm(alarm: Alarm): Int =
        writableDatabase.update("alarms", values(alarm), "_id = ?", arrayOf(alarm.id.toString()))

    fun deleteAlarm(alarm: Alarm): Int =
        writableDatabase.delete("alarms", "_id = ?", arrayOf(alarm.id.toString()))

    /**
     * _id is the primary key, so at most one row comes back, and no row gives null.
     */
    fun getAlarm(id: Long): Alarm? = query("_id = ?", arrayOf(id.toString())).firstOrNull()

    fun getAlarms(): List<Alarm> = query(null, null)

    private fun query(selection: String?, args: Array<String>?): List<Alarm> {
        readableDatabase.query("alarms", arrayOf("_id", "time", "label", "days"), selection, args, null, null, "time").use { c ->
            val alarms = ArrayList<Alarm>()
            // Columns are read by position in the projection's order, and a null label becomes an
            // empty string.
            while (c.moveToNext()) alarms.add(Alarm(c.getLong(0), c.getLong(1), c.getString(2).orEmpty(), c.getInt(3)))
            return alarms
        }
    }

    companion object {
        private var instance: DatabaseHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DatabaseHelper? {
            if (instance == null) instance = DatabaseHelper(context)
            return instance
        }
    }
}
