package com.cyvivio.app.main.market.chart.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the market-environment screen and its chart: heightOffset is how much (px, negative
 * to shrink) the chart area changes when the index area below it grows or shrinks.
 */
class MarketEnvironmentViewModel : ViewModel() {
    val heightOffset = MutableLiveData<Int>()

    fun updateHeightOffset(offset: Int) {
        heightOffset.postValue(offset)
    }
}
