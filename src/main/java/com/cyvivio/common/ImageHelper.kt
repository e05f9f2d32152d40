package com.cyvivio.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/**
 * Gets a picture for the activity, from the gallery (selectImage) or the camera (captureImage),
 * as a Bitmap and a JPEG file in the app's cache. The activity forwards onActivityResult and
 * onRequestPermissionsResult and calls release when it is destroyed.
 *
 * Unless the original is asked for, the picture is scaled to at most [MAX_SIDE] px on its long
 * side and saved at JPEG quality 85. The camera writes through the FileProvider
 * "<process name>.fileprovider" (cache path "images/").
 */
class ImageHelper(activity: Activity) {

    /** Told the picture, its file and whether it is the original. */
    fun interface OnImageSelectListener {
        fun onImageSelect(bitmap: Bitmap?, file: File?, isOriginal: Boolean)
    }

    companion object {
        const val REQUEST_CODE_SELECT = 0x3101
        const val REQUEST_CODE_CAPTURE = 0x3102

        /** Request code of the camera permission; callers that ask for it themselves use it too. */
        const val REQUEST_CODE_CAMERA_PERMISSION = 1

        private const val MAX_SIDE = 1080
        private const val QUALITY = 85
    }

    private var activity: Activity? = activity
    private var listener: OnImageSelectListener? = null
    private var isOriginal = false
    private var captureFile: File? = null
    private var pendingCapture = false

    private fun imageDir(activity: Activity): File = File(activity.cacheDir, "images").apply { mkdirs() }

    private fun newImageFile(activity: Activity): File = File(imageDir(activity), "img_${System.currentTimeMillis()}.jpg")

    /** Opens the gallery; the chosen picture goes to listener. */
    fun selectImage(listener: OnImageSelectListener?, isOriginal: Boolean) {
        val activity = activity ?: return
        this.listener = listener
        this.isOriginal = isOriginal
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_SELECT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the camera; the photo goes to listener. Without the camera permission it is asked for
     * first and the camera opens once it is granted.
     */
    fun captureImage(listener: OnImageSelectListener?, isOriginal: Boolean) {
        val activity = activity ?: return
        this.listener = listener
        this.isOriginal = isOriginal
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            pendingCapture = true
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA_PERMISSION)
            return
        }
        startCamera(activity)
    }

    private fun startCamera(activity: Activity) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = newImageFile(activity)
        captureFile = null
        try {
            val authority = activity.applicationInfo.processName + ".fileprovider"
            val uri = FileProvider.getUriForFile(activity, authority, file)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            captureFile = file
        } catch (e: Exception) {
            // No FileProvider: the camera returns a small preview bitmap in the result instead.
            e.printStackTrace()
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val activity = activity ?: return
        if (requestCode != REQUEST_CODE_SELECT && requestCode != REQUEST_CODE_CAPTURE) {
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        try {
            when (requestCode) {
                REQUEST_CODE_SELECT -> data?.data?.let { deliver(activity, it) }
                REQUEST_CODE_CAPTURE -> {
                    val file = captureFile
                    if (file != null && file.length() > 0) {
                        deliver(activity, Uri.fromFile(file))
                    } else {
                        (data?.extras?.get("data") as? Bitmap)?.let { deliver(activity, it) }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE_CAMERA_PERMISSION || !pendingCapture) {
            return
        }
        pendingCapture = false
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        val activity = activity
        if (granted && activity != null) {
            startCamera(activity)
        }
    }

    /** Forgets the activity and listener. */
    fun release() {
        activity = null
        listener = null
        pendingCapture = false
    }

    private fun deliver(activity: Activity, uri: Uri) {
        val bitmap = decode(activity, uri) ?: return
        deliver(activity, bitmap)
    }

    private fun deliver(activity: Activity, bitmap: Bitmap) {
        val out = if (isOriginal) bitmap else scale(bitmap)
        val file = newImageFile(activity)
        FileOutputStream(file).use { out.compress(Bitmap.CompressFormat.JPEG, if (isOriginal) 100 else QUALITY, it) }
        listener?.onImageSelect(out, file, isOriginal)
    }

    /** Decodes the picture, sampled down when it is far bigger than needed. */
    private fun decode(activity: Activity, uri: Uri): Bitmap? {
        val resolver = activity.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        if (!isOriginal) {
            while (bounds.outWidth / (sample * 2) >= MAX_SIDE || bounds.outHeight / (sample * 2) >= MAX_SIDE) {
                sample *= 2
            }
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        return resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    private fun scale(bitmap: Bitmap): Bitmap {
        val side = maxOf(bitmap.width, bitmap.height)
        if (side <= MAX_SIDE) {
            return bitmap
        }
        val ratio = MAX_SIDE.toFloat() / side
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt(), true)
    }
}
