/*
 * Adds video completion, pause and play callbacks to the ad loading events.
 */
package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.ui.AdLoadingListener

interface AdLoadingWithVideoListener : AdLoadingListener {
    fun onVideoCompleted()
    fun onVideoPause()
    fun onVideoPlay()
}
