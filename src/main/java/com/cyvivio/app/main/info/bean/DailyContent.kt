package com.cyvivio.app.main.info.bean

import com.google.gson.annotations.SerializedName

/**
 * 资讯附带的文件：ext 为扩展名（如 ".pdf"），url 为相对于内容服务器的文件地址。
 */
data class DailyContent(
    @SerializedName("ext")
    val ext: String? = null,
    @SerializedName("url")
    val url: String? = null,
)
