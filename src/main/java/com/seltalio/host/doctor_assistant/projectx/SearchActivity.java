/*
 * Shows a paged, pull-to-refresh list of projects filtered by a name and an optional project id,
 * built from several stacked adapters: a search bar, an IM entry, push messages, project rows, an
 * empty-state view and two project-code views. serch fetches one page over Kalle, merges it into
 * list and hands the rows to the row adapter, the empty-state adapter and App's project-code
 * check, whose verdict returns through onXmmShow. Row actions come back through OnProjectImp;
 * executing a project first calls a verification endpoint whose answer picks one gate (violation
 * notice, individual-doctor notice, settle-in, supervision agreement, occupation certification)
 * before the project opens through PluginApi. The clicked row index is kept so that doStartEvent
 * can refetch that row when the screen returns. Choosing a month on a row requests that row's
 * nine-box data through the ViewModel, and nineBoxRequests lets the observer discard answers for
 * rows that were replaced meanwhile.
 */
package com.seltalio.host.doctor_assistant.projectx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.seltalio.host.doctor_assistant.App;
import com.seltalio.host.doctor_assistant.EaseActivity;
import com.seltalio.host.doctor_assistant.PluginApi;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.UrlConfig;
import com.seltalio.host.doctor_assistant.dialog.SimpleDialog_1;
import com.seltalio.host.doctor_assistant.dialog.ToastDialog;
import com.seltalio.host.doctor_assistant.dialog.XmmCodeDialog;
import com.seltalio.host.doctor_assistant.listener.UserCheck;
import com.seltalio.host.doctor_assistant.mine.task.TaskDetailsActivity;
import com.seltalio.host.doctor_assistant.model.CommonModel;
import com.seltalio.host.doctor_assistant.model.certification.AuthDetailEntity;
import com.seltalio.host.doctor_assistant.model.msg_warn.MessageWarnModel;
import com.seltalio.host.doctor_assistant.model.proietx.ProjectNineBoxTabBean;
import com.seltalio.host.doctor_assistant.model.proietx.getProjectList;
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean;
import com.seltalio.host.doctor_assistant.model.task.ProjectSettledInBean;
import com.seltalio.host.doctor_assistant.model.tax.OfflineServiceChargeTaxDialogListEntity;
import com.seltalio.host.doctor_assistant.projectx.dialog.OfflineProjectServiceChargeAndTaxesDialog;
import com.seltalio.host.doctor_assistant.projectx.dialog.YuanquIndividualDialog;
import com.seltalio.host.doctor_assistant.projectx.model.ProjectListViewModel;
import com.seltalio.host.doctor_assistant.projectx.view.OnProjectImp;
import com.seltalio.host.doctor_assistant.projectx.view.OnSerchAdapter;
import com.seltalio.host.doctor_assistant.projectx.view.ProjectAdapter;
import com.seltalio.host.doctor_assistant.projectx.view.SearchAdapter;
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatActivity;
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatMessageActivity;
import com.seltalio.host.doctor_assistant.viewModel.NullViewAdapter;
import com.seltalio.host.doctor_assistant.viewModel.XmmNullViewAdapter;
import com.seltalio.host.doctor_assistant.viewModel.XmmViewAdapter;
import com.seltalio.host.doctor_assistant.viewModel.im.IMgotoItemAdapter;
import com.seltalio.host.doctor_assistant.viewModel.im.PushProjectItemAdapter;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.wallet.view.IDTimePickerBuilder;
import com.seltalio.plugin.wallet.view.IDTimePickerView;
import com.seltalio.plugin.wallet.view.OnAdcCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.List;

/**
 * Implements four callback roles: row actions from ProjectAdapter, refresh and load-more from
 * SmartRefreshLayout, success of the project-code check, and the decision whether the project-code
 * views are shown.
 */
