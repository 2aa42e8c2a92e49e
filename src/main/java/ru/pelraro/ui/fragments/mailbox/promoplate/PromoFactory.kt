package ru.pelraro.ui.fragments.mailbox.promoplate

import ru.pelraro.config.Configuration
import ru.pelraro.kaspersky.KasperskyInteractor

/**
 * Builds the promo plates the configuration lists.
 */
interface PromoFactory

class PromoFactoryImpl(
    private val kasperskyInteractor: KasperskyInteractor,
    private val promoPlates: List<Configuration.PromoPlate>
) : PromoFactory
