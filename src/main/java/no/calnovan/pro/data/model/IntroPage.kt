/*
 * Holds the image URL, title and message of one intro page.
 */
package no.calnovan.pro.data.model

data class IntroPage(val imageUrl: String, val title: String, val message: String)
