// Stand-in for YYEVA (JitPack only): IEvaFileContainer, the source an EVA animation is read from.
package com.yy.yyeva.file

interface IEvaFileContainer
