/*
 * Mutable holder pairing a block flag and a timestamp with an optional Job and IBlockRecord.
 */
package com.pelsavio.trendvpn.core

import com.pelsavio.trendvpn.IBlockRecord
import kotlinx.coroutines.Job

data class BlockInfo(var isBlock: Int, val time: Long, var job: Job? = null, var blockRecord: IBlockRecord? = null)
