// Stand-in for YYEVA (JitPack only): ScaleType, how an EVA animation fits its view.
package com.yy.yyeva.util

enum class ScaleType { FIT_XY, FIT_CENTER, CENTER_CROP }
