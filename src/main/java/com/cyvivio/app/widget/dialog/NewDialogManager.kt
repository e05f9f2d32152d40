/*
 * Builds the app's popup windows (trend settings, indicator switch, template creation, name
 * editing and a simple confirm dialog) around a PopupWindow and, for the PDF permission prompt, a
 * confirm dialog from DialogManager. Most builders inflate a view binding, wire listeners that
 * report the user's choice through a callback, and show the window. Each PopupWindow passes
 * through setParams, which half-dims the host Activity on show and registers a dismiss listener.
 * popupWindowCount is shared by every popup shown here and is raised after each show and lowered
 * on each dismiss. The Activity's alpha returns to 1.0 only when it reaches zero, so stacked
 * popups keep the dim until the last one closes.
 */
package com.cyvivio.app.widget.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.IdRes
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragmentActivity
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.base.recycler.SpaceItemDecoration
import com.cyvivio.app.widget.InputLengthFilter
import com.cyvivio.app.widget.ShowCountTextWatcher
import com.cyvivio.app.widget.adapter.TemplateIndexEditAdapter
import com.cyvivio.common.ext.TrendSettingType
import com.cyvivio.databinding.DialogAddTemplateBinding
import com.cyvivio.databinding.DialogEditNameBinding
import com.cyvivio.databinding.DialogIndicatorSwitchBinding
import com.cyvivio.databinding.DialogNewTrendSettingBinding
import com.cyvivio.databinding.DialogSimpleCommonBinding
import net.valvarex.toolkit.StringUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.listener.TCallback

object NewDialogManager {
    /**
     * Character cap shared by both name fields, their input filters and their "n/12" counters.
     */
    private const val MAX_INPUT_LENGTH = 12
    /**
     * Number of popups currently shown through this object; since this is a singleton, the count
     * is shared across all Activities.
     */
    private var popupWindowCount: Int = 0

    /**
     * A null anchor returns at once without showing anything or changing the counter.
     */
    fun showTrendSettingDialog(view: View?, callback: TCallback<Boolean>) {
        if (view == null) return
        val context = view.context
        val trendSettingBinding = DialogNewTrendSettingBinding.inflate(LayoutInflater.from(context))

        val popupWindow =
            PopupWindow(trendSettingBinding.root, UIUtils.dp2px(context, 220f), ViewGroup.LayoutParams.WRAP_CONTENT)
        val auction = TrendSettingType.MERCH_AUCTION
        // The saved choice (default: intelligent activation) is checked before the listener is
        // attached, so restoring it does not save again or fire the callback.
        trendSettingBinding.rgMerchAuctionSwitch.check(auction.getCheckedId(context, R.id.rb_intelligent_activation))
        trendSettingBinding.rgMerchAuctionSwitch.setOnCheckedChangeListener { _, checkedId ->
            auction.saveCheckedId(context, checkedId)
            // Maps the radio choice to a tri-state value: null for intelligent activation or an
            // unknown id, true for keep open, false for keep closed.
            val state = when(checkedId) {
                R.id.rb_intelligent_activation -> null
                R.id.rb_keep_it_open -> true
                R.id.rb_keep_it_closed -> false
                else -> null
            }
            callback.nextStep(state, 0, auction.key)
            // Dismissing runs the listener from setParams, which lowers the counter and may
            // restore the Activity's alpha.
            popupWindow.dismiss()
        }
        trendSettingBinding.tvMerchAuction.setOnClickListener {
            val title = context.getString(R.string.trend_merch_auction)
            val tips = context.getString(R.string.trend_merch_auction_tips)

            val itemBundle = Bundle()
            itemBundle.putString("title", title)
            itemBundle.putString("arg", tips)
            // The page code 90999 and the "title"/"arg" keys are read by BaseFragmentActivity, not
            // here.
            BaseFragmentActivity.start(context, 90999, itemBundle)
        }

        // The list holds one row type; its binding comes from trendSettingAdapter, which receives
        // the same callback as the radio group.
        val list = arrayListOf(TrendSettingType.PRICE_CAGE)
        val trendSettingAdapter = AbsRecyclerAdapterKt(
            context,
            R.layout.item_kline_settings,
            list,
            trendSettingAdapter(context, callback)
        )
        trendSettingBinding.rvDialogSettingContent.adapter = trendSettingAdapter

        // Shifts the popup left by half the anchor's width, then right by 17.5dp; with
        // measuredWidth 40 and dp2px giving 35, the offset is -20 + 35 = 15.
        val xOffset = -(view.measuredWidth / 2) + UIUtils.dp2px(context, 17.5f)
        // Null keeps the default PopupWindow animation.
        setParams(popupWindow, context, null)
        popupWindow.showAsDropDown(view, xOffset, 0, Gravity.TOP or Gravity.END)

        // This path shows without createCommonPopUpWindow, so it raises the counter itself.
        popupWindowCount++
    }

