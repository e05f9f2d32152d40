/*
 * Callback for a dialog: dismiss() when it closes, onConfirm() with the confirmed value.
 */
package com.cyvivio.app.main.market.chart.widget

interface DialogCallback<T> {

    fun dismiss()

    fun onConfirm(data: T)
}
