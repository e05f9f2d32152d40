/*
 * Shows a privacy consent dialog that cannot be cancelled and reports the user's choice through
 * PrivacyClickListener. The setters store texts in fields, and setData copies them onto the views
 * once initView has bound them; setter calls made after that write to the bound views directly.
 * initView also builds a paragraph with two blue clickable links, and both buttons call the
 * listener before dismissing the dialog.
 */
package com.cyvivio.app.widget.dialog

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.cyvivio.R
import com.cyvivio.common.ext.ChannelType
import com.cyvivio.util.AppManager

class PrivacyDialog(context: Context) : BaseDialog(context) {
    private var mTitle: CharSequence? = null
    private var mSubmit: CharSequence? = null
    private var mCancel: CharSequence? = null
    private var mContent: CharSequence? = null
    private var mContentFuction: CharSequence? = null
    private var mTitleView: TextView? = null
    private var mContentView: TextView? = null
    private var mContentFunctionView: TextView? = null
    private var mSubmitView: TextView? = null
    private var mCancelView: TextView? = null
    private var mSubmitListener: PrivacyClickListener? = null

    init {
        // Back presses and outside touches cannot close it, so only the two buttons end it.
        setCancelable(false)
    }

    override fun initView() {
        mTitleView = findViewById(R.id.privacy_title_id)
        mContentView = findViewById(R.id.privacy_content_id)
        mContentFunctionView = findViewById(R.id.privacy_content_function_id)
        mSubmitView = findViewById(R.id.privacy_confirm)
        mCancelView = findViewById(R.id.privacy_cancel)
        setData()
        setOnClickListener()
        val mSpanString = getString(R.string.service_protocol)
        val spannableString = SpannableString(mSpanString)
        // Covers the whole service protocol string and reports "0"; updateDrawState drops the
        // default underline and colours the link btn_blue.
        val span = object: ClickableSpan(){
            override fun onClick(widget: View) {
                mSubmitListener?.onClickProtocol("0")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.btn_blue)
                ds.isUnderlineText = false
            }
        }

        val mSpanString2 = getString(R.string.privacy_protocol)
        val spannableString2 = SpannableString(mSpanString2)
        // Privacy protocol link, reporting "1" so the listener can tell the two links apart.
        val span2 = object: ClickableSpan(){
            override fun onClick(widget: View) {
                mSubmitListener?.onClickProtocol("1")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.btn_blue)
                ds.isUnderlineText = false
            }
        }

        spannableString.setSpan(span, 0, mSpanString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString2.setSpan(span2, 0, mSpanString2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Appends in this order: content2, service link, content3, privacy link, content4, giving
        // one paragraph with both links inline.
        mContentFunctionView?.append(getString(R.string.privacy_dialog_content2))
        mContentFunctionView?.append(spannableString)
        mContentFunctionView?.append(getString(R.string.privacy_dialog_content3))
        mContentFunctionView?.append(spannableString2)
        mContentFunctionView?.append(getString(R.string.privacy_dialog_content4))
        // Without LinkMovementMethod the TextView does not pass touches to a ClickableSpan, so the
        // links would not respond.
        mContentFunctionView?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setData() {
        // Empty or null values keep the layout's own text instead of blanking the view.
        if (!TextUtils.isEmpty(mTitle))
            mTitleView?.text = mTitle
        if (!TextUtils.isEmpty(mSubmit))
            mSubmitView?.text = mSubmit
        if (!TextUtils.isEmpty(mCancel))
            mCancelView?.text = mCancel
        if (!TextUtils.isEmpty(mContent))
            mContentView?.text = mContent
        // Shown only when the app channel equals the code of ChannelType.HUA_WEI; otherwise set to
        // GONE, so it takes no space.
        findViewById<View>(R.id.privacy_content_getui_id)?.visibility =
            if (AppManager.getChannel() == ChannelType.HUA_WEI.code) View.VISIBLE else View.GONE
    }

    private fun setOnClickListener() {
        mSubmitView?.setOnClickListener {
            mSubmitListener?.onAgree()
            dismiss()
        }
        mCancelView?.setOnClickListener {
            mSubmitListener?.onRefuse()
            dismiss()
        }
    }

    override fun getLayoutResource(): Int = R.layout.dialog_privacy

    override fun getWidthScale(): Float = 0.85f

    /**
     * Also passes the title to the base dialog, stores it for setData and updates the view if it
     * is already bound; returns this for chaining.
     */
    fun setTitle(title: String): PrivacyDialog {
        super.setTitle(title)
        this.mTitle = title
        if (!TextUtils.isEmpty(title))
            mTitleView?.text = title
        return this
    }

    fun setSubmit(submit: CharSequence): PrivacyDialog {
        mSubmit = submit
        if (!TextUtils.isEmpty(mSubmit))
            mSubmitView?.text = mSubmit
        return this
    }

    /**
     * Only colours a title view that is already bound; unlike the text setters, it stores nothing
     * for setData.
     */
    fun setTitleColor(@ColorInt color: Int): PrivacyDialog {
        mTitleView?.setTextColor(color)
        return this
    }

    fun setOnPrivacyClickListener(listener: PrivacyClickListener): PrivacyDialog {
        mSubmitListener = listener
        return this
    }

    interface PrivacyClickListener {
        fun onAgree()

        fun onRefuse()

        /**
         * name is "0" for the service protocol link and "1" for the privacy protocol link.
         */
        fun onClickProtocol(name: String)
    }
}
