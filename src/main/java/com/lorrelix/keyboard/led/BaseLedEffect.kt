/*
 * Each effect class only stores the EffectInfo it is built with. The subclasses add no behaviour,
 * only a distinct type.
 */
package com.lorrelix.keyboard.led

import com.lorrelix.softkeyboard.skin.EffectInfo

abstract class BaseLedEffect(val info: EffectInfo)

class LinearLedEffect(info: EffectInfo) : BaseLedEffect(info)

class SweepLedEffect(info: EffectInfo) : BaseLedEffect(info)

class RadialLedEffect(info: EffectInfo) : BaseLedEffect(info)

class RippleLedEffect(info: EffectInfo) : BaseLedEffect(info)

class RipplePointLedEffect(info: EffectInfo) : BaseLedEffect(info)
