/*
 * Shows a month's project income records as a paged list with pull-to-refresh and load-more, and
 * starts single or batch confirmation or a view of a record from that list. doCreateEvent wires
 * the clicks, builds the list in initview and then loads page 1 through initData. Every reload,
 * whether from resume, month change, pull or load-more, goes through initData. initData shares the
 * pageNo counter and the list object with the adapter. Confirm actions open the returned link in a
 * web view screen, and viewing opens it in a Flutter PDF page.
 */
package com.seltalio.plugin.wallet.offline

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.BaseModel
import com.seltalio.host.doctor_assistant.view.Lv8TerminalProjectComponent
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.afinal.view.guideview.GuideBuilder
import com.seltalio.plugin.flutter.FlutterUI
import com.seltalio.plugin.flutter.page.contract.EQBWebViewActivity
import com.seltalio.plugin.wallet.OfflineTraBankCardActivity
import com.seltalio.plugin.wallet.UrlConfig
import com.seltalio.plugin.wallet.offline.adapter.TraListAdapter
import com.seltalio.plugin.wallet.offline.adapter.TraListAdapterInter
import com.seltalio.plugin.wallet.offline.entity.TraListEntity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import kotlinx.android.synthetic.main.activity_offline_tra.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Implementing OnRefreshLoadMoreListener lets smart_view's pull and load-more gestures call
 * onRefresh and onLoadMore directly.
 */
class OfflineTraActivity : EaseActivity(), OnRefreshLoadMoreListener {
    var adapter: TraListAdapter? = null
    /**
     * Read from the "showGv" intent extra in doCreateEvent and defaults to false; only when true
     * is the guide overlay shown.
     */
    var showGv=false