public class SearchActivity extends EaseActivity implements OnProjectImp, OnRefreshLoadMoreListener, XmmCodeDialog.XmmCodeCheckCallback, UserCheck.IsShowXmmWindListener {
    private RecyclerView rv_homepage_recommond;
    private VirtualLayoutManager layoutManager;
    DelegateAdapter delegateAdapter;
    /**
     * Filled in initData; the order of the adds is the top-to-bottom order of the sections in the
     * single RecyclerView.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private ProjectAdapter projectAdapter;

    Context context;
    /**
     * Rows currently shown. Each successful refresh assigns a new ArrayList, so a row object kept
     * from before a refresh is never the object at the same index afterwards, which the nine-box
     * observer relies on.
     */
    List<getProjectList.Data> list = new ArrayList<>();
    private SmartRefreshLayout smart_view;
    private NullViewAdapter nullViewAdapter;
    /**
     * A separate copy of the rows made after every successful page, given to the empty-state
     * adapter and to App's project-code check.
     */
    private List<Object> nullList = new ArrayList<>();

    SearchAdapter searchAdapter;


    private IMgotoItemAdapter iMgotoItemAdapter;
    private PushProjectItemAdapter pushProjectItemAdapter;
    /**
     * Latest push messages; whether it is empty decides if the IM entry section is shown.
     */
    private List<MessageWarnModel.Data> pushList = new ArrayList<>();

    private ProjectListViewModel viewModel;
    /**
     * This maps a row position to the list item that a nine-box request was sent for.
     */
    private final Map<Integer, getProjectList.Data> nineBoxRequests = new HashMap<>();
    /**
     * Sent as the proId filter on every page request; stays empty when the intent carries no
     * projectIdStr.
     */
    private String projectIdStr = "";
    /**
     * Current search text, taken from the intent at start and replaced by the search button;
     * pull-to-refresh, load-more and the project-code success callback all search with it again.
     */
    private String projectName = "";
    private static final int PAGE_SIZE=5;
    /**
     * One-based page counter. Load-more increments it before the request and rolls it back if the
     * page is empty or the request fails; e.g. page 3 coming back empty leaves it at 2, so the
     * next load-more asks for 3 again.
     */
    private int PAGE_NO=1;

    /**
     * Index of the row last opened through doProjectClick; -1 means there is no row to refetch
     * when the screen returns.
     */
    private int ClickPosition = -1;

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        // initview must run before initData, because initData adds to the adapters list and the
        // DelegateAdapter that initview creates.
        super.doCreateEvent(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(ProjectListViewModel.class);
        context = this;
        // Both extras are optional; a missing one keeps the empty-string default, so the first
        // search is unfiltered by that value.
        if(getIntent() != null && getIntent().getStringExtra("projectIdStr") != null){
            projectIdStr = getIntent().getStringExtra("projectIdStr");
        }
        if(getIntent() != null && getIntent().getStringExtra("projectName") != null){
            projectName = getIntent().getStringExtra("projectName");
        }
        initview();
        initData();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.top_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The nine-box data for a single row arrives through the ViewModel with the row position
        // it was requested for. If a refresh replaced list in the meantime, so that the item at
        // that index is no longer the one requested, the data is dropped.
        Observer<ProjectNineBoxTabBean> observer = new Observer<ProjectNineBoxTabBean>() {
            @Override
            public void onChanged(ProjectNineBoxTabBean data) {
                int position = data.getPosition();
                // Besides the identity check described above, the bounds test keeps get from
                // throwing: if a refresh left 2 rows and the answer is for position 4, it returns
                // first. A position never requested maps to null, which differs from every row
                // object.
                if (position < 0 || position >= list.size() || nineBoxRequests.get(position) != list.get(position)) {
                    return;
                }
                list.get(data.getPosition()).setDataList(data.getData());
                projectAdapter.notifyItemChanged(data.getPosition());
            }
        };
        viewModel.getNineData().observe(this,observer);
        // Initial load of page 1, registered after the observer so no nine-box answer is missed.
        serch(projectName,true);
    }

    @Override
    protected void doStartEvent() {
        super.doStartEvent();
        // Runs on every start, including the return from a project opened from this list, so the
        // opened row and the push messages are reloaded each time.
        getDataInfo();
        messWarn();

    }

