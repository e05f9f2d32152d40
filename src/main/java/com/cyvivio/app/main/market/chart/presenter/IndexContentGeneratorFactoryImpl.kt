package com.cyvivio.app.main.market.chart.presenter

import com.fx.provider.IndexContentGeneratorFactory

/**
 * The app's text generator factory handed to the indicator engine; the app's indexes generate no
 * texts of their own.
 */
class IndexContentGeneratorFactoryImpl : IndexContentGeneratorFactory
