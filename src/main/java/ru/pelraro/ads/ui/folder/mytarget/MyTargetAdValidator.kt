package ru.pelraro.ads.ui.folder.mytarget

/**
 * Checks My.target's ad from [InteractedMyTargetAd].
 */
interface MyTargetAdValidator {

    /**
     * Performs checks.
     *
     * @param ad ad to check
     * @return check result
     */
    fun validate(ad: InteractedMyTargetAd): CheckResult
}
