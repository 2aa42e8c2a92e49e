/*
 * Validator that accepts every interacted ad unconditionally, returning CheckResult.valid.
 */
package ru.pelraro.ads.ui.folder.mytarget

public class NoOpValidator : MyTargetAdValidator {

    public override fun validate(ad: InteractedMyTargetAd): CheckResult {
        return CheckResult.valid
    }
}
