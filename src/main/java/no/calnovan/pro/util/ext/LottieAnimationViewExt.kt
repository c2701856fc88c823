/*
 * Restarts a Lottie view on a new raw animation, looping unless loop is false.
 */
package no.calnovan.pro.util.ext

import com.airbnb.lottie.LottieAnimationView

fun LottieAnimationView.play(rawRes: Int, loop: Boolean = true) {
    cancelAnimation()
    repeatCount = if (loop) -1 else 0
    setAnimation(rawRes)
    playAnimation()
}
