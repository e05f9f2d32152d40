package com.cyvivio.app.main.web.bean

//H5/android简易股票结构体
data class WebSimpleStock(
    var market: String? = null,
    var code: String? = null,
    var name: String? = null
)