    /**
     * Month-only pattern; the same formatter builds the initial month and the picker's result, so
     * the value sent as taskDt always has the same shape.
     */
    @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy-MM")
    /**
     * Starts at the current month when the activity is constructed. It shares its name with the
     * selectDate() function, which Kotlin allows because one is a property and the other a
     * function.
     */
    var selectDate: String = format.format(Date()).toString()
    override fun getLayoutId(): Int? {
        return R.layout.activity_offline_tra
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        showGv= intent.getBooleanExtra("showGv", false)
        toolbar_left.setOnClickListener {
            onBackPressed()
        }
        toolbar_title.setText("项目收入")
        tv_select.setOnClickListener {
            selectDate()
        }
        tv_select.setText(selectDate)
        // initview must run before initData, because the response handler dereferences adapter
        // with !! and would throw if it were still null.
        initview()
        initData(true)

        tv_goto_bank_code.setOnClickListener {
            startActivity(Intent(this,OfflineTraBankCardActivity::class.java))
        }
        tv_goto_qiliang.setOnClickListener {
            // isSelected is driven by initData from the server's isCanConfirm flag. Until a
            // response sets it to 1, taps on this view do nothing.
            if(tv_goto_qiliang.isSelected){
                Lv8confirmAll()
            }
        }

        // Posting defers the check until sgv_view has been laid out, so the guide can measure the
        // view it highlights.
        sgv_view.post{
            if(showGv){
                showGuideView()
            }
        }
    }
    /**
     * Reloads from page 1 on every resume, so returning from the web view or bank card screen
     * shows fresh confirm state and records.
     */
    override fun doResumeEvent() {
        super.doResumeEvent()
        initData(true)
    }
    /**
     * The same list object is handed to the adapter and mutated in place by initData. Assigning a
     * new list here would detach it from the adapter.
     */
    var list: MutableList<TraListEntity.Data.Data_2> = ArrayList()
    fun initview() {
        smart_view.setOnRefreshLoadMoreListener(this)
        smart_view.setEnableRefresh(true)
        smart_view.setEnableLoadMore(true)
        rlv_view.setLayoutManager(LinearLayoutManager(context))

        // Confirm and view taps go straight to network calls for that record; a plain item tap is
        // ignored.
        adapter = TraListAdapter(R.layout.adapter_tralist_item, list, object : TraListAdapterInter {
            override fun onConfirmClick(bean: TraListEntity.Data.Data_2) {
                Lv8confirmSingle(bean)
            }
            override fun onLookClick(bean: TraListEntity.Data.Data_2) {
                Lv8lookSingle(bean)
            }

            override fun onItemClick(bean: TraListEntity.Data.Data_2) {

            }
        })
            rlv_view.setAdapter(adapter)
        adapter!!.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    fun selectDate() {
        val pvTime = TimePickerBuilder(this) { date, v ->
            selectDate = format.format(date)
            tv_select.setText(selectDate)
            initData(true)
        }.setTitleText("请选择月份")
            .setTitleSize(18)
            .setTitleColor(resources.getColor(com.zdtx.todo.widget.R.color.c141413))
            .setTitleBgColor(resources.getColor(com.zdtx.todo.widget.R.color.white))
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setCancelText("取消")
            .setCancelColor(resources.getColor(com.zdtx.todo.widget.R.color.cB8B8B8))
            .setSubmitText("确定")
            .setSubmitColor(resources.getColor(com.zdtx.todo.widget.R.color.cF7E00B))
            .setContentTextSize(20)
            .setTextColorOut(resources.getColor(com.zdtx.todo.widget.R.color.c141413))
            .setLineSpacingMultiplier(3.0f)
            .setItemVisibleCount(7)
            .isAlphaGradient(true)
            .build()

        pvTime.show()
    }

    /**
     * Shared by refresh and load-more; it is advanced before the request and rolled back if the
     * page turns out empty or fails.
     */
    var pageNo=1
    fun initData(refresh: Boolean) {
        if (refresh) {
            pageNo = 1;
        } else {
            // For example, after page 1 is shown, load-more sets pageNo to 2 before requesting. An
            // empty or failed reply sets it back to 1, so the next load-more asks for page 2
            // again.
            pageNo++;
        }
        Kalle.get(UrlConfig.getProjectIncome())
            .param("pageNo", pageNo)
            .param("pageSize", 20)
            .param("taskDt", selectDate)
            .perform(object : SimpleCallback<TraListEntity>() {
                override fun onResponse(response: SimpleResponse<TraListEntity, String>?) {
                    if (response!!.isSucceed) {
                        // Values other than 0 or 1 leave the bank card entry's visibility as it
                        // was.
                        if(response.succeed().data.isOpenOffLine==0){
                            tv_goto_bank_code.visibility = View.GONE
                        }else if(response.succeed().data.isOpenOffLine==1){
                            tv_goto_bank_code.visibility = View.VISIBLE
                        }
                        if(response.succeed().data.isCanConfirm==0){
                            tv_goto_qiliang.isSelected=false
                        }else if(response.succeed().data.isCanConfirm==1){
                            tv_goto_qiliang.isSelected=true
                        }
                        // There are four cases. An empty refresh clears the list so an old month's
                        // rows disappear. An empty load-more only rolls back pageNo. A non-empty
                        // refresh replaces the rows. A non-empty load-more appends the rows.
                        if (response.succeed().data.list.isEmpty() && refresh) {
                            list.clear()
                            adapter!!.notifyDataSetChanged()
                        } else if (response.succeed().data.list.isEmpty() && !refresh) {
                            pageNo -= 1;
                        }else if (response.succeed().data.list.isNotEmpty() && refresh) {
                            list.clear()
                            list.addAll(response.succeed().data.list)
                            adapter!!.notifyDataSetChanged()
                        } else if (response.succeed().data.list.isNotEmpty() && !refresh) {
                            list.addAll(response.succeed().data.list)
                            adapter!!.notifyDataSetChanged()
                        }
                    } else {
                        // A failed load-more also undoes the increment made at the top; a failed
                        // refresh leaves pageNo at 1.
                        if (!refresh) {
                            pageNo -= 1;
                        }
                    }
                }

                // Runs after success or failure, and stops only the indicator matching this
                // request's mode.
                override fun onEnd() {
                    super.onEnd()
                    if(refresh) {
                        smart_view.finishRefresh();
                    }else{
                        smart_view.finishLoadMore();
                    }
                    // The empty view is toggled 100 ms later from the adapter's item count, not
                    // from the response. A failed refresh therefore keeps showing whatever rows
                    // were already there.
                    postDelayed({
                        if(adapter!!.itemCount==0){
                            null_view.visibility=View.VISIBLE
                        }else{
                            null_view.visibility=View.GONE
                        }
                    }, 100)

                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        initData(false)
    }
    /**
     * Highlights sgv_view with a dimmed backdrop and rounded cutout, and attaches
     * Lv8TerminalProjectComponent. Any exception while building or showing the guide is caught and
     * ignored, so the screen still opens.
     */
    private fun showGuideView() {
        try {
            val builder = GuideBuilder()
            builder.setTargetView(sgv_view)
                .setAlpha(150)
                .setHighTargetCorner(12)

            builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {

                }
                override fun onDismiss() {

                }
            })
            builder.addComponent(Lv8TerminalProjectComponent())
            val guide = builder.createGuide()
            guide.show(this)
        }catch (e:Exception){

        }
    }

    /**
     * Sends the record's id and orderType, using -1 for either when null. A non-blank string in
     * data is passed as "path", with the project name as "title", to the FN_PDFScreen Flutter
     * route. Unlike the confirm calls, it shows no progress dialog, and a failed request gives no
     * feedback.
     */
    fun Lv8lookSingle(bean: TraListEntity.Data.Data_2) {
        Kalle.get(com.seltalio.host.doctor_assistant.UrlConfig.confirmDetail)
            .param("id", bean.id?:-1)
            .param("orderType", bean.orderType?:-1)
            .perform(object : SimpleCallback<BaseModel>() {
                override fun onResponse(response: SimpleResponse<BaseModel, String>?) {
                    if (response!!.isSucceed) {
                        // A null or blank link shows a toast instead of opening an empty page.
                        if (response.succeed()?.data==null || response.succeed()?.data?.isBlank()==true) {
                            EToast.showToast("返回链接为空")
                        }else{
                            ELog.d("Lv8confirmSingle" + response.succeed().data, TAG)
                            val js_params: HashMap<String, String?> =
                                HashMap<String, String?>()
                            js_params["path"] = response.succeed().data
                            js_params["title"] = bean.projectName
                            FlutterUI.instance.open(
                                "FN_PDFScreen",
                                js_params
                            )
                        }
                    }
                }
            })

    }
    /**
     * Uses the same id and orderType defaults as Lv8lookSingle, but calls the confirm endpoint. A
     * non-blank data string is opened as "weburl" in EQBWebViewActivity.
     */
    fun Lv8confirmSingle(bean: TraListEntity.Data.Data_2) {
        Kalle.get(com.seltalio.host.doctor_assistant.UrlConfig.doConfirm)
            .param("id", bean.id?:-1)
            .param("orderType", bean.orderType?:-1)
            .perform(object : SimpleCallback<BaseModel>() {
                override fun onResponse(response: SimpleResponse<BaseModel, String>?) {
                    if (response!!.isSucceed) {
                        if (response.succeed()?.data==null || response.succeed()?.data?.isBlank()==true) {
                            EToast.showToast("返回链接为空")
                        }else{
                            ELog.d("Lv8confirmSingle" + response.succeed().data, TAG)

                            startActivity(
                                Intent(this@OfflineTraActivity, EQBWebViewActivity::class.java)
                                    .putExtra("weburl", response.succeed().data)
                            )

                        }
                    }
                }

                // The progress dialog opens in onStart and closes in onEnd, so it is dismissed
                // whether the request succeeds or fails.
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
     * Sends no parameters and confirms whatever the server treats as pending in one call. The
     * click handler only reaches it when tv_goto_qiliang is selected. The returned link is handled
     * exactly as in Lv8confirmSingle.
     */
    fun Lv8confirmAll() {
        Kalle.get(com.seltalio.host.doctor_assistant.UrlConfig.doBatchConfirm)
            .perform(object : SimpleCallback<BaseModel>() {
                override fun onResponse(response: SimpleResponse<BaseModel, String>?) {
                    if (response!!.isSucceed) {
                        if (response.succeed()?.data==null || response.succeed()?.data?.isBlank()==true) {
                            EToast.showToast("返回链接为空")
                        }else{
                            ELog.d("Lv8confirmSingle" + response.succeed().data, TAG)

                            startActivity(
                                Intent(this@OfflineTraActivity, EQBWebViewActivity::class.java)
                                    .putExtra("weburl", response.succeed().data)
                            )

                        }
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
