/*
 * Shows a project's details in one RecyclerView built from four stacked sub-adapters: head info, a
 * fixed-text item, certification rows and a footer. All of them read from a view model shared at
 * activity scope. When the project info arrives, each adapter gets its part and is refreshed, and
 * the certification list is stored in the view model so later image additions and removals edit
 * that same list. Adding an image first posts a check with the project id, then opens a chooser.
 * Picked or captured files are uploaded, and each returned URL goes back through a LiveData whose
 * observer appends it to the chosen row.
 */
package com.seltalio.host.doctor_assistant.projectx.search.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EasePhotoFragment
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.imageLoad.engine.GlideEngine
import com.seltalio.host.doctor_assistant.listener.project.ProjectContentCallback
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.proietx.LimitDept
import com.seltalio.host.doctor_assistant.model.project_info.CertificationBean
import com.seltalio.host.doctor_assistant.model.project_info.CertificationImageFileBean
import com.seltalio.host.doctor_assistant.model.project_info.ZizhiImageFileBean
import com.seltalio.host.doctor_assistant.model.uploadImage.ZizhiImageBean
import com.seltalio.host.doctor_assistant.permission.PermissionXInterceptor
import com.seltalio.host.doctor_assistant.permission.PermissionNameConvert
import com.seltalio.host.doctor_assistant.projectx.dialog.ProjectKeshiDialog
import com.seltalio.host.doctor_assistant.projectx.view.ProjectFootInfoAdapter
import com.seltalio.host.doctor_assistant.projectx.view.ProjectHeadInfoAdapter
import com.seltalio.host.doctor_assistant.projectx.view.ProjectInfoZizhiAdapter
import com.seltalio.host.doctor_assistant.projectx.view.ProjectZizhiImageItemAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.flutter.SFlutterActivity
import com.seltalio.plugin.wallet.component.Item3sAdapter
import com.seltalio.plugin.wallet.dialog.RxDialogChooseZizhiImage
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.yanzhenjie.kalle.FileBinary
import com.yanzhenjie.kalle.FormBody
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

import java.io.File
import java.util.LinkedList

import org.devio.takephoto.model.TResult

/**
 * Hosts the project detail list and answers the footer's callbacks by passing them on to the
 * callback given in newInstance.
 */
class ProjectInviteInfoFragment : EasePhotoFragment(), ProjectFootInfoAdapter.ProjectFootInfoAdapterCallback {

    /**
     * Fetched with requireActivity() as owner, so every fragment of the same activity that asks
     * for this class gets this same instance and its data.
     */
    private lateinit var viewModel: InvitelnViewModel
    private lateinit var layoutManager: VirtualLayoutManager
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Holds the section adapters in display order, top to bottom, as handed to the DelegateAdapter
     * in initView.
     */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
    /**
     * Created on the first upLoadDialog call and reused afterwards; its callback is replaced on
     * each call.
     */
    var dialogChooseImage: RxDialogChooseZizhiImage? = null
    private lateinit var projectHeadInfoAdapter: ProjectHeadInfoAdapter
    private lateinit var item3sAdapter: Item3sAdapter
    private lateinit var zizhiAdapter: ProjectInfoZizhiAdapter
    private lateinit var projectFootInfoAdapter: ProjectFootInfoAdapter
    /**
     * Must be set before confirm or gotoKefu runs, because both dereference it with !!;
     * newInstance is the path that sets it.
     */
    var footCallback: ProjectFootInfoAdapter.ProjectFootInfoAdapterCallback? = null

    companion object {

        fun newInstance(callback: ProjectFootInfoAdapter.ProjectFootInfoAdapterCallback) =
            ProjectInviteInfoFragment().apply {
                footCallback = callback
            }
    }

    /**
     * viewModel must be assigned before initView, because initView passes viewModel.zizhiList to
     * the certification adapter.
     */
    override fun doCreateEvent(view: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        viewModel =
            ViewModelProviders.of(requireActivity()).get(InvitelnViewModel::class.java)

        initView(this.requireView())
        // Observed with the fragment as lifecycle owner; a null value is ignored and leaves the
        // current rows unchanged.
        viewModel.projectInfoBean.observe(this, Observer {
            if (it != null) {
                projectHeadInfoAdapter.data = it
                projectHeadInfoAdapter.notifyDataSetChanged()

                item3sAdapter.content = it.isUploadCertificationName
                item3sAdapter.notifyDataSetChanged()

                // A null certificationList becomes an empty list, so the index lookups in the
                // other handlers always have a list to read.
                viewModel.zizhiList = it.certificationList ?: ArrayList()
                zizhiAdapter.list = viewModel.zizhiList
                zizhiAdapter.baseModel = it
                zizhiAdapter.notifyDataSetChanged()

                projectFootInfoAdapter.bean = it
                projectFootInfoAdapter.notifyDataSetChanged()
            }
        })

        // Expects it.index to be a valid row and that row's fileList to be non-null; the new files
        // are appended, never replacing existing ones.
        viewModel.certificationImageFileBean.observe(this,
            Observer {
                viewModel.zizhiList[it.index].fileList!!.addAll(it.file)
                zizhiAdapter.list = viewModel.zizhiList
                zizhiAdapter.notifyDataSetChanged()
            })

        // Assigned here and later passed to the picker in the FILE branch of upLoadDialog.
        imageEngine = GlideEngine.createGlideEngine()
    }

