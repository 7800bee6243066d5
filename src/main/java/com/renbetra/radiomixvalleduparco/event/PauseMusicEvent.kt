/*
 * Declares an empty class with no fields or members, so instances carry no data.
 */
package com.renbetra.radiomixvalleduparco.event

class PauseMusicEvent
