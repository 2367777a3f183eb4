// Stand-in for the YYEVA build the app used (not in the published library): ScaleMode.
package com.yy.yyeva.util

enum class ScaleMode
