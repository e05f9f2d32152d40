/*
 * Shows a fixed pair of category tabs and one page of videos fetched over HTTP, both exposed as
 * LiveData. requestTypeList posts the hard-coded tabs at once, then fetches in viewModelScope, so
 * the pending request is cancelled when the ViewModel is cleared.
 */
package com.cyvivio.app.main.market.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivio.app.main.market.feature.entity.LivingTitle
import com.cyvivio.common.remote.InfoApi
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import com.cyvivio.common.remote.entity.LiveBean
import com.cyvivio.util.ServerManager
import kotlinx.coroutines.launch

class BvpVideoViewModel : ViewModel() {

    val videoTypeList = MutableLiveData<MutableList<LivingTitle?>>()
    val videoList = MutableLiveData<MutableList<LiveBean?>?>()

    fun requestTypeList(teacherId: Int, ucId: Int) {
        val list = mutableListOf<LivingTitle?>()
        list.add(LivingTitle().apply {
            name = "股市风向标"
            id = TYPE_MARKET_SIGNPOST
        })
        list.add(LivingTitle().apply {
            name = "掘金两点半"
            id = TYPE_GOLD_MINER
        })
        // Posted before the network call, so the tabs appear even when the fetch fails.
        videoTypeList.postValue(list)
        viewModelScope.launch {
            try {
                // Always asks for page 1 for the given teacherId and ucId; the tab ids play no
                // part in this request.
                val result = api.getVideoPageList(1, teacherId = teacherId, ucId = ucId)
                if (result.isSuccess()){
                    val data = result.data
                    // A null list in the response posts null, which videoList's nullable type
                    // allows; an unsuccessful result posts an empty list instead.
                    videoList.postValue(data.list?.toMutableList<LiveBean?>())
                }else{
                    videoList.postValue(mutableListOf())
                }
            } catch (e: Exception) {
                // On an exception videoList is not updated, so observers get nothing for this
                // call.
                e.printStackTrace()
            }
        }
    }

    fun requestVideoList(videoTypeId: Int) {
    }

    companion object {
        const val TYPE_MARKET_SIGNPOST = 0//股市风向标
        const val TYPE_GOLD_MINER = 120//掘金两点半
    }

    private val infoApi = InfoApi.create()
    private val api: UserAuthService = UserAuthService(UserAuthApi.create(ServerManager.serverPath))

}
