package com.cyvivio.app.main.user.viewmodel

import com.cyvivio.util.inEncryptMD5

/**
 * 登录时提交的密码形式：AppManager.isPwdInMd5() 为 true 时为 MD5 摘要，否则为原文。
 * 自动登录用它重新提交保存的密码，因此保存值与提交值始终一致。
 */
internal val String.md5: String
    get() = inEncryptMD5()