    /**
     * Wires the layout manager and DelegateAdapter to the RecyclerView, then rebuilds the section
     * list from scratch.
     */
    fun initView(root: View) {
        layoutManager = VirtualLayoutManager(requireContext())
        root.findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager

        delegateAdapter = DelegateAdapter(layoutManager)
        root.findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter

        // Clearing first keeps a repeated initView call from adding each section twice.
        adapters.clear()

        projectHeadInfoAdapter =
            ProjectHeadInfoAdapter(
                requireContext(),
                null,
                object : ProjectContentCallback {
                    // Opens a bottom dialog showing the department list that the head adapter
                    // passes up.
                    override fun keshiInfoCallback(list: List<LimitDept>?) {
                        ProjectKeshiDialog(requireContext(), 1.0f, Gravity.BOTTOM, list).show()
                    }
                })
        adapters.add(projectHeadInfoAdapter)

        item3sAdapter = Item3sAdapter(requireContext(), "证明文件", "需上传药品推广以及销售证明资质")
        adapters.add(item3sAdapter)

        zizhiAdapter = ProjectInfoZizhiAdapter(requireContext(),
            viewModel.zizhiList,
            object : ProjectInfoZizhiAdapter.ProjectInfoZizhiAdapterCallback {
                override fun upImageButtom(index: Int, bean: CertificationBean) {
                    // Before the chooser opens, the project id is posted to the server; the
                    // chooser only opens on a successful response, and any other result does
                    // nothing.
                    Kalle.post(UrlConfig.chekcHt)
                        .param("projectId", projectHeadInfoAdapter.data!!.projectId)
                        .perform(object : SimpleCallback<CommonModel?>() {
                            override fun onResponse(response: SimpleResponse<CommonModel?, String>) {
                                if (response.isSucceed()) {
                                    upLoadDialog(index, bean)
                                }
                            }

                        })
                }
            },
            object : ProjectZizhiImageItemAdapter.ProjectZizhiImageCallback {
                // Removes the entry by equality with data, not by position, then hands the same
                // list back to the adapter.
                override fun gotoImageClear(index: Int, position: Int, data: ZizhiImageFileBean) {
                    viewModel.zizhiList[index].fileList!!.remove(data)
                    zizhiAdapter.list = viewModel.zizhiList
                    zizhiAdapter.notifyDataSetChanged()
                }
            },
            null,
            null)
        adapters.add(zizhiAdapter)

        projectFootInfoAdapter = ProjectFootInfoAdapter(requireContext(), this, null)
        adapters.add(projectFootInfoAdapter)

        // Registers the sections in list order and redraws the whole RecyclerView.
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    override fun confirm() {
        footCallback!!.confirm()
    }

    override fun gotoKefu() {
        footCallback!!.gotoKefu()
    }

    /**
     * Row index taken from the latest upLoadDialog call; uploadImage reads it to choose the row
     * for each result.
     */
    private var zizhiIndex = 0

    /**
     * Records the target row, then shows a three-way chooser: a Flutter image page, a gallery
     * picker, or the camera.
     */
    fun upLoadDialog(index: Int, bean: CertificationBean) {
        zizhiIndex = index
        if (dialogChooseImage == null) {
            dialogChooseImage = RxDialogChooseZizhiImage(requireActivity())
        }
        // The callback is reset on every call so that index and bean always refer to the row that
        // opened the dialog.
        dialogChooseImage!!.setCallback {
            if (it == RxDialogChooseZizhiImage.ValueType.ZIZHI) {
                val map = HashMap<String, Any>()
                map["index"] = index
                // The row's current file count goes to the Flutter page together with the row
                // index.
                map["size"] = bean.fileList!!.size
                startActivityForResult(
                    FlutterBoostActivity.CachedEngineIntentBuilder(SFlutterActivity::class.java)
                        .backgroundMode(
                            FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .destroyEngineWithActivity(false)
                        .url("FN_ImageStoragePage")
                        .urlParams(map).build(requireContext()),
                    999
                )

            } else if (it == RxDialogChooseZizhiImage.ValueType.FILE) {
                XXPermissions.with(this)
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .interceptor(PermissionXInterceptor())
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String?>, all: Boolean) {
                            if (!all) {
                                EToast.showToast("获取部分权限成功，但部分权限未正常授予")
                                return
                            }
                            // Caps the picker at six files per row; for example, a row that
                            // already has 2 files can pick at most 4 more.
                            pickSelectorMultiple(6 - bean.fileList!!.size, imageEngine)
                        }

                        override fun onDenied(permissions: List<String?>, never: Boolean) {
                            // If the permission is permanently denied, a toast names it and the
                            // app's permission settings screen is opened; otherwise only a toast
                            // is shown.
                            if (never) {
                                EToast.showToast("被永久拒绝授权，请手动授予" + PermissionNameConvert.getPermissionString(
                                    activity, permissions))
                                XXPermissions.startPermissionActivity(requireActivity(),
                                    permissions)
                            } else {
                                EToast.showToast("获取" + PermissionNameConvert.getPermissionString(
                                    activity, permissions) + "失败")
                            }
                        }
                    })

            } else if (it == RxDialogChooseZizhiImage.ValueType.CAMERA) {
                XXPermissions.with(this)
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .interceptor(PermissionXInterceptor())
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String?>, all: Boolean) {
                            if (!all) {
                                EToast.showToast("获取部分权限成功，但部分权限未正常授予")
                                return
                            }
                            // The captured photo comes back through takeSuccess, which uploads it.
                            takePhoto.onPickFromCapture(imageCropUri)
                        }

                        override fun onDenied(permissions: List<String?>, never: Boolean) {
                            if (never) {
                                EToast.showToast("被永久拒绝授权，请手动授予" + PermissionNameConvert.getPermissionString(
                                    activity, permissions))
                                XXPermissions.startPermissionActivity(requireActivity(),
                                    permissions)
                            } else {
                                EToast.showToast("获取" + PermissionNameConvert.getPermissionString(
                                    activity, permissions) + "失败")
                            }
                        }
                    })

            }
        }

        // Show is skipped if the reused dialog is already on screen.
        if (dialogChooseImage != null && !dialogChooseImage!!.isShowing) {
            dialogChooseImage!!.show()
        }
    }

    /**
     * Uses the compressed path when the library compressed the image, otherwise the original path,
     * then uploads that one file.
     */
    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        val path: String =
            if (result.image.isCompressed) result.image.compressPath else result.image.originalPath
        uploadImage(File(path))
    }


    /**
     * Turns each picked item's realPath into a File. If result is null or a conversion throws,
     * only the files collected before that point are uploaded. An empty list uploads nothing.
     */
    override fun pickSelectorResult(result: ArrayList<LocalMedia>?) {
        super.pickSelectorResult(result)
        val listFile: MutableList<File> = ArrayList()
        try {
            for (file in result!!) {
                listFile.add(File(file.realPath))
            }
        } catch (e: Exception) {
        }
        if (listFile.isEmpty()) {
            return
        }
        // Each file goes out as its own request, so results can arrive in any order; each result
        // is still tied to the row captured when its upload started.
        for (file in listFile) {
            uploadImage(file)
        }
    }

    lateinit var imageEngine: ImageEngine
    fun uploadImage(file: File?) {
        // A null, missing or zero-length file is rejected with a toast before any request is made.
        if (file == null || file.length() <= 0) {
            EToast.showToast("无效的文件")
            return
        }
        // 20 * 1024 * 1024 is 20,971,520 bytes; any larger file is rejected without uploading.
        if (file.length() > 20 * 1024 * 1024) {
            EToast.showToast("文件大小不能超过50M")
            return
        }
        val uploadIndex = zizhiIndex
        val fileBinary = FileBinary(file)
        // Sends the file as a multipart form body under the field name "file".
        val body = FormBody.newBuilder()
            .binary("file", fileBinary)
            .build()
        Kalle.post(UrlConfig.uploadCertificationFile)
            .body(body)
            .perform(object : SimpleCallback<ZizhiImageBean>() {
                override fun onResponse(response: SimpleResponse<ZizhiImageBean, String>) {
                    if (response.isSucceed()) {
                        val list = ArrayList<ZizhiImageFileBean>()
                        list.add(ZizhiImageFileBean().apply {
                            // A response without data or url stores an empty string as the
                            // attachment URL.
                            attachmentUrl = response.succeed().data?.url ?: ""
                        })
                        // Setting the LiveData value triggers the observer in doCreateEvent, which
                        // appends this one-item list to the row at the given index.
                        viewModel.certificationImageFileBean.value = CertificationImageFileBean().apply {
                            this.file = list
                            // zizhiIndex is read when the upload starts, so each image is attached
                            // to the row that was chosen in upLoadDialog for that upload.
                            this.index = uploadIndex
                        }
                    } else {
                        // On failure the server's failure text is shown and the row is not
                        // changed.
                        EToast.showToast(response.failed())
                    }
                }

            })
    }

    /**
     * The layout must contain a RecyclerView with id root_view, because initView looks it up by
     * that id.
     */
    override fun getLayoutId(): Int {
        return R.layout.component_recycler_view_ffffff
    }

}
