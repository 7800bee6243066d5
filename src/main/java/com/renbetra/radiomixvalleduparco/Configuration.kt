package com.renbetra.radiomixvalleduparco

/**
 * Holds the featured-radio address as a compile-time constant.
 */
object Configuration {
    /** The featured radio: a JSON array of {name, radio_url, image_url}. */
    const val NEWRADIOURL = "http://radiomixvalleduparco.example/featured.json"
}
