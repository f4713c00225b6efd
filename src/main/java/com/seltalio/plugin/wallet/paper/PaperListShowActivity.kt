/*
 * Shows an invoice or tax-certificate detail screen as one RecyclerView built from a stack of
 * vlayout sub-adapters, fills it from a network call, and lets the user have the documents
 * emailed. doCreateEvent reads the intent extras, builds the adapter stack in initview, then picks
 * a loader by specialType: getData queries by id, while getUsData queries by a formatted day and
 * enterpriseTaxCode. Both loaders append to dataList and see_list, which the image and Item3
 * adapters already hold, so they need only a notify after the append. The bottom button opens a
 * reusable email dialog whose confirm path branches on specialType again, into downVou or
 * usDownVou, and each of those closes the screen on success.
 */
package com.seltalio.plugin.wallet.paper

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.DateUtil
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.component.ButtomStikcyAdapter
import com.seltalio.plugin.wallet.component.DividerAdapter
import com.seltalio.plugin.wallet.component.Item3Adapter
import com.seltalio.plugin.wallet.component.Item5Adapter
import com.seltalio.plugin.wallet.component.PaperImageAdapter
import com.seltalio.plugin.wallet.component.bean.Item3Data
import com.seltalio.plugin.wallet.component.bean.Item3DataCallback
import com.seltalio.plugin.wallet.dialog.RxDialogEmail
import com.seltalio.plugin.wallet.dialog.RxDialogShowImageView
import com.seltalio.plugin.wallet.entity.CommonBean
import com.seltalio.plugin.wallet.entity.InvoiceDetailEntity
import com.seltalio.plugin.wallet.paper.income.IncomeDetailListActivity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.util.ArrayList
import java.util.LinkedList

class PaperListShowActivity : EaseActivity() {
    private var delegateAdapter: DelegateAdapter? = null
    private var layoutManager: VirtualLayoutManager? = null
    /**
     * Insertion order here is the order the rows appear on screen, from the app bar at the top
     * down to the button.
     */
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()

    private var adapterAppber: AppBarAdapter? = null

    private var emailDialog: RxDialogEmail? = null

    private var adapterClazz: Item5Adapter? = null
    private var imageShowDialog: RxDialogShowImageView? = null
    private var adapterPaper: PaperImageAdapter? = null
    /**
     * Shared by reference with adapterPaper; the loaders append to it and usDownVou reads its ids,
     * so it is empty until a load returns at least one document.
     */
    private val dataList: MutableList<InvoiceDetailEntity.Data.Invoice> = ArrayList()
    private var item3Adapter: Item3Adapter? = null
    /**
     * Backing list for item3Adapter; a successful load adds one entry, and only when orderSum is
     * positive.
     */
    private val see_list: MutableList<Item3Data> = ArrayList()
    private var adapterBtn: ButtomStikcyAdapter? = null

    private var id_3: String = ""
    /**
     * Also sent as a request parameter by every network call and handed to PaperImageAdapter,
     * besides choosing the screen's texts.
     */
    private var type: Int = 1//1 发票  其他 完税
    /**
     * 0 selects the id-based flow (getData and downVou); any other value switches to the day and
     * tax-code flow (getUsData and usDownVou).
     */
    private var specialType = 0
    private var enterpriseTaxCode = ""
    /**
     * Read from the intent but used only when specialType is non-zero, after DateUtil formats it
     * with DATE_FORMAT2 for the day parameter.
     */
    private var day: Long = 0

    override fun getLayoutId(): Int? {
        return R.layout.component_recycler_view
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        // Missing string extras fall back to an empty string, so id_3 and enterpriseTaxCode are
        // never null when passed to the requests.
        id_3 = intent.getStringExtra("id") ?: ""
        type = intent.getIntExtra("type", 1)
        specialType = intent.getIntExtra("specialType", 0)
        day = intent.getLongExtra("day", 0)
        enterpriseTaxCode = intent.getStringExtra("enterpriseTaxCode") ?: ""

        // Views must exist before loading, because the response callbacks dereference adapterPaper
        // and item3Adapter with !!.
        initview()

        if (specialType == 0) {
            getData(id_3)
        } else {
            val stTime = DateUtil.toDate(day, DateUtil.DATE_FORMAT2)
            getUsData(stTime, enterpriseTaxCode)
        }
    }


    fun initview() {
        layoutManager = VirtualLayoutManager(context!!)
        findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager!!)
        findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter

        //顶部
        adapterAppber =
            AppBarAdapter(this, "我的票据")
        adapters.add(adapterAppber!!)

