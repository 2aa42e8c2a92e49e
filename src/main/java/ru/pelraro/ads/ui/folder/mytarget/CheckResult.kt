package ru.pelraro.ads.ui.folder.mytarget

/**
 * Result of my.target's ad checking.
 *
 * @property isValid shows if ad is valid
 * @property notValidReason shows reason why ad is not valid
 */
data class CheckResult(val isValid: Boolean, val notValidReason: String = "") {
    companion object {

        @JvmStatic
        val valid: CheckResult = CheckResult(true)
    }
}
