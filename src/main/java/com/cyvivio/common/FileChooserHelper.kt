package com.cyvivio.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Picks files for a web page: the WebView's own file chooser (`<input type="file">`) and the
 * page's photo commands (album or camera, answered as Base64). The owner forwards
 * onActivityResult and onRequestPermissionsResult. When the user backs out, the chooser gets an
 * empty answer (so the page can ask again) and the error callback is told the request code and
 * result code.
 */
class FileChooserHelper(private val activity: Activity) {

    companion object {
        const val REQUEST_CODE_FILE_CHOOSER = 0x3201
        const val REQUEST_CODE_FILE_CHOOSER_LEGACY = 0x3202
    }

    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var uploadFile: ValueCallback<Uri>? = null
    private var errorSelectedCallback: ((requestCode: Int, resultCode: Int) -> Unit)? = null
    private val imageHelper = ImageHelper(activity)

    /** Told when a choice ends without a file. */
    fun setErrorSelectedCallback(callback: (requestCode: Int, resultCode: Int) -> Unit) {
        errorSelectedCallback = callback
    }

    /**
     * Answers WebChromeClient.onShowFileChooser: opens the chooser the page asks for.
     *
     * @return true, since the callback will be answered
     */
    fun onShowFileChooserImpl(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // An unanswered earlier request would block the page's chooser; it is answered empty.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        val intent = try {
            fileChooserParams?.createIntent()
        } catch (e: Exception) {
            null
        } ?: contentIntent(fileChooserParams?.acceptTypes?.firstOrNull { it.isNotEmpty() })
        if (fileChooserParams?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        return try {
            activity.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            this.filePathCallback?.onReceiveValue(null)
            this.filePathCallback = null
            errorSelectedCallback?.invoke(REQUEST_CODE_FILE_CHOOSER, Activity.RESULT_CANCELED)
            true
        }
    }

    /** The file chooser of old WebViews (openFileChooser). */
    fun openFileChooserImpl(uploadFile: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        this.uploadFile?.onReceiveValue(null)
        this.uploadFile = uploadFile
        try {
            activity.startActivityForResult(contentIntent(acceptType), REQUEST_CODE_FILE_CHOOSER_LEGACY)
        } catch (e: Exception) {
            e.printStackTrace()
            this.uploadFile?.onReceiveValue(null)
            this.uploadFile = null
            errorSelectedCallback?.invoke(REQUEST_CODE_FILE_CHOOSER_LEGACY, Activity.RESULT_CANCELED)
        }
    }

    private fun contentIntent(acceptType: String?): Intent = Intent(Intent.ACTION_GET_CONTENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        type = if (acceptType.isNullOrEmpty()) "*/*" else acceptType
    }

    /**
     * Gets a photo for the page: type 0 from the album, 1 from the camera. callback gets the
     * JPEG as Base64 and its MIME type "image/jpeg".
     */
    fun openPhotoSelectImpl(type: Int, callback: (base64: String, type: String) -> Unit) {
        val listener = ImageHelper.OnImageSelectListener { _, file, _ ->
            val bytes = file?.takeIf { it.exists() }?.readBytes()
            if (bytes != null) {
                callback(Base64.encodeToString(bytes, Base64.NO_WRAP), "image/jpeg")
            } else {
                callback("", "")
            }
        }
        if (type == 1) {
            imageHelper.captureImage(listener, false)
        } else {
            imageHelper.selectImage(listener, false)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_FILE_CHOOSER -> {
                val uris = if (resultCode == Activity.RESULT_OK) resultUris(data) else null
                filePathCallback?.onReceiveValue(uris)
                filePathCallback = null
                if (uris == null) {
                    errorSelectedCallback?.invoke(requestCode, resultCode)
                }
            }
            REQUEST_CODE_FILE_CHOOSER_LEGACY -> {
                val uri = if (resultCode == Activity.RESULT_OK) data?.data else null
                uploadFile?.onReceiveValue(uri)
                uploadFile = null
                if (uri == null) {
                    errorSelectedCallback?.invoke(requestCode, resultCode)
                }
            }
            ImageHelper.REQUEST_CODE_SELECT, ImageHelper.REQUEST_CODE_CAPTURE -> {
                if (resultCode == Activity.RESULT_OK) {
                    imageHelper.onActivityResult(requestCode, resultCode, data)
                } else {
                    errorSelectedCallback?.invoke(requestCode, resultCode)
                }
            }
        }
    }

    private fun resultUris(data: Intent?): Array<Uri>? {
        if (data == null) {
            return null
        }
        val clip = data.clipData
        if (clip != null && clip.itemCount > 0) {
            return Array(clip.itemCount) { clip.getItemAt(it).uri }
        }
        return data.data?.let { arrayOf(it) }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        imageHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
