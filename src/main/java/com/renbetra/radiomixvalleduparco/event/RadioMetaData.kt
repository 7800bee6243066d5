/*
 * Pairs a title with a radio name as two read-only string properties.
 */
package com.renbetra.radiomixvalleduparco.event

class RadioMetaData(val title: String, val radioName: String)