    fun showOpenPdfRequestPermissionWindow(context: Context, onConfirm: () -> Unit, onCancel: () -> Unit) {
        val title = context.getString(R.string.tips)
        val message = context.getString(R.string.open_pdf_request_permission)
        val negative = context.getString(R.string.btn_cancel)
        val positive = context.getString(R.string.privacy_dialog_agree)
        DialogManager.showConfirmDialog(context, message, title, negative, positive) { _, which, _ ->
            if (which == DialogInterface.BUTTON_POSITIVE) onConfirm() else onCancel()
        }
    }

    fun showIndicatorSwitchDialog(
        view: View?,
        @IdRes id: Int,
        onConfirm: (id: Int) -> Unit
    ) {
        val binding = DialogIndicatorSwitchBinding.inflate(LayoutInflater.from(view?.context))
        val window = createCommonPopUpWindow(binding.root, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, R.style.bottom_anim_style)

        // Preselected before the listener is set, so the initial check does not call onConfirm;
        // tapping the already-checked option fires nothing because the checked id does not change.
        binding.rgSwitch.check(id)
        binding.rgSwitch.setOnCheckedChangeListener { _, checkedId ->
            onConfirm(checkedId)
            window.dismiss()
        }
        binding.topTitleBar.ivClose.setOnClickListener {
            window.dismiss()
        }
    }

    fun showNewTemplateDialog(
        view: View?,
        mainSkills: List<String>,
        subSkills: List<String>,
        onSave: (window: PopupWindow, mainSkills: List<String>, subSkills: List<String>, name: String)->Unit
    ) {
        if (view == null) return
        val context = view.context
        val binding = DialogAddTemplateBinding.inflate(LayoutInflater.from(context))
        val window = createCommonPopUpWindow(binding.root, Gravity.BOTTOM,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.bottom_anim_style)
        binding.topTitleBar.tvTitle.text = context.getString(R.string.new_template)
        val verticalSpace = UIUtils.dp2px(context, 6f)
        val horizontal = UIUtils.dp2px(context, 16.5f)
        val decoration = SpaceItemDecoration(0, verticalSpace, horizontal, verticalSpace)
        // Both adapters are editable; their lists are read when Save is tapped, so any edits made
        // in the dialog are what onSave receives.
        val mainChartAdapter = TemplateIndexEditAdapter(context, mainSkills, true, onIndexEditStyle = newTemplateMainAdapter(binding))
        val subChartAdapter = TemplateIndexEditAdapter(context, subSkills, true, onIndexEditStyle = newTemplateSubAdapter(binding))
        binding.itemIndexEdit.rvMainChartIndex.adapter = mainChartAdapter
        binding.itemIndexEdit.rvMainChartIndex.addItemDecoration(decoration)

        binding.itemIndexEdit.rvSubChartIndex.adapter = subChartAdapter
        binding.itemIndexEdit.rvSubChartIndex.addItemDecoration(decoration)

        // The name field starts empty, so the counter starts at zero.
        binding.tvCount.text = "0/$MAX_INPUT_LENGTH"
        binding.etTemplateName.filters = arrayOf<InputFilter>(
            InputLengthFilter(MAX_INPUT_LENGTH)
        )
        binding.etTemplateName.addTextChangedListener(
            ShowCountTextWatcher(binding.tvCount, MAX_INPUT_LENGTH)
        )

        binding.topTitleBar.ivClose.setOnClickListener {
            window.dismiss()
        }
        binding.tvSave.setOnClickListener {
            // Save does not dismiss; the window is handed to onSave so the caller can close it
            // once the input is accepted.
            onSave.invoke(window, mainChartAdapter.list, subChartAdapter.list, binding.etTemplateName.text.toString())
        }
    }