        //标题
        if (type == 1) {
            adapterClazz = Item5Adapter(this, "发票详情")
        } else {
            adapterClazz = Item5Adapter(this, "完税证明")
        }

        adapters.add(adapterClazz!!)
        //图片
        adapterPaper = PaperImageAdapter(this, dataList, type)
        adapterPaper!!.callback = object : PaperImageAdapter.PaperImageAdapterCallbakc {
            override fun onImageClick(imageUrl: String) {
                showImageDialog(imageUrl)
            }

            // Opens the PDF through an external web viewer page, passing the file url as a query
            // parameter, and leaves the display to whichever app handles ACTION_VIEW.
            override fun onPDFClick(url: String, fileName: String) {
                val call = Intent()
                call.action = "android.intent.action.VIEW"
                val parse: Uri =
                    Uri.parse("http://mozilla.github.io/pdf.js/web/viewer.html?file=${url}")
                call.data = parse
                context!!.startActivity(call)
            }
        }
        adapters.add(adapterPaper!!)

        //查看收入明细
        item3Adapter = Item3Adapter(this, see_list)
        adapters.add(item3Adapter!!)

        //分割
        val dividerAdapter = DividerAdapter(this)
        // Fixed spacer between the content rows and the bottom button.
        dividerAdapter.height = 300
        adapters.add(dividerAdapter)

        //去邮箱下载电子发票
        var btnStr = "下载发票"
        if (type != 1) {
            btnStr = "下载税票"
        }

        adapterBtn = ButtomStikcyAdapter(this, btnStr,
            object : ButtomStikcyAdapter.ButtomStikcyCallback {
                override fun doClick() {
                    openEmail()
                }
            })
        adapters.add(adapterBtn!!)

