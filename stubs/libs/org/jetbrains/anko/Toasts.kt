// Stand-in for Anko commons (org.jetbrains.anko:anko-commons, not served here): the toast helper.
@file:JvmName("ToastsKt")
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

/** Shows message as a short toast and returns it. */
fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
