/*
 * Rejects an ad as "no media" when it has neither an image URL nor video, and accepts anything
 * else.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import ru.pelraro.ads.ui.folder.mytarget.CheckResult
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdValidator

internal class MyTargetMultifomatAdValidator: MyTargetAdValidator {
    override fun validate(ad: InteractedMyTargetAd): CheckResult {
        return when {
            // Both parts must hold to fail, so an ad with no image URL but with video still gets
            // CheckResult.valid.
            ad.imageUrl.isNullOrEmpty() && !ad.hasVideo() -> CheckResult(false, "no media")
            else -> CheckResult.valid
        }
    }
}