        // Registers every row in list order in a single call; later changes reach the screen only
        // through each sub-adapter's own notify.
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()
    }

    fun openEmail() {
        // The dialog and its callback are created on first use only, so the message chosen from
        // type is set once and later taps reuse the same instance.
        if (null == emailDialog) {
            emailDialog = RxDialogEmail(context)
            emailDialog!!.setCallback(object : RxDialogEmail.RxDialogEmailCallback {
                override fun onCancel() {
                    emailDialog!!.cancel()
                }

                override fun onConfirm(email: String?) {
                    emailDialog!!.cancel()
                    // A null email becomes an empty string, which both download methods reject
                    // with a toast before sending any request.
                    if (specialType == 0) {
                        downVou(email ?: "")
                    } else {
                        usDownVou(email ?: "")
                    }
                }
            })
            if (type == 1) {
                emailDialog!!.setStrMessage("指定发票的接收邮箱")
            } else {
                emailDialog!!.setStrMessage("指定税票的接收邮箱")
            }
        }
        emailDialog!!.show()
    }

    /**
     * Keeps one viewer dialog and only swaps its image url on each click; a null url is passed on
     * as an empty string.
     */
    fun showImageDialog(imgUrl: String?) {
        if (null == imageShowDialog) {
            imageShowDialog = RxDialogShowImageView(getContext())
        }
        imageShowDialog!!.setImageUrl(imgUrl ?: "")
        imageShowDialog!!.show()
    }

    /**
     * Reached from the summary row's action; only id_3 is forwarded, so in the day-based flow it
     * carries whatever id extra started the screen, possibly empty.
     */
    fun openIncomeDetail() {
        val intent = Intent(getContext(), IncomeDetailListActivity::class.java)
        intent.putExtra("id", id_3)
        startActivity(intent)
    }

    /**
     * Loads documents by id and type; on success it appends the invoice list and, when orderSum is
     * positive, one summary row. A failed response or a missing body leaves the screen unchanged.
     */
    fun getData(id: String) {
        Kalle.get(UrlConfig.getInvoiceDetail())
            .param("id", id)
            .param("type", type)
            .perform(object : SimpleCallback<InvoiceDetailEntity?>() {
                override fun onResponse(response: SimpleResponse<InvoiceDetailEntity?, String>) {
                    if (response.isSucceed) {
                        if (null != response.succeed() && null != response.succeed()!!.data) {
                            // Once data is present, invoiceList is taken as non-null; an empty
                            // list skips the image update but the summary row can still be added.
                            if (response.succeed()!!.data!!.invoiceList!!.isNotEmpty()) {
                                dataList.addAll(response.succeed()!!.data!!.invoiceList!!)
                                // fileType from the response overrides the adapter's value,
                                // defaulting to 1 when absent.
                                adapterPaper!!.fileType = response.succeed()?.data?.fileType ?: 1
                                adapterPaper!!.notifyDataSetChanged()
                            }
                            //数量
                            if ((response.succeed()!!.data!!.orderSum ?: 0) > 0) {
                                val see_data = Item3Data(
                                    "${(response.succeed()!!.data!!.invoiceList!!.size)}张发票，包含${(response.succeed()!!.data!!.orderSum)}笔收入",
                                    "查看",
                                    object : Item3DataCallback {
                                        override fun OnItemViewClick() {
                                            openIncomeDetail()
                                        }
                                    }
                                )
                                see_list.add(see_data)
                                item3Adapter!!.notifyDataSetChanged()
                            }
                        }
                    }

                }
            })
    }

    /**
     * Same flow as getData, but keyed by the formatted day and enterpriseTaxCode instead of an id,
     * and it also copies specialType from the response onto the image adapter, defaulting to 0.
     */
    fun getUsData(day: String?, enterpriseTaxCode: String) {
        Kalle.get(UrlConfig.getUserEntAgent_invoiceDetail())
            .param("type", type)
            .param("day", day)
            .param("enterpriseTaxCode", enterpriseTaxCode)
            .perform(object : SimpleCallback<InvoiceDetailEntity?>() {
                override fun onResponse(response: SimpleResponse<InvoiceDetailEntity?, String>) {
                    if (response.isSucceed) {
                        if (null != response.succeed() && null != response.succeed()!!.data) {
                            if (response.succeed()!!.data!!.invoiceList!!.isNotEmpty()) {
                                dataList.addAll(response.succeed()!!.data!!.invoiceList!!)
                                adapterPaper!!.fileType = response.succeed()?.data?.fileType ?: 1
                                adapterPaper!!.specialType = response.succeed()?.data?.specialType ?: 0
                                adapterPaper!!.notifyDataSetChanged()
                            }
                            //数量
                            if ((response.succeed()!!.data!!.orderSum ?: 0) > 0) {
                                val see_data = Item3Data(
                                    "${(response.succeed()!!.data!!.invoiceList!!.size)}张发票，包含${(response.succeed()!!.data!!.orderSum)}笔收入",
                                    "查看",
                                    object : Item3DataCallback {
                                        override fun OnItemViewClick() {
                                            openIncomeDetail()
                                        }
                                    }
                                )
                                see_list.add(see_data)
                                item3Adapter!!.notifyDataSetChanged()
                            }
                        }
                    }

                }
            })
    }

    /**
     * Asks the server to email the documents for id_3. The progress dialog spans onStart to onEnd.
     * On success a toast shows the server's message and the activity closes; on failure a toast
     * shows the failure text and the screen stays open.
     */
    fun downVou(email: String) {
        if (email.isEmpty()) {
            EToast.showToast("邮箱地址出现错误")
            return
        }

        Kalle.get(UrlConfig.getDownloadBankPayVoucherPaper())
            .param("id", id_3)
            .param("email", email + "")
            .param("type", type)
            .perform(object : SimpleCallback<CommonBean?>() {
                override fun onResponse(response: SimpleResponse<CommonBean?, String>) {
                    if (response.isSucceed) {
                        EToast.showToast(response.succeed()!!.data)
                        finish()
                    } else {
                        EToast.showToast(response.failed())
                    }
                }

                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }
            })
    }

    /**
     * Day-based counterpart of downVou: it sends the ids of the loaded documents instead of id_3,
     * so it refuses to run until a load has filled dataList.
     */
    fun usDownVou(email: String) {
        if (email.isEmpty()) {
            EToast.showToast("邮箱地址出现错误")
            return
        }
        if (dataList.isEmpty()) {
            EToast.showToast("无下载数据")
            return
        }
        // Builds a comma-terminated id string; for ids 11 and 12 it sends "11,12,".
        var ids = ""
        for (voucher in dataList) {
            ids += "${voucher.id},"
        }

        Kalle.get(UrlConfig.getDownloadInvoiceList())
            .param("type", type)
            .param("email", email + "")
            .param("idList", ids + "")
            .perform(object : SimpleCallback<CommonBean?>() {
                override fun onResponse(response: SimpleResponse<CommonBean?, String>) {
                    if (response.isSucceed) {
                        EToast.showToast(response.succeed()!!.data)
                        finish()
                    } else {
                        EToast.showToast(response.failed())
                    }
                }

                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }
            })
    }
}
