package com.cyvivio.app.main.info.activity

import com.cyvivio.common.AccountUtil

/**
 * A special (column) article: the H5 info content page of its column id (strId).
 */
class SpecialInfoContentActivity : HKInfoContentActivity() {

    override fun contentUrl(): String {
        return if (item.strId.isEmpty()) super.contentUrl()
        else AccountUtil.getH5ServerCompleteUrl(this, "/infoContent.html?strId=${item.strId}&id=${item.id}")
    }
}
