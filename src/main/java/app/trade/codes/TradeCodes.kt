/*
 * Top-level string codes, reachable from Java through the TradeCodes class.
 */
@file:JvmName("TradeCodes")

package app.trade.codes

val startCode = "S"
val endCode = "E"
val tokenCode = "T"
