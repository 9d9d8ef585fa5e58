package com.zenvivex.laligatv.telemetry

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * Indica la localización de la vista que se muestra.
 * @param level1 Primer nivel del elemento origen de esta pantalla.
 * @param level2 Segundo nivel del elemento origen de esta pantalla.
 * @param level3 Tercer nivel del elemento origen de esta pantalla.
 * @param level4 Cuarto nivel del elemento origen de esta pantalla.
 */
data class AnalyticsHierarchy(
    val level1: String = "",
    val level2: String = "",
    val level3: String = "",
    val level4: String = ""
) : Parcelable {

    /**
     * Empty levels are left out of the bundle, but "screenName" is always written, and it is ""
     * when every level is empty.
     */
    fun toBundle(bundle: Bundle): Bundle {
        if (level1.isNotEmpty()) {
            bundle.putString("hierarchy1", level1)
        }

        if (level2.isNotEmpty()) {
            bundle.putString("hierarchy2", level2)
        }

        if (level3.isNotEmpty()) {
            bundle.putString("hierarchy3", level3)
        }

        if (level4.isNotEmpty()) {
            bundle.putString("hierarchy4", level4)
        }

        bundle.putString("screenName", getScreenName())


        return bundle
    }

    /**
     * Joins the non-empty levels in order with "_" between them, e.g. ("Perfil", "Login",
     * "RegistrarDispositivo") gives "Perfil_Login_RegistrarDispositivo".
     */
    fun getScreenName(): String {
        val builder = StringBuilder()
        if (level1.isNotEmpty()) {
            builder.append(level1)
        }

        if (level2.isNotEmpty()) {
            builder.append("_$level2")
        }

        if (level3.isNotEmpty()) {
            builder.append("_$level3")
        }

        if (level4.isNotEmpty()) {
            builder.append("_$level4")

        }
        return builder.toString()
    }

    companion object CREATOR : Parcelable.Creator<AnalyticsHierarchy> {
        /**
         * Reads the four strings in the order writeToParcel writes them; a null string read here
         * throws at the !! check.
         */
        override fun createFromParcel(parcel: Parcel): AnalyticsHierarchy {
            return AnalyticsHierarchy(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AnalyticsHierarchy?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The write order must stay the same as the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(level1)
        parcel.writeString(level2)
        parcel.writeString(level3)
        parcel.writeString(level4)
    }

    override fun describeContents(): Int {
        return 0
    }
}