    /**
     * 进入详情后
     * 重新获取信息
     */
    private void getDataInfo() {
        // Covers both no click yet and the -1 that the certified-status path passes to
        // doProjectClick.
        if(ClickPosition <0){
            return;
        }
        int proId = -1;
        // An index past the adapter's rows throws here; the exception is swallowed and proId stays
        // -1, so the method ends below without a request.
        try{
            getProjectList.Data data = projectAdapter.getList().get(ClickPosition);
            proId = data.getId();
        }catch (Exception e){
        }
        if(proId<0)
            return;
        // Requests by proId only; the first returned item replaces the row at ClickPosition, and
        // an empty or null first result leaves the row untouched.
        Kalle.get(UrlConfig.Companion.getProject_List())
                .param("proId",proId)
                .perform(new SimpleCallback<getProjectList>() {
                    @Override
                    public void onResponse(SimpleResponse<getProjectList, String> response) {
                        if (response.isSucceed()) {
                            if (!(response.succeed().getData() == null) && !response.succeed().getData().isEmpty()) {
                                if(response.succeed().getData().get(0)==null){
                                    return;
                                }
                                try {
                                    // The try ignores an index that no longer exists because list
                                    // shrank between the click and this answer.
                                    list.set(ClickPosition, response.succeed().getData().get(0));
                                    projectAdapter.notifyItemChanged(ClickPosition);
                                }catch (Exception e){}
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        closeProgressDialog();
                    }
                });

    }


    /**
     * Loads one page for the given name: isRefresh true restarts at page 1 and replaces the rows,
     * false fetches the next page and appends. Also triggers the blank-list request and the
     * service-charge lookup on every call.
     */
    void serch(final String name, final boolean isRefresh){
        if(isRefresh==true){
            PAGE_NO=1;
        }else{
            PAGE_NO++;
        }
        isBlankList();
        getProjectServiceChargeAndTaxes();

        Kalle.get(UrlConfig.Companion.getProject_List())
                .param("projectName",name)
                .param("proId",projectIdStr)
                .param("pageNo",PAGE_NO)
                .param("pageSize",PAGE_SIZE)
                .perform(new SimpleCallback<getProjectList>() {
                    @Override
                    public void onResponse(SimpleResponse<getProjectList, String> response) {
                        if (response.isSucceed()) {
                            // Four cases by result emptiness and mode: empty refresh clears the
                            // rows, empty load-more rolls the page back, non-empty refresh starts
                            // a new list, non-empty load-more appends. With page size 5, a page-2
                            // result of 3 rows takes the list from 5 rows to 8.
                            if(response.succeed().getData().isEmpty() && isRefresh==true){
                                list =new ArrayList<>();
                            }
                            if(response.succeed().getData().isEmpty() && isRefresh==false){
                                PAGE_NO--;
                            }
                            if(!response.succeed().getData().isEmpty() && isRefresh==true){
                                list =new ArrayList<>();
                                list.addAll(response.succeed().getData());
                            }
                            if(!response.succeed().getData().isEmpty() && isRefresh==false){
                                list.addAll(response.succeed().getData());
                            }
                            // The row adapter and then the empty-state adapter are redrawn from
                            // the merged rows, in both the empty and non-empty cases.
                            projectAdapter.setList(list);
                            projectAdapter.notifyDataSetChanged();

                            // A new copy is made rather than reusing list, so the empty-state
                            // adapter holds its own list object.
                            nullList =new ArrayList<>();
                            nullList.addAll(list);
                            nullViewAdapter.setList(nullList);
                            nullViewAdapter.notifyDataSetChanged();

                            //判断是否显示项目码
                            App.Companion.get().IsShowXmmWind(SearchActivity.this,nullList);
                        }else{
                            // A failed request also rolls the page back; after a failed refresh
                            // the counter becomes 0, so the next load-more requests page 1.
                            PAGE_NO--;
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        closeProgressDialog();
                        // Ends whichever indicator started this request, so the refresh and
                        // load-more spinners don't stay visible.
                        if(isRefresh){
                            smart_view.finishRefresh();
                        }else {
                            smart_view.finishLoadMore();
                        }
                    }
                });
    }


    void isBlankList(){
        Kalle.get(UrlConfig.Companion.isBlankList())
                .perform(new SimpleCallback<CommonModel>() {
                    @Override
                    public void onResponse(SimpleResponse<CommonModel, String> response) {

                    }
                });
    }


      /**
       * Sets up refresh and load-more on the SmartRefreshLayout with this activity as listener,
       * and attaches a DelegateAdapter driven by a VirtualLayoutManager; the section adapters are
       * added later in initData.
       */
      void initview(){
          smart_view = findViewById(R.id.smart_view);
          smart_view.setOnRefreshLoadMoreListener(this);
          smart_view.setEnableRefresh(true);//是否有刷新功能
          smart_view.setEnableLoadMore(true);//是否有加载更多的功能

          layoutManager=new VirtualLayoutManager(this);
          rv_homepage_recommond= findViewById(R.id.rv_homepage_recommond);
          TextView top_title = findViewById(R.id.top_title);
          top_title.setText("项目");
          rv_homepage_recommond.setLayoutManager(layoutManager);
          delegateAdapter = new DelegateAdapter(layoutManager);
          rv_homepage_recommond.setAdapter(delegateAdapter);
          adapters = new LinkedList<>();
      }
     /**
      * Builds the sections in display order: search bar, IM entry, push messages, project rows,
      * empty state, project-code empty view, project-code view. Both project-code views start
      * hidden and take this activity as their callback.
      */
     void initData(){
          adapters.add(searchAdapter=new SearchAdapter(this, new OnSerchAdapter() {
              @Override
              public void doSerachBtn(String text) {
                  // Stored so later refreshes and load-mores keep searching with the typed text.
                  projectName = text;
                  serch(text,true);
              }

              @Override
              public void doSerachChange(String text) {

              }
          }));
          adapters.add(iMgotoItemAdapter = new IMgotoItemAdapter(getActivity(), getContext(),true,App.Companion.get(),new ArrayList<>()));
          adapters.add(pushProjectItemAdapter=new PushProjectItemAdapter(getActivity(), getContext(), App.Companion.get()));
          adapters.add(projectAdapter=new ProjectAdapter(this,this));
          adapters.add(nullViewAdapter= new NullViewAdapter(SearchActivity.this,"搜索无数据",nullList));
          adapters.add(xmmNullViewAdapter= new XmmNullViewAdapter(SearchActivity.this,false,SearchActivity.this));
          adapters.add(xmmViewAdapter= new XmmViewAdapter(SearchActivity.this,false,SearchActivity.this));
          // setAdapters is called once with the full list; later changes go through each section
          // adapter's own notify calls.
          delegateAdapter.setAdapters(adapters);
          delegateAdapter.notifyDataSetChanged();
      }

    /**
     *  项目点击
     */
    public void doProjectClick(int position,getProjectList.Data item){
        // Remembered so getDataInfo can refetch this row when the activity starts again; the
        // project opens with its type, id as a string, and name.
        ClickPosition = position;
        PluginApi.Companion.builder().openTools(this,item.getProjectType(),item.getId()+"",item.getProjectName());
    }
    /**
     * Routes by authStatus: 0 opens the certification form with the certification id and mode, 1
     * and 3 open the certification message screen, 2 opens the project, and any other value shows
     * an error toast. Each screen is opened with source 1.
     */
    public void doOccupationAuth(final AuthDetailEntity.Data authModel, final getProjectList.Data item){
        if(authModel.getAuthStatus() == 0){
            int id = authModel.getId();
            int authentication = authModel.getOccupationAuthMode();

            Intent intent = new Intent(context, ProfessCertificatActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("authentication",authentication);
            intent.putExtra("source",1);
            context.startActivity(intent);

        }else if(authModel.getAuthStatus() == 1){
            Intent intent = new Intent(context, ProfessCertificatMessageActivity.class);
            intent.putExtra("source",1);
            context.startActivity(intent);
        }else if(authModel.getAuthStatus() == 2){
            // Passes -1 as the position, so no row is refetched when the screen returns after this
            // path.
            doProjectClick(-1,item);

        }else if(authModel.getAuthStatus() == 3){
            Intent intent = new Intent(context, ProfessCertificatMessageActivity.class);
            intent.putExtra("source",1);
            context.startActivity(intent);

        }else{
            EToast.showToast("审核状态出现错误");
        }
    }

    /**
     * 跳转项目
     */
    @Override
    public void doProjectInfo(getProjectList.Data item) {
        // Tags 1 and 2 lead to the invitation screen; any other tag opens the project information
        // screen. Both receive the project id.
        switch (item.getTag().intValue()){
            case 1:
            case 2:
                startActivity(new Intent(this, InviteInForProjectActivity.class).putExtra("projectId",item.getId()));
                break;
            default:
                startActivity(new Intent(this, ProjectInfoActivity.class).putExtra("projectId",item.getId()));
                break;
        }
    }
    /**
     * 进入项目
     */
    public void doProjectSelecIn(ProjectSettingInfoBean.Data selecIn){
        // Opens the invitation screen for the project named in the settle-in data, where personal
        // information is filled in before the project can be run.
        Intent intent  = new Intent(getContext(), InviteInForProjectActivity.class);
        intent.putExtra("projectId",selecIn.getProjectId());
        getContext().startActivity(intent);
    }

    @Override
    public void doOpenItemTab(boolean isShow, getProjectList.Data item, int position) {
        // Toggles the row's tab section: the passed isShow is the current state and its negation
        // is stored, then only that row is redrawn.
        Boolean show = !isShow;
        list.get(position).setShowTab(show);
        projectAdapter.notifyItemChanged(position);
    }

    @Override
    public void doDateSelect(final getProjectList.Data item, final int position) {

        //时间选择器
        Calendar sCalendar = Calendar.getInstance();
        // Picker bounds come from the row's start and end times in milliseconds; a negative value
        // leaves that side unbounded by passing null to setRangDate.
        sCalendar.setTime(new Date(item.getStartDt().longValue()));
        Calendar eCalendar = Calendar.getInstance();
        eCalendar.setTime(new Date(item.getEndDt()));
        if(item.getStartDt()<0){
            sCalendar = null;
        }
        if(item.getEndDt()<0){
            eCalendar = null;
        }
        // Opens on the month chosen earlier for this row, or on the current time if none; when a
        // month exists, its stored Calendar object itself is passed to setDate.
        Calendar now = item.getMonthData()==null?Calendar.getInstance():item.getMonthData();
        if(item.getMonthData()==null)
            now.setTime(new Date(System.currentTimeMillis()));
        idTimePickerView = new IDTimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // Calendar.MONTH counts from 0, hence the +1, and there is no zero padding, so
                // January of year Y becomes "Y-1".
                String selectMonth =(c.get(Calendar.YEAR))+ "-" +(c.get(Calendar.MONTH) + 1);
                list.get(position).setMonth(selectMonth);
                list.get(position).setMonthData(c);
                projectAdapter.notifyItemChanged(position);
                // The row object is recorded before the request so the observer can tell whether
                // this row is still at that position when the answer arrives.
                nineBoxRequests.put(position, list.get(position));
                viewModel.getNineBox(item.getId(),selectMonth,position);
            }
        }, new OnAdcCallback() {
            @Override
            public void onclickAdcView(View v) {
                // The extra "up to now" button clears the month and requests the nine-box data
                // with an empty month string.
                list.get(position).setMonth("截止到当前");
                list.get(position).setMonthData(null);

                projectAdapter.notifyItemChanged(position);
                nineBoxRequests.put(position, list.get(position));
                viewModel.getNineBox(item.getId(),"",position);
            }
        })
                .setTitleText("请选择月份")
                .setTitleSize(18)
                .setTitleColor(context.getResources().getColor(R.color.c141413))
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setCancelColor(context.getResources().getColor(R.color.cB8B8B8))
                .setSubmitText("确定")
                .setAdcText("截止到当前")
                .setAdcBottom(true)
                .setSubmitColor(context.getResources().getColor(R.color.cF7E00B))//确定按钮文字颜色
                .setContentTextSize(20)
                .setTextColorOut(context.getResources().getColor(R.color.c141413))
                .setRangDate(sCalendar, eCalendar)
                .setLineSpacingMultiplier(3)
                .setItemVisibleCount(7)
                .isAlphaGradient(true)
                .build();
        // The starting month is set after build, on the built picker.
        idTimePickerView.setDate(now);

        idTimePickerView.show();
    }

    private IDTimePickerView idTimePickerView;


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Next page for the current search text.
        serch(projectName,false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // Page 1 again for the current search text.
        serch(projectName,true);
    }
    /**
     *  圆圈个体医生进行，人员信息不完善弹框
     */
    public void doYuquIndividual(String message){
        // Notice for an individual doctor whose personal information is incomplete. The service
        // phone number from App's UI config is shown in brackets, and the contact button opens the
        // dialer with it through ACTION_DIAL, which does not place the call.
        final YuanquIndividualDialog dialog= new YuanquIndividualDialog(context);

        dialog.setCallback(new YuanquIndividualDialog.YuanquIndividualDialogCallback() {
            @Override
            public void gotoMessage() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);

                intent.setData(Uri.parse("tel:"+App.Companion.get().getUiConfig().getTel().getContent()));
                startActivity(intent);
            }

            @Override
            public void gotoKnow() {
                dialog.cancel();
            }
        });

