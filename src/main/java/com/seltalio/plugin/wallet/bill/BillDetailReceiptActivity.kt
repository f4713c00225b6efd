/*
 * Shows a sample electronic receipt and lets the user request the real receipt by email. On
 * creation the screen reads two intent extras and then builds a vertical list of four section
 * adapters: app bar, title, receipt image and request button. Tapping the image opens a reusable
 * preview dialog. The button opens an email dialog whose callbacks this activity implements. On
 * confirm, a GET request is sent to the voucher endpoint with the entered email and the "url"
 * extra; on success the returned data is shown as a toast and the screen closes.
 */
package com.seltalio.plugin.wallet.bill

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.component.ButtomMessageAdapter
import com.seltalio.plugin.wallet.component.ButtomMessageAdapterInter
import com.seltalio.plugin.wallet.component.ReceiptImageAdapter
import com.seltalio.plugin.wallet.component.TitleAdapter
import com.seltalio.plugin.wallet.dialog.RxDialogEmail
import com.seltalio.plugin.wallet.dialog.RxDialogShowImageView
import com.seltalio.plugin.wallet.entity.CommonBean
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import java.util.LinkedList

class BillDetailReceiptActivity : EaseActivity() , RxDialogEmail.RxDialogEmailCallback{
    override fun getLayoutId(): Int? {
        return R.layout.component_recycler_view
    }

    /**
     * The extras must be read before initView, because the image adapter is built from urlBGM; a
     * missing extra becomes "" rather than null.
     */
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        url = intent.getStringExtra("url") ?: ""
        urlBGM = intent.getStringExtra("urlBGM") ?: ""
        initView()
    }

    /**
     * url is sent as bankPayVoucherUrl when requesting the receipt, and urlBGM is the image shown
     * in the list.
     */
    private var url: String? = null
    private var urlBGM: String? = null

    private lateinit var adapterAppber: AppBarAdapter
    private lateinit var layoutManager: VirtualLayoutManager
    private lateinit var delegateAdapter: DelegateAdapter
    /**
     * Adapters are added in display order, so their position in this list decides the order of
     * sections on screen.
     */
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
    private lateinit var titleAdapter: TitleAdapter // "示例电子回单"
    private lateinit var receiptImageAdapter: ReceiptImageAdapter // 回单图片
    private lateinit var buttonMessageAdapter: ButtomMessageAdapter // 申请按钮

    fun initView() {

        // context!! throws if the activity has no context at this point.
        layoutManager = VirtualLayoutManager(context!!)
        findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager)
        findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter
        //region 导航栏
        adapterAppber = AppBarAdapter(this, "账单详情")
        adapters.add(adapterAppber)
        //endregion

        titleAdapter = TitleAdapter(this, "示例电子回单")
        adapters.add(titleAdapter)

        receiptImageAdapter = ReceiptImageAdapter(this, urlBGM)
        receiptImageAdapter.callback = object : ReceiptImageAdapter.ReceiptImageAdapterCallback {
            override fun onImageClick(imageUrl: String?) {
                showImageDialog(imageUrl)
            }
        }
        adapters.add(receiptImageAdapter)


        buttonMessageAdapter = ButtomMessageAdapter(this, "申请回单", "您可点击申请下载电子回单", object :
            ButtomMessageAdapterInter {
            override fun onButtomBtnOnclick() {
                openEmail()
            }
        })
        adapters.add(buttonMessageAdapter)



        // The adapters are registered only after all four have been added.
        delegateAdapter.setAdapters(adapters)
        delegateAdapter.notifyDataSetChanged()
    }

    private lateinit var emailDialog: RxDialogEmail
    /**
     * Each tap creates a fresh dialog and overwrites the field, so onCancel and onConfirm always
     * act on the most recently opened one.
     */
    fun openEmail() {
        emailDialog = RxDialogEmail(context)
        emailDialog.setCallback(this)
        emailDialog.show()
    }

    private var imageShowDialog: RxDialogShowImageView? = null
    fun showImageDialog(imgUrl: String?) {
        // The preview dialog is created on first use and then reused; a null URL is passed on as
        // "".
        if (imageShowDialog == null) {
            imageShowDialog = RxDialogShowImageView(context)
        }

        imageShowDialog!!.setImageUrl(imgUrl ?: "")
        imageShowDialog!!.show()
    }

    /**
     * emailDialog is lateinit, but these callbacks can only fire from a dialog opened by
     * openEmail, which assigns it first.
     */
    override fun onCancel() {
        emailDialog.cancel()
    }

    //接口
    override fun onConfirm(email: String?) {
        // The dialog is closed before the request is sent. An empty email is caught by the guard
        // in downloadBankPayVoucher, which returns without any message.
        emailDialog.cancel()
        downloadBankPayVoucher(email ?: "", url ?: "")
    }

    fun downloadBankPayVoucher(email: String, bankPayVoucherUrl: String) {
        // If either the email or the voucher URL is empty, no request is made and the user gets no
        // feedback.
        if (email.isEmpty()) return
        if (bankPayVoucherUrl.isEmpty()) return

        Kalle.get(UrlConfig.getDownloadBankPayVoucher())
            .param("email", email)
            .param("bankPayVoucherUrl", bankPayVoucherUrl)
            .perform(object : SimpleCallback<CommonBean?>() {
                override fun onResponse(response: SimpleResponse<CommonBean?, String?>) {
                    // On success the response's data field is shown as a toast, and o!! throws if
                    // the body is null; on failure the failure message is shown and the screen
                    // stays open.
                    if (response.isSucceed) {
                        val o = response.succeed()
                        EToast.showToast(o!!.data)
                        finish()
                    } else {
                        EToast.showToast(response.failed())
                    }
                }
            })
    }
}
