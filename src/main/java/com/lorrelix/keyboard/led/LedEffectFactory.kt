/*
 * Turns an effect description into one of five LED effect objects, chosen by its numeric type.
 */
package com.lorrelix.keyboard.led

import com.lorrelix.softkeyboard.skin.EffectInfo

/**直线流动*/
const val LED_TYPE_LINEAR = 1
/**扫光*/
const val LED_TYPE_SWEEP = 2
/**中心发散*/
const val LED_TYPE_RADIAL = 3
/**涟漪*/
const val LED_TYPE_RIPPLE = 4
/**单涟漪*/
const val LED_TYPE_RIPPLE_POINT = 5

/**
 * An unknown type returns null, so callers must allow for no effect.
 */
fun createLedEffect(info: EffectInfo): BaseLedEffect? {
    return when (info.type) {
        LED_TYPE_LINEAR -> LinearLedEffect(info)
        LED_TYPE_SWEEP -> SweepLedEffect(info)
        LED_TYPE_RADIAL -> RadialLedEffect(info)
        LED_TYPE_RIPPLE -> RippleLedEffect(info)
        LED_TYPE_RIPPLE_POINT -> RipplePointLedEffect(info)
        else -> null
    }
}
