package com.renbetra.radiomixvalleduparco.wakeup

import android.os.Parcel
import android.os.Parcelable

/**
 * A wake-up alarm: its time in milliseconds (only the hour and minute count), a label and the
 * days it repeats on, 1 (Monday) to 7 (Sunday); no day means it rings once.
 */
class Alarm(
    var id: Long = NO_ID,
    var time: Long = System.currentTimeMillis(),
    var label: String = "",
    var days: Int = 0
) : Parcelable {

    /**
     * Bit n of days is day n, so days 1 to 7 use bits 1 to 7 and bit 0 stays clear; Monday and
     * Wednesday give 2 + 8 = 10.
     */
    fun getDay(day: Int): Boolean = days and (1 shl day) != 0

    fun setDay(day: Int, isSet: Boolean) {
        days = if (isSet) days or (1 shl day) else days and (1 shl day).inv()
    }

    fun repeats(): Boolean = days != 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(time)
        dest.writeString(label)
        dest.writeInt(days)
    }

    override fun describeContents() = 0

    companion object {
        const val NO_ID = -1L

        @JvmField
        val CREATOR = object : Parcelable.Creator<Alarm> {
            // Reads the fields in the order writeToParcel writes them: id, time, label, days. A
            // null label comes back as "".
            override fun createFromParcel(source: Parcel) =
                Alarm(source.readLong(), source.readLong(), source.readString().orEmpty(), source.readInt())

            override fun newArray(size: Int) = arrayOfNulls<Alarm>(size)
        }
    }
}
