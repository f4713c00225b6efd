/*
 * Shows the signed-in user's projects as a paged, pull-to-refresh list, and routes taps on a
 * project through a server check before opening it. The RecyclerView is built from one
 * DelegateAdapter that stacks seven sub-adapters in a fixed order: search box, message and push
 * items, projects, and several empty-state views. doCreateEvent subscribes to view-model data and
 * EventBus, builds the views, then loads page one. getData(true) resets to page one and replaces
 * `list`, while getData(false) appends the next page; both also start independent tip and fee
 * requests. Rows are changed in `list` and then refreshed by position in projectAdapter.
 * ClickPosition and nineBoxIds tie later responses back to the row they were requested for.
 */
package com.seltalio.host.doctor_assistant.projectx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.seltalio.host.doctor_assistant.App;
import com.seltalio.host.doctor_assistant.PluginApi;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.UrlConfig;
import com.seltalio.host.doctor_assistant.dialog.RxDialogLv8Tips;
import com.seltalio.host.doctor_assistant.dialog.SimpleDialog_1;
import com.seltalio.host.doctor_assistant.dialog.ToastDialog;
import com.seltalio.host.doctor_assistant.dialog.XmmCodeDialog;
import com.seltalio.host.doctor_assistant.event.EventBusUtil;
import com.seltalio.host.doctor_assistant.event.XmmUpdataEvent;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.listener.UserCheck;
import com.seltalio.host.doctor_assistant.mine.task.TaskDetailsActivity;
import com.seltalio.host.doctor_assistant.model.CommonIntModel;
import com.seltalio.host.doctor_assistant.model.CommonModel;
import com.seltalio.host.doctor_assistant.model.certification.AuthDetailEntity;
import com.seltalio.host.doctor_assistant.model.msg_warn.CertificationMessageModel;
import com.seltalio.host.doctor_assistant.model.msg_warn.MessageWarnModel;
import com.seltalio.host.doctor_assistant.model.proietx.ProjectNineBoxTabBean;
import com.seltalio.host.doctor_assistant.model.proietx.getProjectList;
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean;
import com.seltalio.host.doctor_assistant.model.task.ProjectSettledInBean;
import com.seltalio.host.doctor_assistant.projectx.dialog.OfflineProjectServiceChargeAndTaxesDialog;
import com.seltalio.host.doctor_assistant.projectx.dialog.YuanquIndividualDialog;
import com.seltalio.host.doctor_assistant.projectx.model.ProjectListViewModel;
import com.seltalio.host.doctor_assistant.projectx.view.OnProjectImp;
import com.seltalio.host.doctor_assistant.projectx.view.ProjectAdapter;
import com.seltalio.host.doctor_assistant.projectx.view.SearchButtonAdapter;
import com.seltalio.host.doctor_assistant.projectx.view.SearchButtonAdapterCallback;
import com.seltalio.host.doctor_assistant.ui.main.MainViewModel;
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatActivity;
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatMessageActivity;
import com.seltalio.host.doctor_assistant.viewModel.NullViewAdapter;
import com.seltalio.host.doctor_assistant.viewModel.XmmNullViewAdapter;
import com.seltalio.host.doctor_assistant.viewModel.XmmViewAdapter;
import com.seltalio.host.doctor_assistant.viewModel.im.IMgotoItemAdapter;
import com.seltalio.host.doctor_assistant.viewModel.im.PushProjectItemAdapter;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.afinal.fragment.BaseFragment;
import com.seltalio.plugin.wallet.offline.OfflineTraActivity;
import com.seltalio.plugin.wallet.view.IDTimePickerBuilder;
import com.seltalio.plugin.wallet.view.IDTimePickerView;
import com.seltalio.plugin.wallet.view.OnAdcCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.evribex.app.config.AppConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectXFragment extends BaseFragment implements OnProjectImp, SearchButtonAdapterCallback, OnRefreshLoadMoreListener, XmmCodeDialog.XmmCodeCheckCallback, UserCheck.IsShowXmmWindListener {

    /**
     * The single RecyclerView that hosts every sub-adapter through delegateAdapter, laid out by
     * layoutManager.
     */
    private RecyclerView rv_homepage_recommond;
    private SearchButtonAdapter searchAdapter;
    private ProjectAdapter projectAdapter;
    private SmartRefreshLayout smart_view;
    private AppCompatImageButton ib_up_icon;
    private VirtualLayoutManager layoutManager;
    private ProjectListViewModel viewModel;
    /**
     * Rows requested per page; with 5, page 3 asks the server for rows 11 to 15.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Current 1-based page. getData sets it to 1 on refresh or adds 1 on load-more, and takes the
     * 1 back when a load-more returns nothing or fails, so the same page is asked for again next
     * time.
     */
    private int PAGE_NO = 1;
    /**
     * Loaded project rows, indexed by the same positions that projectAdapter reports in its
     * callbacks. Refresh replaces the instance; load-more appends to it.
     */
    List<getProjectList.Data> list = new ArrayList<>();
    private NullViewAdapter nullViewAdapter;
    private XmmViewAdapter xmmViewAdapter;
    /**
     * A fresh copy of `list` for each load, given to nullViewAdapter so the empty-state view can
     * tell whether any rows exist.
     */
    private List<Object> nullList = new ArrayList<>();
    DelegateAdapter delegateAdapter;
    /**
     * The order of the adds in initview is the on-screen order of the sections.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private IMgotoItemAdapter iMgotoItemAdapter;
    /**
     * Latest push messages from MainViewModel. It is replaced on each update rather than changed
     * in place.
     */
    private List<MessageWarnModel.Data> pushList = new ArrayList<>();
    /**
     * Certification notices shown by iMgotoItemAdapter. This same instance is passed to that
     * adapter's constructor, and later updates clear and refill it.
     */
    private List<String> messageList = new ArrayList<>();
    private IDTimePickerView idTimePickerView;
    private MainViewModel mainViewModel;
    private PushProjectItemAdapter pushProjectItemAdapter;
    private XmmNullViewAdapter xmmNullViewAdapter;
    /**
     * Row the user last opened through doProjectClick, or -1 for none. While it is 0 or more, each
     * resume re-fetches that single row so its figures reflect what changed in the opened tool.
     */
    private int ClickPosition = -1;
    // Project id last requested for each row position in the nine-box lookup.
    private final Map<Integer, Integer> nineBoxIds = new HashMap<>();

    public static ProjectXFragment newInstance() {
        return new ProjectXFragment();
    }


    /**
     * Undoes the EventBus registration made in doCreateEvent, so events no longer reach this
     * fragment once its view is gone.
     */
    @Override
    protected void doDestroyEvent(View view) {
        EventBusUtil.getEventBusUtil().unregister(this);
        super.doDestroyEvent(view);
    }

    /**
     * The observers are attached before initview, but they only deliver while the lifecycle is
     * active. By then initview has created the adapters they use.
     */
    @Override
    protected void doCreateEvent(View view, Bundle savedInstanceState) {
        super.doCreateEvent(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ProjectListViewModel.class);
        EventBusUtil.getEventBusUtil().register(this);
        mainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // Receives nine-box results that the month picker asked for through viewModel.getNineBox.
        viewModel.getNineData().observe(this, new Observer<ProjectNineBoxTabBean>() {
            @Override
            public void onChanged(ProjectNineBoxTabBean projectNineBoxTabBean) {

                // Drops a result whose row no longer holds the project it was requested for. For
                // example, the picker asks for row 2 with project id 17, and a refresh then puts
                // id 20 at row 2. The id check fails, so id 17's data is not written onto id 20.
                // It also stops an index error when the list has since shrunk below that position.
                int pos = projectNineBoxTabBean.getPosition();
                Integer requestedId = nineBoxIds.get(pos);
                if (requestedId == null || pos < 0 || pos >= list.size() || list.get(pos).getId() != requestedId) {
                    return;
                }
                list.get(projectNineBoxTabBean.getPosition()).setDataList(projectNineBoxTabBean.getData());
                projectAdapter.notifyItemChanged(projectNineBoxTabBean.getPosition());

            }
        });
        // Each push-message update replaces the push section. The goto item shows only while there
        // are no pushes: an empty list gives setShow(true).
        mainViewModel.getPushIMMessageData().observe(this, new Observer<List<MessageWarnModel.Data>>() {
            @Override
            public void onChanged(List<MessageWarnModel.Data> data) {
                pushList = new ArrayList<>();
                pushList.addAll(data);
                pushProjectItemAdapter.setList(pushList);
                pushProjectItemAdapter.notifyDataSetChanged();

                iMgotoItemAdapter.setShow(pushList.isEmpty());
                iMgotoItemAdapter.notifyDataSetChanged();
            }
        });

        // A null value leaves the earlier notices in place. Otherwise the notices are rebuilt, and
        // a count of zero adds no line. Counts of 2 passed and 0 failed give one line: "You have 2
        // projects whose qualification review passed and can run normally."
        mainViewModel.getCertificationMessageModel().observe(this, new Observer<CertificationMessageModel.Data>() {
            @Override
            public void onChanged(CertificationMessageModel.Data dataX) {
                if (dataX != null) {
                    messageList.clear();
                    if (dataX.getSuccessCount() > 0) {
                        messageList.add("您有" + dataX.getSuccessCount() + "个项目资质审核已通过，可正常执行");
                    }
                    if (dataX.getFailCount() > 0) {
                        messageList.add("您有" + dataX.getFailCount() + "个项目资质审核未通过，请及时修改");
                    }
                    iMgotoItemAdapter.setMessag(messageList);
                    iMgotoItemAdapter.notifyDataSetChanged();
                }
            }
        });

        initview(view);
        getData(true);


    }

    /**
     * Reloads page one on an XmmUpdataEvent, delivered on the main thread, but only while visible.
     * A hidden fragment catches up in onHiddenChanged when it is shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void xmmUpdataEvent(XmmUpdataEvent event) {
        if (!isHidden()) {
            getData(true);
        }

    }

    /**
     * Each resume refreshes the row last opened, for example after returning from the project
     * tool.
     */
    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();
        getDataInfo();
    }

    /**
     * Runs when the fragment is switched in or out within its host. Becoming visible always
     * reloads from page one, which also covers events skipped while hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getData(true);
        }
    }

    /**
     * Re-fetches the single project at ClickPosition by its id and swaps it into `list` at the
     * same position. It stops early when there is no login token or no row was clicked.
     */
    private void getDataInfo() {
        if (FinalKit.fetchString(AppConfig.Companion.getTOKEN(), "").isEmpty()){
            return;
        }
        if (ClickPosition < 0) {
            return;
        }
        // The id stays -1 if the position is no longer in the adapter's list, because the
        // exception is swallowed. The request is then skipped.
        int finalid = -1;
        try {
            finalid = ((getProjectList.Data) projectAdapter.getList().get(ClickPosition)).getId();
        } catch (Exception e) {
        }
        if (finalid < 0) {
            return;
        }
        Kalle.get(UrlConfig.Companion.getProject_List())
                .param("proId", finalid)
                .perform(new SimpleCallback<getProjectList>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onResponse(SimpleResponse<getProjectList, String> response) {
                        // Only the first returned project is used. An empty or missing data list,
                        // or a null first entry, leaves the row unchanged.
                        if (response.isSucceed()) {
                            if (response.succeed().getData() != null && !response.succeed().getData().isEmpty()) {
                                if (response.succeed().getData().get(0) == null) {
                                    return;
                                }
                                // list.set throws if a refresh has since shortened `list` below
                                // ClickPosition. That case is swallowed, so the update is simply
                                // lost.
                                try {
                                    list.set(ClickPosition, response.succeed().getData().get(0));
                                    projectAdapter.notifyItemChanged(ClickPosition);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }


                    @Override
                    public void onEnd() {
                        super.onEnd();
                        closeProgressDialog();
                    }
                });
    }

    /**
     * Loads one page of projects. Pass isUp true to restart from page one and replace `list`, or
     * false to append the following page. It does nothing without a login token, and then the
     * refresh or load-more spinner is not finished here.
     */
    private void getData(boolean isUp) {
        if (FinalKit.fetchString(AppConfig.Companion.getTOKEN(), "").isEmpty()){
            return;
        }
        if (isUp) {
            PAGE_NO = 1;
        } else {
            PAGE_NO++;
        }
        // On refresh, the rows on screen are cleared right away through a posted runnable, before
        // the network reply. The user then never sees old rows mixed with the new first page.
        if (isUp) {
            post(new Runnable() {
                @Override
                public void run() {
                    list = new ArrayList<>();
                    projectAdapter.setList(list);
                    projectAdapter.notifyDataSetChanged();
                    nullList = new ArrayList<>();
                    nullList.addAll(list);
                    nullViewAdapter.setList(nullList);
                    nullViewAdapter.notifyDataSetChanged();

                }
            });
        }


        //加载是否是黑名单
        isBlankList();
        // These three requests are sent on every load, refresh or load-more, independent of the
        // page fetch below.
        getProjectServiceChargeAndTaxes();
        //是否需要弹窗提示收益规则
        getProjectIncomeTip();

        // An empty projectName asks for the unfiltered list. Searching is done in SearchActivity
        // instead.
        Kalle.get(UrlConfig.Companion.getProject_List())
                .param("pageNo", PAGE_NO)
                .param("pageSize", PAGE_SIZE)
                .param("projectName", "")
                .perform(new SimpleCallback<getProjectList>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onResponse(SimpleResponse<getProjectList, String> response) {
                        // The four cases combine "page empty?" with "refresh?". An empty refresh
                        // clears the list. An empty load-more rolls PAGE_NO back by one. A
                        // non-empty refresh replaces the list. A non-empty load-more appends to
                        // it.
                        if (response.isSucceed()) {
                            if (response.succeed().getData().isEmpty() && isUp) {
                                list = new ArrayList<>();
                            }
                            if (response.succeed().getData().isEmpty() && !isUp) {
                                PAGE_NO--;
                            }
                            if (!response.succeed().getData().isEmpty() && isUp) {
                                list = new ArrayList<>();
                                list.addAll(response.succeed().getData());
                            }
                            if (!response.succeed().getData().isEmpty() && !isUp) {
                                list.addAll(response.succeed().getData());
                            }
                            // Both adapters are updated even when nothing changed, so the
                            // empty-state view always matches `list`.
                            projectAdapter.setList(list);
                            projectAdapter.notifyDataSetChanged();
                            nullList = new ArrayList<>();
                            nullList.addAll(list);
                            nullViewAdapter.setList(nullList);
                            nullViewAdapter.notifyDataSetChanged();
                            // Passes the loaded rows to the app-level check, with this fragment as
                            // its IsShowXmmWindListener.
                            App.Companion.get().IsShowXmmWind(ProjectXFragment.this, nullList);

                        } else {
                            // A failed request undoes the increment or reset of PAGE_NO. After a
                            // failed load-more, the next attempt asks for the same page.
                            PAGE_NO--;
                        }


                    }

                    // Whatever the result, this stops the gesture that started the load, refresh
                    // or load-more, so the spinner does not hang.
                    @Override
                    public void onEnd() {
                        super.onEnd();
                        closeProgressDialog();

                        if (isUp) {
                            smart_view.finishRefresh();
                        } else {
                            smart_view.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Requests the blacklist endpoint. Its reply is received and not read.
     */
    void isBlankList() {
        Kalle.get(UrlConfig.Companion.isBlankList())
                .perform(new SimpleCallback<CommonModel>() {
                    @Override
                    public void onResponse(SimpleResponse<CommonModel, String> response) {
                    }
                });
    }

    /**
     * Builds the title, the refresh layout and the stacked adapters. Every adapter field is
     * created here, so the observers and the network callbacks depend on this running first.
     */
    void initview(View view) {

        TextView title_title_tv = view.findViewById(R.id.title_title_tv);
        title_title_tv.setText("项目");
        smart_view = view.findViewById(R.id.smart_view);
        smart_view.setOnRefreshLoadMoreListener(this);
        smart_view.setEnableRefresh(true);
        smart_view.setEnableLoadMore(true);
        rv_homepage_recommond = view.findViewById(R.id.rv_homepage_recommond);
        layoutManager = new VirtualLayoutManager(getContext());
        rv_homepage_recommond.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        rv_homepage_recommond.setAdapter(delegateAdapter);
        // Adapters are added in display order: search, certification and goto, push, projects,
        // empty view, and the two xmm views. The xmm views start hidden (false).
        adapters = new LinkedList<>();
        searchAdapter = new SearchButtonAdapter(getContext(), "输入项目名称或关键词", this);
        adapters.add(searchAdapter);
        iMgotoItemAdapter = new IMgotoItemAdapter(getActivity(), getContext(), true, App.Companion.get(), messageList);
        adapters.add(iMgotoItemAdapter);
        pushProjectItemAdapter = new PushProjectItemAdapter(getActivity(), getContext(), App.Companion.get());
        adapters.add(pushProjectItemAdapter);
        projectAdapter = new ProjectAdapter(getContext(), this);
        adapters.add(projectAdapter);
        nullViewAdapter = new NullViewAdapter(getContext(), "暂无推荐项目哟～", nullList);
        adapters.add(nullViewAdapter);
        xmmNullViewAdapter = new XmmNullViewAdapter(getContext(), false, this);
        adapters.add(xmmNullViewAdapter);
        xmmViewAdapter = new XmmViewAdapter(getContext(), false, this);
        adapters.add(xmmViewAdapter);
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
        ib_up_icon = view.findViewById(R.id.ib_up_icon);
        // Scrolls to the top on the next frame of the RecyclerView rather than right away.
        ib_up_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rv_homepage_recommond.post(new Runnable() {
                    @Override
                    public void run() {
                        rv_homepage_recommond.scrollToPosition(0);
                    }
                });
            }
        });

        rv_homepage_recommond.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Estimates the scroll offset from the first visible item, assuming all items share
            // its height. First item 0 with top 0 gives 0 and hides the up button. Item 2 of
            // height 300 with top -50 gives 600 + 50 = 650 and shows it.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                View viewByPosition = layoutManager.findViewByPosition(findFirstVisibleItemPosition);
                int topHeight = findFirstVisibleItemPosition * viewByPosition.getHeight() - viewByPosition.getTop();
                if (topHeight == 0) {
                    ib_up_icon.setVisibility(View.GONE);
                } else {
                    ib_up_icon.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Remembers the row for the refresh on resume, then opens the project's tool by type, id and
     * name. A position of -1 clears the remembered row, so the next resume refreshes nothing.
     */
    public void doProjectClick(int position, getProjectList.Data bean) {
        ClickPosition = position;
        PluginApi.Companion.builder().openTools(getActivity(), bean.getProjectType(), bean.getId() + "", bean.getProjectName());
    }

    /**
     * Branches on the occupation-auth status of the clicked project. 0 opens the certification
     * form with the auth id and mode. 1 (under review) and 3 (rejected) open the certification
     * message screen. 2 (approved) opens the project. Any other value shows an error toast.
     */
    public void doOccupationAuth(AuthDetailEntity.Data bean, getProjectList.Data bean2) {
        if (bean.getAuthStatus() == 0) {
            int id = bean.getId();
            int authentication = bean.getOccupationAuthMode();
            Intent intent = new Intent(getContext(), ProfessCertificatActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("authentication", authentication);
            intent.putExtra("source", 1);
            getContext().startActivity(intent);
        } else if (bean.getAuthStatus() == 1) {
//            审核中
            Intent intent = new Intent(getContext(), ProfessCertificatMessageActivity.class);
            intent.putExtra("source", 1);
            getContext().startActivity(intent);
        } else if (bean.getAuthStatus() == 2) {
//审核成功
            doProjectClick(-1, bean2);
        } else if (bean.getAuthStatus() == 3) {
//审核失败
            Intent intent = new Intent(getContext(), ProfessCertificatMessageActivity.class);
            intent.putExtra("source", 1);
            getContext().startActivity(intent);
        } else {
            EToast.showToast("审核状态出现错误");
        }

    }

    /**
     * Tag 1 or 2 opens the invite screen for the project. Any other tag opens the project info
     * screen. Both are given the id under "projectId".
     */
    @Override
    public void doProjectInfo(getProjectList.Data bean) {
        if (bean.getTag() == 1 || bean.getTag() == 2) {
            requireActivity().startActivity(new Intent(requireContext(), InviteInForProjectActivity.class)
            .putExtra("projectId",bean.getId()));
        } else {
            requireActivity().startActivity(new Intent(requireActivity(), ProjectInfoActivity.class)
                    .putExtra("projectId",bean.getId()));
        }

    }

    /**
     * Opens the invite screen for the project named in the settled-in data returned by the
     * verification request.
     */
    public void doProjectSelecIn(ProjectSettingInfoBean.Data data) {
        Intent intent = new Intent(getContext(), InviteInForProjectActivity.class);
        intent.putExtra("projectId", data.getProjectId());
        getContext().startActivity(intent);
    }

    @Override
    public void onSearchButtonClick() {
        getContext().startActivity(new Intent(getContext(), SearchActivity.class));
    }

    /**
     * Flips the row's tab panel. isshow is the state before the tap, so true collapses the panel
     * and false expands it.
     */
    @Override
    public void doOpenItemTab(boolean isshow, getProjectList.Data bean, int position) {
        list.get(position).setShowTab(!isshow);
        projectAdapter.notifyItemChanged(position);
    }


    /**
     * Opens a year-and-month picker limited to the project's start and end times. The chosen month
     * then drives a new nine-box request for that row.
     */
    @Override
    public void doDateSelect(getProjectList.Data bean, int position) {

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date(bean.getStartDt()));

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date(bean.getEndDt()));
        // A negative start or end time passes null for that bound of the picker range instead of a
        // date built from the negative value.
        if (bean.getStartDt() < 0) {
            startDate = null;
        }
        if (bean.getEndDt() < 0) {
            endDate = null;
        }
        Calendar selectedDate;
        // Opens on the month chosen last time for this row, or on the current month if none was
        // chosen.
        if (bean.getMonthData() == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            selectedDate = calendar;
        } else {
            selectedDate = bean.getMonthData();
        }


        idTimePickerView = new IDTimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Builds the month key as the year, a hyphen and the month number without padding.
                // Calendar.MONTH counts from 0, so index 2 becomes "3".
                String s = "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
                list.get(position).setMonth(s);
                list.get(position).setMonthData(calendar);
                projectAdapter.notifyItemChanged(position);
                // Records which project this row was asked for, before the request goes out, so
                // the nine-box observer can drop the reply if the row has changed.
                nineBoxIds.put(position, bean.getId());
                viewModel.getNineBox(bean.getId(), s, position);
            }
        }, new OnAdcCallback() {
            @Override
            public void onclickAdcView(View view) {
                // "Up to now" clears the chosen month and asks for nine-box data with an empty
                // month string.
                list.get(position).setMonth("截止到当前");
                list.get(position).setMonthData(null);
                projectAdapter.notifyItemChanged(position);
                nineBoxIds.put(position, bean.getId());
                viewModel.getNineBox(bean.getId(), "", position);

            }
        })
                .setTitleText("请选择月份")
                .setTitleSize(18)
                .setTitleColor(getContext().getResources().getColor(R.color.c141413))
                .setTitleBgColor(getContext().getResources().getColor(R.color.white))
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setCancelColor(getContext().getResources().getColor(R.color.cB8B8B8))
                .setSubmitText("确定")
                .setAdcText("截止到当前")
                .setAdcBottom(true)
                .setSubmitColor(getContext().getResources().getColor(R.color.cF7E00B))
                .setContentTextSize(20)
                .setTextColorOut(getContext().getResources().getColor(R.color.c141413))
                .setRangDate(startDate, endDate)
                .setLineSpacingMultiplier(3)
                .setItemVisibleCount(7)
                .isAlphaGradient(true)
                .build();
        idTimePickerView.setDate(selectedDate);
        idTimePickerView.show();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        getData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        getData(true);


    }

    /**
     * Shows the "-301" verification result, with the server's reason as title and the configured
     * service phone number in brackets. A null reason is shown as an empty title.
     */
    public void doYuquIndividual(String reason) {
        YuanquIndividualDialog yuanquIndividualDialog = new YuanquIndividualDialog(getContext());
        yuanquIndividualDialog.setCallback(new YuanquIndividualDialog.YuanquIndividualDialogCallback() {
            @Override
            public void gotoMessage() {
                Intent intent = new Intent();
                // open the dialer with the configured service number
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the dialer with the number; the user still has to
                // place the call.
                intent.setData(Uri.parse("tel:" + App.Companion.get().getUiConfig().getTel().getContent()));
                startActivity(intent);

            }

            @Override
            public void gotoKnow() {
                yuanquIndividualDialog.cancel();
            }
        });
        if (reason == null) {
            reason = "";
        }
        yuanquIndividualDialog.setTitle(reason);
        yuanquIndividualDialog.setPhone("【" + App.Companion.get().getUiConfig().getTel().getContent() + "】");
        yuanquIndividualDialog.show();

    }

    /**
     * Shows the "-400" verification result as a violation notice with a single dismiss button.
     */
    public void doIllegal(String reason) {
        ToastDialog toastDialog = new ToastDialog(getContext());
        toastDialog.setTitle("违规提醒");
        toastDialog.setMessage(reason);
        toastDialog.setButtonText("知道了");
        toastDialog.setCallback(new ToastDialog.ToastDialogCallback() {
            @Override
            public void btnOnClick() {
                toastDialog.cancel();
            }
        });
        toastDialog.show();
    }

    /**
     * Opens the task details for the project, passing its id, type and name.
     */
    @Override
    public void doRewuList(getProjectList.Data bean) {
        Intent intent = new Intent(getContext(), TaskDetailsActivity.class);
        intent.putExtra("project_id", bean.getId());
        intent.putExtra("project_type", bean.getProjectType());
        intent.putExtra("project_name", bean.getProjectName());
        getContext().startActivity(intent);
    }

    /**
     * A successful xmm code check reloads the list from page one.
     */
    @Override
    public void onXmmCheckSuccessful() {
        getData(true);
    }

    /**
     * Chooses between three empty-state views. is and isrecord both true shows the xmm view. is
     * true with isrecord false shows the xmm empty view and hides the plain empty view. When is is
     * false, both xmm views are hidden and the plain empty view is shown.
     */
    @Override
    public void onXmmShow(boolean is, boolean isrecord) {
        xmmViewAdapter.setShow(isrecord && is);
        xmmViewAdapter.notifyDataSetChanged();
        xmmNullViewAdapter.setShow(!isrecord && is);
        xmmNullViewAdapter.notifyDataSetChanged();
        nullViewAdapter.setShow(!xmmNullViewAdapter.getShow());
        nullViewAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the agent-registration dialog when the server asks for it, with content chosen by
     * regStatus. Statuses 1, 2 and 6 carry on to Zhixing from the right button. Status 1 first
     * posts a register notice and goes on only if that succeeds. Statuses -1, 3 and 4 only inform.
     * Any other status shows the dialog with just its title.
     */
    public void doUserEntAgentValid(ProjectSettledInBean.BeanData.UserEntAgentValid userEntAgentValid, int position, getProjectList.Data data) {
        if (!userEntAgentValid.isPopover()) {
            return;
        }
        SimpleDialog_1 simpleDialog_1 = new SimpleDialog_1(getContext());
        simpleDialog_1.setTitleTxt("提示");
        simpleDialog_1.setShowClose(false);
        if (userEntAgentValid.getRegStatus() == -1) {
            simpleDialog_1.setConentTxt(getString(R.string.gt_zrr_over));
            simpleDialog_1.setRitTxt("我知道了");
        } else if (userEntAgentValid.getRegStatus() == 1) {
            simpleDialog_1.setConentTxt(getString(R.string.gt_zrr));
            simpleDialog_1.setConentMessageTxt(getString(R.string.gt_zrr_message));
            simpleDialog_1.setRitTxt("同意");
            simpleDialog_1.setLeftTxt("关闭");
            simpleDialog_1.setCallback(new SimpleDialog_1.SimpleDialogCallback() {
                @Override
                public void leftClick() {

                }

                @Override
                public void ritClick() {
                    Kalle.post(UrlConfig.Companion.getNotifyRegister())
                            .param("projectId", data.getId())
                            .perform(new SimpleCallback<CommonModel>() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    showProgressDialog();
                                }

                                @Override
                                public void onResponse(SimpleResponse<CommonModel, String> response) {
                                    if (response.isSucceed()) {
                                        Zhixing(data, position);
                                    }

                                }

                                @Override
                                public void onEnd() {
                                    closeProgressDialog();
                                    super.onEnd();
                                }
                            });
                }
            });
        } else if (userEntAgentValid.getRegStatus() == 2) {
            simpleDialog_1.setConentTxt(getString(R.string.gt_zrr_ing_first));
            simpleDialog_1.setRitTxt("确定");
            simpleDialog_1.setCallback(new SimpleDialog_1.SimpleDialogCallback() {
                @Override
                public void leftClick() {

                }

                @Override
                public void ritClick() {
                    Zhixing(data, position);
                }
            });
        } else if (userEntAgentValid.getRegStatus() == 3) {
            simpleDialog_1.setConentTxt(getString(R.string.gt_zrr_ing));
            simpleDialog_1.setRitTxt("确定");
            simpleDialog_1.show();
        } else if (userEntAgentValid.getRegStatus() == 4) {
            simpleDialog_1.setConentTxt(getString(R.string.gt_zrr_ing));
            simpleDialog_1.setRitTxt("确定");
            simpleDialog_1.show();
        } else if (userEntAgentValid.getRegStatus() == 6) {
            simpleDialog_1.setConentTxt(getString(R.string.gt_zrr_fan));
            simpleDialog_1.setRitTxt("确定");
            simpleDialog_1.setCallback(new SimpleDialog_1.SimpleDialogCallback() {
                @Override
                public void leftClick() {

                }

                @Override
                public void ritClick() {
                    Zhixing(data, position);
                }
            });
        }
        simpleDialog_1.show();
    }

    /**
     * Asks the server whether the tapped project may be opened, and acts on the first case that
     * applies in this order. Code "-400" shows the violation notice. Code "-301" shows the
     * individual-registration dialog. Settled-in data opens the invite screen. Occupation-auth
     * data goes to doOccupationAuth. An agent-validity popover goes to doUserEntAgentValid.
     * Otherwise the project opens.
     */
    @Override
    public void doZhixing(getProjectList.Data bean, int position) {

        Kalle.get(UrlConfig.Companion.getProjectVerification())
                .param("projectId", bean.getId())
                .perform(new SimpleCallback<ProjectSettledInBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onResponse(SimpleResponse<ProjectSettledInBean, String> response) {
                        // This looks at succeed() without checking isSucceed, so a failed request
                        // with no body simply does nothing.
                        if (response.succeed() != null) {
                            if (!response.succeed().getData().getCode().isEmpty() && response.succeed().getData().getCode().equals("-400")) {
                                doIllegal(response.succeed().getData().getMessage());
                            } else if (!response.succeed().getData().getCode().isEmpty() && response.succeed().getData().getCode().equals("-301")) {
                                doYuquIndividual(response.succeed().getData().getMessage());
                            } else {
                                if (response.succeed().getData().getSettledIn() != null) {
                                    doProjectSelecIn(response.succeed().getData().getSettledIn());
                                } else {
                                    if (response.succeed().getData().getOccupationAuth() != null) {
                                        doOccupationAuth(response.succeed().getData().getOccupationAuth(), bean);
                                    } else {
                                        if (response.succeed().getData().getUserEntAgentValid() != null && response.succeed().getData().getUserEntAgentValid().isPopover()) {
                                            doUserEntAgentValid(response.succeed().getData().getUserEntAgentValid(), position, bean);
                                        } else {
                                            doProjectClick(position, bean);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        closeProgressDialog();
                        super.onEnd();
                    }
                });

    }

    /**
     * Repeats the verification chain of doZhixing without the agent-validity step. Calling it from
     * the agent dialog therefore cannot open that dialog again, and ends by opening the project
     * unless an earlier case applies.
     */
    public void Zhixing(getProjectList.Data bean, int position) {

        Kalle.get(UrlConfig.Companion.getProjectVerification())
                .param("projectId", bean.getId())
                .perform(new SimpleCallback<ProjectSettledInBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onResponse(SimpleResponse<ProjectSettledInBean, String> response) {
                        if (response.succeed() != null) {
                            if (!response.succeed().getData().getCode().isEmpty() && response.succeed().getData().getCode().equals("-400")) {
                                doIllegal(response.succeed().getData().getMessage());
                            } else if (!response.succeed().getData().getCode().isEmpty() && response.succeed().getData().getCode().equals("-301")) {
                                doYuquIndividual(response.succeed().getData().getMessage());
                            } else {
                                if (response.succeed().getData().getSettledIn() != null) {
                                    doProjectSelecIn(response.succeed().getData().getSettledIn());
                                } else {
                                    if (response.succeed().getData().getOccupationAuth() != null) {
                                        doOccupationAuth(response.succeed().getData().getOccupationAuth(), bean);
                                    } else {

                                        doProjectClick(position, bean);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        closeProgressDialog();
                        super.onEnd();
                    }
                });

    }

    /**
     * 获取项目的服务和费用
     */
    public void getProjectServiceChargeAndTaxes() {
        App.Companion.get().getOfflineCostList(data -> {
            OfflineProjectServiceChargeAndTaxesDialog offlineProjectServiceChargeAndTaxesDialog = new OfflineProjectServiceChargeAndTaxesDialog(requireContext());
            offlineProjectServiceChargeAndTaxesDialog.setData(data);
            offlineProjectServiceChargeAndTaxesDialog.setActivity(requireActivity());
            offlineProjectServiceChargeAndTaxesDialog.show();
        });
    }

    /**
     * Asks whether to show the income-rule tip. A value of 1 or 2 shows a dialog that cannot be
     * dismissed by tapping outside it or by going back. Any other value shows nothing.
     */
    public void getProjectIncomeTip() {
        Kalle.get(UrlConfig.Companion.getProjectIncomeTip())
                .perform(new SimpleCallback<CommonIntModel>() {
                    @Override
                    public void onResponse(SimpleResponse<CommonIntModel, String> response) {
                        if (response.isSucceed()) {
                            if (response.succeed().getData() == 1 || response.succeed().getData() == 2) {

                                RxDialogLv8Tips rxDialogLv8Tips = new RxDialogLv8Tips(requireContext());
                                rxDialogLv8Tips.setCallback(new RxDialogLv8Tips.RxDialogCallback() {
                                    @Override
                                    public void onCancel(boolean noTip) {
                                        setProjectIncomeTip(noTip);
                                        mainViewModel.isShowConfirmLV8().setValue(response.succeed().getData() == 1);
                                    }

                                    @Override
                                    public void onConfirm(boolean noTip) {
                                        // Confirming also saves the choice, then opens the offline
                                        // screen.
                                        setProjectIncomeTip(noTip);
                                        requireContext().startActivity(new Intent(requireContext(), OfflineTraActivity.class));
                                    }
                                });
                                rxDialogLv8Tips.setCanceledOnTouchOutside(false);
                                rxDialogLv8Tips.setCancelable(false);
                                rxDialogLv8Tips.show();
                            }

                        }

                    }
                });
    }

    /**
     * Sends the "don't remind me" choice as 1 when checked and -1 when not. Its reply is not read.
     */
    public void setProjectIncomeTip(boolean noTip) {
        Kalle.get(UrlConfig.Companion.getDoProjectIncomeTip())
                .param("noTip", noTip ? 1 : -1)
                .perform(new SimpleCallback<CommonModel>() {
                    @Override
                    public void onResponse(SimpleResponse<CommonModel, String> response) {

                    }
                });
    }


}
