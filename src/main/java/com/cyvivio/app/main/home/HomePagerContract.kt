package com.cyvivio.app.main.home

import android.util.Pair
import com.cyvivio.app.main.info.bean.InfoTabItemBean
import com.cyvivio.app.main.info.bean.InfoTitlesBean
import com.cyvivio.app.main.market.feature.entity.DataShow
import com.cyvivio.app.main.market.feature.entity.LcType
import com.cyvivio.app.main.market.feature.entity.LcTypeLives
import com.cyvivio.app.main.market.feature.entity.Living
import com.cyvivio.app.main.market.feature.entity.LivingFlow
import com.cyvivio.app.main.user.bean.GetGiftInfo

/**
 * The legacy home page (HomePagerFragment) as its presenter (HomePagerPresenter) sees it. The
 * answers may arrive on any thread.
 */
interface HomePagerContract {

    /** The hot-video types. */
    fun onUpdateLcTypes(list: MutableList<LcType>, code: Int, message: String?)

    /** The hot videos of one type. */
    fun onUpdateLcTypeLives(list: MutableList<LcTypeLives>, type: Int, code: Int, message: String?)

    /** The text live. */
    fun onUpdateLiving(list: MutableList<Living>, code: Int, message: String?)

    /** The latest warning: its time (yyyy-MM-dd HH:mm:ss) and text ("" when there is none). */
    fun onUpdateRecentlyMessage(pair: Pair<String, String>)

    /** "数据说话": how each service version did over the period time. */
    fun onUpdateDataShowList(list: MutableList<DataShow>, time: String, resultCode: Int, resultMsg: String?)

    /** The tool tabs. */
    fun onUpdateToolTabList(list: List<InfoTitlesBean>, code: Int, message: String?)

    /** The tools of tab indexType. */
    fun onUpdateToolsList(list: List<InfoTabItemBean>, indexType: Int, code: Int, message: String?)

    /** The next live courses (the living flow shows the first). */
    fun onUpdateCourseList(list: MutableList<LivingFlow>, code: Int, message: String?)

    /** What the user was given at sign-in, null when nothing. */
    fun onGettingGift(gift: GetGiftInfo?, code: Int, message: String?)
}