        // A null message becomes empty so setTitle is not given null.
        if(message==null){
            message="";
        }
        dialog.setTitle(message);
        dialog.setPhone("【"+App.Companion.get().getUiConfig().getTel().getContent()+"】");

        dialog.show();
    }

    /**
     *  违规医生提醒弹框
     */
    public void doIllegal(String message){
        // Shows the violation message from the verification answer with a single button that
        // closes the dialog.
        final ToastDialog dialog = new ToastDialog(getContext());
        dialog.setTitle("违规提醒");
        dialog.setMessage(message);
        dialog.setButtonText("知道了");
        dialog.setCallback(new ToastDialog.ToastDialogCallback() {
            @Override
            public void btnOnClick() {
                dialog.cancel();
            }
        });
        dialog.show();

    }


    @Override
    public void doRewuList(getProjectList.Data item) {
        // Opens the task screen with the project's id, type and name.
        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra("project_id",item.getId());
        intent.putExtra("project_type",item.getProjectType());
        intent.putExtra("project_name",item.getProjectName());
        startActivity(intent);

    }




    /**
     * Reloads push messages; the IM entry is shown only when the list is empty, and a null data
     * field leaves both sections as they were.
     */
    private void messWarn(){
        Kalle.get(UrlConfig.Companion.getMessWarn())
                .perform(new SimpleCallback<MessageWarnModel>() {
                    @Override
                    public void onResponse(SimpleResponse<MessageWarnModel, String> response) {
                        if (response.isSucceed()) {
                            if (!(response.succeed().getData() == null)) {
                                pushList =new ArrayList<>();
                                pushList.addAll(response.succeed().getData());
                                pushProjectItemAdapter.setList(pushList);
                                pushProjectItemAdapter.notifyDataSetChanged();

                                iMgotoItemAdapter.setShow(pushList.isEmpty());
                                iMgotoItemAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    private XmmViewAdapter xmmViewAdapter;
    private XmmNullViewAdapter xmmNullViewAdapter;
    /**
     * 项目码校验成功
     */
    @Override
    public void onXmmCheckSuccessful() {
        serch(projectName,true);
    }
    /**
     * 判断 是否显示项目码界面
     */
    @Override
    public void onXmmShow(boolean isShowButten, boolean isNull) {

        // Both flags true shows the full project-code view and hides its empty variant; otherwise
        // the full view is hidden and the empty variant follows isShowButten. The plain
        // empty-state view is then shown exactly when the empty variant is hidden, e.g.
        // isShowButten true with isNull false shows only the empty variant.
        if(isShowButten && isNull){
            xmmViewAdapter.setShow(true);
            xmmViewAdapter.notifyDataSetChanged();

            xmmNullViewAdapter.setShow(false);
            xmmNullViewAdapter.notifyDataSetChanged();
        }else{
            xmmViewAdapter.setShow(false);
            xmmViewAdapter.notifyDataSetChanged();

            xmmNullViewAdapter.setShow(isShowButten);
            xmmNullViewAdapter.notifyDataSetChanged();
        }

        nullViewAdapter.setShow(!xmmNullViewAdapter.getShow() );
        nullViewAdapter.notifyDataSetChanged();
    }





    /**
     * Runs the same verification gates as doZhixing but without the supervision-agreement step, so
     * calling it from that agreement dialog never shows the dialog again.
     */
    public void Zhixing(final getProjectList.Data item, final int position){
        /**
         * 是否进行过校验了
         * */
        Kalle.get(UrlConfig.Companion.getProjectVerification())
                .param("projectId", item.getId())
                .perform(new SimpleCallback<ProjectSettledInBean>() {
                    @Override
                    public void onResponse(SimpleResponse<ProjectSettledInBean, String> response) {
                        // Gates are checked in order and the first match ends the method: code
                        // "-400", code "-301", settle-in data, occupation certification; with none
                        // of them the project opens.
                        if (response.succeed() != null) {
                            if (!response.succeed().getData().getCode().isEmpty() && response.succeed().getData().getCode().equals("-400")) {//违规医生
                                doIllegal(response.succeed().getData().getMessage());
                                return;
                            }
                            if (!response.succeed().getData().getCode().isEmpty() && response.succeed().getData().getCode().equals("-301")) {//圆圈健康个体医生
                                doYuquIndividual(response.succeed().getData().getMessage());
                                return;
                            }
                            if (response.succeed().getData().getSettledIn()!= null) {//跳入邀请码界面，进行填写个人信息
                                doProjectSelecIn(response.succeed().getData().getSettledIn());
                                return;
                            }
                            if (response.succeed().getData().getOccupationAuth() != null) {//进行职业资格信息认证
                                doOccupationAuth(response.succeed().getData().getOccupationAuth(),item);
                                return;
                            }
                            doProjectClick(position,item);
                        }


                    }
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onEnd() {
                        // The progress dialog is closed before the base onEnd runs.
                        closeProgressDialog();
                        super.onEnd();
                    }
                });
    }


    /**
     * 执行项目
     */
    @Override
    public void doZhixing(final getProjectList.Data item, final int position){
        /**
         * 是否进行过校验了
         * */
        Kalle.get(UrlConfig.Companion.getProjectVerification())
                .param("projectId", item.getId())
                .perform(new SimpleCallback<ProjectSettledInBean>() {
                    @Override
                    public void onResponse(SimpleResponse<ProjectSettledInBean, String> response) {
                        if (response.succeed() != null) {
                            if (!response.succeed().getData().getCode().isEmpty() && response.succeed().getData().getCode().equals("-400")) {//违规医生
                                doIllegal(response.succeed().getData().getMessage());
                                return;
                            }
                            if (!response.succeed().getData().getCode().isEmpty() && response.succeed().getData().getCode().equals("-301")) {//圆圈健康个体医生
                                doYuquIndividual(response.succeed().getData().getMessage());
                                return;
                            }
                            if (response.succeed().getData().getSettledIn()!= null) {//跳入邀请码界面，进行填写个人信息
                                doProjectSelecIn(response.succeed().getData().getSettledIn());
                                return;
                            }
                            //监管申请标识
                                if (response.succeed().getData().getUserEntAgentValid()!=null && response.succeed().getData().getUserEntAgentValid().isPopover()){
                                doUserEntAgentValid(response.succeed().getData().getUserEntAgentValid(), position, item);
                                return;
                            }
                            if (response.succeed().getData().getOccupationAuth() != null) {//进行职业资格信息认证
                                doOccupationAuth(response.succeed().getData().getOccupationAuth(),item);
                                return;
                            }
                            doProjectClick(position,item);
                        }


                    }
                            @Override
                            public void onStart() {
                                super.onStart();
                                showProgressDialog();
                            }

                            @Override
                            public void onEnd() {
                                closeProgressDialog();
                                super.onEnd();
                            }
                        });
    }

    /**
     * 监管机构签署协议弹框
     */
    public void doUserEntAgentValid(ProjectSettledInBean.BeanData.UserEntAgentValid bean, final int position, final getProjectList.Data item){
        // Builds a prompt by regStatus: -1 shows a notice with no callback set; 1 asks for
        // agreement, and on agree posts the registration notice and runs the project only if that
        // succeeds; 2 and 6 run the project on confirm; 3 and 4 show an in-progress notice. A
        // status outside these gets only the title before show.
        if(!bean.isPopover()){
            return;
        }
        final SimpleDialog_1 dialog = new SimpleDialog_1(getContext());
        dialog.setTitleTxt("提示");
        dialog.setShowClose(false);

        if(bean.getRegStatus()==-1){
            dialog.setConentTxt(getString(R.string.gt_zrr_over));
            dialog.setRitTxt("我知道了");

        }else if(bean.getRegStatus()==1){
            dialog.setConentTxt(getString(R.string.gt_zrr));
            dialog.setConentMessageTxt(getString(R.string.gt_zrr_message));
            dialog.setRitTxt("同意");
            dialog.setLeftTxt("关闭");

            dialog.setCallback(new SimpleDialog_1.SimpleDialogCallback() {
                @Override
                public void ritClick() {
                    Kalle.post(UrlConfig.Companion.getNotifyRegister())
                            .param("projectId", item.getId())
                            .perform(new SimpleCallback<CommonModel>() {
                                @Override
                                public void onResponse(SimpleResponse<CommonModel, String> response) {
                                    if (response.isSucceed()) {
                                        // Zhixing rather than doZhixing, so the remaining gates
                                        // run once more without repeating this agreement step.
                                        Zhixing(item,position);//项目执行
                                    }
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    showProgressDialog();
                                }

                                @Override
                                public void onEnd() {
                                    closeProgressDialog();
                                    super.onEnd();
                                }
                            });
                }

                @Override
                public void leftClick() {

                }
            });
        }else if(bean.getRegStatus()==2){
            dialog.setConentTxt(getString(R.string.gt_zrr_ing_first));
            dialog.setRitTxt("确定");

            dialog.setCallback(new SimpleDialog_1.SimpleDialogCallback() {
                @Override
                public void ritClick() {
                    Zhixing(item,position);//项目执行
                }

                @Override
                public void leftClick() {

                }
            });
        }else if(bean.getRegStatus()==3){
            dialog.setConentTxt(getString(R.string.gt_zrr_ing));
            dialog.setRitTxt("确定");
            dialog.show();
        }else if(bean.getRegStatus()==4){
            dialog.setConentTxt(getString(R.string.gt_zrr_ing));
            dialog.setRitTxt("确定");

            dialog.show();
        }else if(bean.getRegStatus()==6){
            dialog.setConentTxt(getString(R.string.gt_zrr_fan));
            dialog.setRitTxt("确定");
            dialog.setCallback(new SimpleDialog_1.SimpleDialogCallback() {
                @Override
                public void ritClick() {
                    Zhixing(item,position);//项目执行
                }

                @Override
                public void leftClick() {

                }
            });
        }
        dialog.show();
    }



    /**
     * 获取项目的服务费与税费
     */
    public void getProjectServiceChargeAndTaxes(){
        // Asks App for the offline service-charge and tax list and shows a dialog with the data
        // delivered to the callback; serch calls this at the start of every page request.
        App.Companion.get().getOfflineCostList(new App.AppCallback.AppCallback_Common<OfflineServiceChargeTaxDialogListEntity.Data>() {
            @Override
            public void onResposeData(OfflineServiceChargeTaxDialogListEntity.Data offlineServiceChargeTaxDialogListEntity) {
                OfflineProjectServiceChargeAndTaxesDialog dialog = new OfflineProjectServiceChargeAndTaxesDialog(SearchActivity.this);
                dialog.setData(offlineServiceChargeTaxDialogListEntity);
                dialog.setActivity(SearchActivity.this);
                dialog.show();

            }
        });
    }
}
