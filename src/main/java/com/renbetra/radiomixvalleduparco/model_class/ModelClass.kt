/*
 * Holds one station's name, stream link and image, compared by name and link only.
 */
package com.renbetra.radiomixvalleduparco.model_class

import java.util.Objects

class ModelClass(var station_name: String, var station_url: String, var station_image: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelClass) return false
        // The image is ignored, matching hashCode's fields.
        return station_name == other.station_name && station_url == other.station_url
    }

    override fun hashCode(): Int {
        return Objects.hash(station_name, station_url)
    }
}