    fun showEditNameDialog(
        view: View,
        oldName: String,
        onConfirm:(window: PopupWindow, name: String) -> Unit
    ) {
        val binding = DialogEditNameBinding.inflate(LayoutInflater.from(view.context))
        val window = createCommonPopUpWindow(binding.root, Gravity.CENTER, UIUtils.dp2px(view.context, 320f),
                        ViewGroup.LayoutParams.WRAP_CONTENT, R.style.gradual_anim_style)

        // The counter is set by hand because the watcher is attached after setText and so does not
        // see the initial name.
        binding.tvCount.text = "${StringUtils.length(oldName)}/$MAX_INPUT_LENGTH"
        binding.etTemplateName.setText(oldName)
        // The filter is installed after setText, so the old name is not run through it.
        binding.etTemplateName.filters = arrayOf<InputFilter>(InputLengthFilter(MAX_INPUT_LENGTH))
        binding.etTemplateName.addTextChangedListener(ShowCountTextWatcher(binding.tvCount, MAX_INPUT_LENGTH))
        binding.itemCancelConfirmButton.tvCancel.setOnClickListener {
            window.dismiss()
        }
        binding.itemCancelConfirmButton.tvConfirm.setOnClickListener {
            // Confirm leaves the window open; onConfirm decides when to dismiss it.
            onConfirm(window, binding.etTemplateName.text.toString())
        }
    }

    fun showSimpleCommonDialog(
        view: View, title: String?, content: String?,
        closeable: Boolean = false,
        cancelable: Boolean = true,
        onConfirm:(window: PopupWindow) -> Unit
    ) {
        val binding = DialogSimpleCommonBinding.inflate(LayoutInflater.from(view.context))
        val window = createCommonPopUpWindow(binding.root, Gravity.CENTER,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, R.style.gradual_anim_style)
        if (!title.isNullOrEmpty()) binding.tvTitle.text = title
        // 没有content时不显示
        binding.tvContent.text = content
        // Text is assigned even when null or empty, but the view is hidden in that case.
        binding.tvContent.visibility = if (!content.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.ivClose.visibility = if (closeable) View.VISIBLE else View.GONE

        // 防止穿透
        binding.layoutContent.setOnClickListener(null)
        // Setting a listener, even null, makes these views clickable, so taps on the card are
        // consumed and never reach the root's dismiss listener.
        binding.tvTitle.setOnClickListener(null)
        binding.tvContent.setOnClickListener(null)

        // Hiding Cancel does not make the dialog modal: the close icon and taps on the root still
        // dismiss it.
        binding.itemCancelConfirmButton.tvCancel.visibility = if (cancelable) View.VISIBLE else View.GONE


        // One dismiss action shared by the close icon, Cancel and the full-screen root.
        val withdraw = {
            window.dismiss()
        }
        binding.ivClose.setOnClickListener {
            withdraw()
        }
        binding.itemCancelConfirmButton.tvCancel.setOnClickListener {
            withdraw()
        }
        binding.itemCancelConfirmButton.tvConfirm.setOnClickListener {
            // Confirm does not dismiss; the window is passed on so the caller controls closing.
            onConfirm(window)
        }

        binding.root.setOnClickListener { withdraw() }
    }

    /**
     * Returns a window that is already showing, centred by gravity with zero offsets, and already
     * counted in popupWindowCount.
     */
    private fun createCommonPopUpWindow(
        view: View,
        gravity: Int,
        width: Int,
        height: Int,
        windowAnimStyleResId: Int
    ): PopupWindow {
        val window = PopupWindow(view, width, height)
        val context = view.context
        // Parameters are applied before showing, since PopupWindow applies the animation style
        // when the window is shown.
        setParams(window, context, windowAnimStyleResId)
        window.showAtLocation(view, gravity, 0, 0)
        popupWindowCount++
        return window
    }

    /**
     * Focusable lets the popup take keyboard input and the back key; with a background and outside
     * touches enabled, taps outside close it.
     */
    private fun setParams(
        popupWindow: PopupWindow,
        context: Context,
        windowAnimStyleResId: Int?
    ) {
        windowAnimStyleResId?.let { popupWindow.animationStyle = it }
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 透明背景
        popupWindow.isOutsideTouchable = true
        popupWindow.setOnDismissListener {
            // Guards against dismissing a window that is already gone.
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
            // Only the last dismissed popup restores full opacity; a non-Activity context still
            // changes the count but never dims.
            popupWindowCount--
            if (popupWindowCount == 0 && context is Activity) {
                val attributes = context.window.attributes
                attributes.alpha = 1.0f
                context.window.attributes = attributes
                context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        // Dims the whole Activity window to half opacity while any popup from this object is open.
        if (context is Activity) {
            val attributes = context.window.attributes
            attributes.alpha = 0.5f
            context.window.attributes = attributes
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
