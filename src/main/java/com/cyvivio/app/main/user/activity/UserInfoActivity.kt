/*
 * Shows the signed-in user's nickname, account, phone and round avatar, and lets the user change
 * the avatar. initData loads the stored user info: if there is none it opens the login screen and
 * finishes, otherwise it fills the views. On the HUIY app id, tapping the avatar row asks for
 * camera permission and then offers gallery or camera through ImageHelper. The chosen file is
 * uploaded with UploadFileModel, then UserViewModel saves the new path. Its result reaches
 * modSuccess, which redraws the avatar, stores the user info and posts MessageEvent(3), the same
 * event this activity listens to in order to refresh.
 */
package com.cyvivio.app.main.user.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.main.user.bean.UserInfoBean
import com.cyvivio.app.main.user.contract.UserInfoContract
import com.cyvivio.app.main.user.presenter.UserInfoPresenter
import com.cyvivio.app.main.user.viewmodel.UserViewModel
import com.cyvivio.app.main.web.model.UploadFileModel
import com.cyvivio.app.widget.dialog.CommonDialog
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.ImageHelper
import com.cyvivio.common.PermissionHelper
import com.cyvivio.common.PermissionUtils
import com.cyvivio.common.event.MessageEvent
import com.cyvivio.util.ServerManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils
import androidx.lifecycle.ViewModelProvider
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoActivity : BaseActivity(), UserInfoContract.View {

    companion object {
        const val TAG = "UserInfoActivity"

        /**
         * Opens the screen with no extras, so all data comes from AccountUtil in initData.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, UserInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var ivHeadIcon: ImageView? = null
    private var tvNickName: TextView? = null
    private var tvAccount: TextView? = null
    private var tvPhone: TextView? = null
    private var layoutNickName: View? = null
    private var layoutPassword: View? = null
    private var layoutHead: View? = null

    /**
     * Created on first use and scoped to this activity, so modifyHeadResult survives configuration
     * changes.
     */
    val userViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }
    private var presenter: UserInfoContract.Presenter? = null
    /**
     * Null means no stored user. Its pic is changed in uploadSuccess before the server confirms,
     * and the bean is only saved to AccountUtil in modSuccess.
     */
    private var userInfoBean: UserInfoBean? = null

    private var imageHelper: ImageHelper? = null
    private var uploadFileModel: UploadFileModel? = null
    /**
     * Path of the last uploaded avatar; modSuccess reloads the image from it.
     */
    private var url: String? = null


    override fun getLayoutResource(): Int {
        return R.layout.activity_user_info
    }

    override fun initData() {
        imageHelper = ImageHelper(this)
        userInfoBean = AccountUtil.getUserInfo(this)
        uploadFileModel = UploadFileModel()
        // Without a stored user the screen hands off to login and closes, but the observer below
        // is still registered.
        if (userInfoBean == null) {
            LoginActivity.startActivity(this)
            finish()
        } else {

            setView()

            setPresenter(UserInfoPresenter(this))
        }

        // A null or unsuccessful result goes to showMessage, with an empty text when the result
        // itself is null.
        userViewModel.modifyHeadResult.observe(this, {
            if (it != null && it.isSuccess) {
                modSuccess()
            } else {
                showMessage(it?.message() ?: "")
            }
        })
    }

    override fun initView() {
        ivHeadIcon = findViewById(R.id.iv_head_icon)
        tvNickName = findViewById(R.id.tv_nickname)
        tvAccount = findViewById(R.id.tv_account)
        tvPhone = findViewById(R.id.tv_phone)
        layoutNickName = findViewById(R.id.layout_nickname)
        layoutPassword = findViewById(R.id.layout_password)
        layoutHead = findViewById(R.id.layout_head)

        setBtnBack()
        setCenterTitle(R.string.user_info_center_title)
        setClickListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        imageHelper?.release()
    }

    private fun setView() {
        tvNickName?.text = userInfoBean?.nickName
        // Falls back to the account saved by AccountUtil when loginName is null or empty.
        tvAccount?.text = if (!TextUtils.isEmpty(userInfoBean?.loginName)) {
            userInfoBean?.loginName
        } else {
            AccountUtil.getAccount(this)
        }
        tvPhone?.text = userInfoBean?.mobile
        setHeadIcon(userInfoBean?.pic)
    }

    private fun setHeadIcon(url: String?) {
        val resId = UIUtils.getResourceIdByAttr(context, R.attr.user_default_icon)
        // Memory and disk caching are off, so each call fetches the image again rather than
        // showing a cached old avatar. The theme's default icon is shown while loading and on
        // error.
        val options = RequestOptions.circleCropTransform()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(resId)
                .placeholder(resId)
        // Does nothing if the image view was never bound.
        ivHeadIcon?.let {
            Glide.with(this)
                    .load(url)
                    .apply(options)
                    .into(it)
        }
    }

    override fun setPresenter(presenter: UserInfoContract.Presenter) {
        this.presenter = presenter
    }

    private fun setClickListener() {
        layoutNickName?.setOnClickListener { ModifyNickNameActivity.startActivity(this) }
        layoutPassword?.setOnClickListener {
            ForgetPasswordActivity.startActivity(this, "FROM_MODIFICATION_PWD")
        }
        // The avatar row gets a click listener only for this app id; on other builds tapping it
        // does nothing.
        if (ServerManager.APP_ID == ServerManager.AppId.HUIY) {
            layoutHead?.setOnClickListener {
                PermissionHelper.showCameraPermissionDialog(mActivity) { permission, resultCode, tip ->
                    if (resultCode == 0) {
                        val builder = CommonDialog.Builder(this)
                        builder.setTitle(R.string.dialog_select)
                                .setTitleGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                                .setContentTextSize(16F)
                                .setItems(R.array.upload_file) { _, which ->
                                    when (which) {
                                        // Item positions follow the order of R.array.upload_file:
                                        // 0 picks from the gallery, 1 uses the camera.
                                        0 -> {
                                            imageHelper?.selectImage(object : ImageHelper.OnImageSelectListener {
                                                override fun onImageSelect(bitmap: Bitmap?, file: File?, isOriginal: Boolean) {
                                                    cropResult(file)
                                                }
                                            }, false)
                                        }
                                        1 -> {
                                            // When the camera permission is missing, capture is
                                            // not started here. The request uses code 1, and its
                                            // result is passed on to ImageHelper in
                                            // onRequestPermissionsResult.
                                            if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                                                imageHelper?.captureImage({ _, file, _ -> cropResult(file) }, false)
                                            } else {
                                                PermissionUtils.requestPermissions(this, 1, Manifest.permission.CAMERA)
                                            }
                                        }
                                    }
                                }
                        builder.create().show()
                    }
                }
            }
        }
    }

    /**
     * A null file is ignored. Otherwise the wait dialog is shown, and it is dismissed by
     * uploadSuccess or showMessage.
     */
    fun cropResult(cropFile: File?) {
        if (cropFile != null) {
            showWaitDialog()
            try {
                //上传头像
                uploadFileModel?.uploadFile(this, cropFile) { result, _, msg ->
                    if (!result.isEmpty()) {
                        // Only the first uploaded item's path is used; an empty result shows the
                        // upload message instead.
                        uploadSuccess(result[0].path)
                    } else {
                        showMessage(msg.orEmpty())
                    }
                }
            } catch (e: Exception) {
                LogUtils.DEBUG.e(TAG, e.message)
            }
            LogUtils.DEBUG.d(TAG, "cropFile=" + cropFile.absolutePath)
        }
    }

    /**
     * Keeps the path for modSuccess, updates the in-memory bean, and asks the view model to save
     * it on the server. The observer in initData handles that reply.
     */
    override fun uploadSuccess(url: String) {
        this.url = url
        userInfoBean?.pic = url
        dismissWaitDialog()
        LogUtils.DEBUG.i("修改头像成功：$url")
        userViewModel.modifyHeader(url)
    }

    /**
     * Runs only after the server accepts the new avatar. The posted event is received by this
     * activity too, which reloads the saved user info and redraws.
     */
    override fun modSuccess() {
        setHeadIcon(url)
        AccountUtil.putUserInfo(this, userInfoBean)
        var event = MessageEvent(3)
        EventBus.getDefault().post(event)
    }

    /**
     * Dismissing here makes sure every failure path also closes the wait dialog.
     */
    override fun showMessage(msg: String) {
        dismissWaitDialog()
        CommonUtils.toastFitCenter(this, msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        // Type 3 marks changed user info, for example a nickname edited on another screen or the
        // avatar saved here, so the views are rebuilt from storage.
        if (event.type == 3) {
            userInfoBean = AccountUtil.getUserInfo(this)
            setView()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passed to ImageHelper first so it can finish a gallery pick or capture and call the
        // select listener, which leads to cropResult.
        imageHelper?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        imageHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
