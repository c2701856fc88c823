/*
 * Loads a drawable resource id or a URL string into the receiver ImageView through Coil's shared
 * image loader, with a fade-in.
 */
package no.calnovan.pro.util.ext

import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest

fun ImageView.withCrossfade(resId: Int){
    val loader = Coil.imageLoader(context)
    val builder = ImageRequest.Builder(context)
        .data(resId)
        .target(this)
    builder.crossfade(true)
    val request = builder.build()
    // The request runs asynchronously, so this returns before the image is shown.
    loader.enqueue(request)
}

fun ImageView.withCrossfade(url: String){
    val loader = Coil.imageLoader(context)
    val builder = ImageRequest.Builder(context)
        .data(url)
        .target(this)
    builder.crossfade(true)
    val request = builder.build()
    loader.enqueue(request)
}
