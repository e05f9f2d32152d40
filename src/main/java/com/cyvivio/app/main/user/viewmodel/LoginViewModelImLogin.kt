/*
 * Logs the user into the chat system with the IM username and password held by AppManager.
 */
package com.cyvivio.app.main.user.viewmodel

import com.cyvivio.util.AppManager
import com.cyvivio.util.FlutterManager

/**
 * 登录聊天系统
 */
internal suspend fun LoginViewModel.loginImUser(){
    FlutterManager.loginIMUser(AppManager.getImUsername(), AppManager.getImPassword())
}
