/*
 * The JvmName lets Java code read this top-level PERIOD constant as CardReportTimerKt.PERIOD.
 */
@file:JvmName("CardReportTimerKt")

package com.pelvonia.amino.star.utils

const val PERIOD = 30
