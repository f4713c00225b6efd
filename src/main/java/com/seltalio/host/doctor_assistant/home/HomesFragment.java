/*
 * Builds the home screen as one RecyclerView whose rows come from a stack of vlayout child
 * adapters: banner, notices, pushed messages, search box, tab bar, three project lists and
 * placeholder views. Three tabs (TUIJIAN, ZHIPAI, QIYE) each own a backing list and a page
 * counter. onTabSelect reloads the chosen tab from page 1 and empties the others, and onLoadMore
 * fetches the next page for whichever tab is current. Kalle callbacks replace or extend those
 * lists, push them into their adapters and copy them into nullList for the empty-view adapter.
 * EventBus events and MainViewModel LiveData feed the same load paths, and click handlers pass
 * privacy, token and App checks before starting activities.
 */
package com.seltalio.host.doctor_assistant.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.seltalio.host.doctor_assistant.App;
import com.seltalio.host.doctor_assistant.HostAppApi;
import com.seltalio.host.doctor_assistant.PluginApi;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.UrlConfig;
import com.seltalio.host.doctor_assistant.controller.ApplicationController;
import com.seltalio.host.doctor_assistant.dialog.PhoneCodeCheckDialog;
import com.seltalio.host.doctor_assistant.dialog.XmmCodeDialog;
import com.seltalio.host.doctor_assistant.event.ClazzEvent;
import com.seltalio.host.doctor_assistant.event.EventBusUtil;
import com.seltalio.host.doctor_assistant.event.LoginEvent;
import com.seltalio.host.doctor_assistant.event.XmmUpdataEvent;
import com.seltalio.host.doctor_assistant.home.announce.AnnounceListView;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.listener.UserCheck;
import com.seltalio.host.doctor_assistant.listener.UserCheckFilterInterface;
import com.seltalio.host.doctor_assistant.listener.main.MainCallback;
import com.seltalio.host.doctor_assistant.mine.message.MessageActivity;
import com.seltalio.host.doctor_assistant.model.banner.BannerBean;
import com.seltalio.host.doctor_assistant.model.msg_warn.MessageWarnModel;
import com.seltalio.host.doctor_assistant.model.noticeList.ListBean;
import com.seltalio.host.doctor_assistant.model.proietx.getProjectList;
import com.seltalio.host.doctor_assistant.model.project_list.ProjectList;
import com.seltalio.host.doctor_assistant.model.version.TipsMessageEntity;
import com.seltalio.host.doctor_assistant.projectx.ProjectDetailsActivity;
import com.seltalio.host.doctor_assistant.projectx.SearchActivity;
import com.seltalio.host.doctor_assistant.projectx.search.SearchProjectActivity;
import com.seltalio.host.doctor_assistant.projectx.view.HomeSearchButtonAdapter;
import com.seltalio.host.doctor_assistant.qiye.model.QiyeListEntity;
import com.seltalio.host.doctor_assistant.qiye.ui.SearchQiyeActivity;
import com.seltalio.host.doctor_assistant.qiye.view.ProjectQiyeItemAdapter;
import com.seltalio.host.doctor_assistant.ui.main.MainViewModel;
import com.seltalio.host.doctor_assistant.viewModel.NullViewAdapter;
import com.seltalio.host.doctor_assistant.viewModel.XmmNullViewAdapter;
import com.seltalio.host.doctor_assistant.viewModel.XmmViewAdapter;
import com.seltalio.host.doctor_assistant.viewModel.im.PushProjectItemAdapter;
import com.seltalio.plugin.afinal.fragment.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.evribex.app.config.AppConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the callback interfaces of the adapters, dialogs and App checks it creates or calls,
 * so clicks, tab changes and check results all come back into this fragment.
 */
public class HomesFragment extends BaseFragment implements OnLoadMoreListener, TabHomeAdapterInterface, AnnounceInter, ProjectItemInter, ProjectItemZhiPaiInter, OnBnnerItemClick, XmmCodeDialog.XmmCodeCheckCallback, UserCheck.IsShowXmmWindListener {


    /**
     * Merges the child adapters into one RecyclerView adapter; rows appear in the order the
     * children were added to adapters.
     */
    DelegateAdapter delegateAdapter;
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Order of insertion in initview is the on-screen order of sections, so adding or moving an
     * adapter changes the layout.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private RecyclerView rv_homepage_recommond;
    private HomeSearchButtonAdapter searchAdapter;

    /**
     * Copy of the current tab's loaded items handed to nullViewAdapter; each successful load
     * replaces it with a new list rather than mutating the old one.
     */
    private List<Object> nullList = new ArrayList<>();

    private MainCallback mainCallback;//主页回调处理

    private AnnouncementAdapter announcementAdapter;
    private ImageAdapter imageAdapter;

    private TabHomeAdapter tabHomeAdapter;  //tab 切换
    private ProjectItemAdapter projectItemAdapter;  //推荐项目 item
    private ProjectQiyeItemAdapter projectQiyeItemAdapter;  //企业搜索 item
    private ProjectItemZhiPaiAdapter projectAdapter;  //指派项目 item
    private PushProjectItemAdapter pushProjectItemAdapter;  //推送消息 item
    private NullViewAdapter nullViewAdapter;  //空页面适配器
    private XmmViewAdapter xmmViewAdapter;  //下盾盾页面适配器
    private XmmNullViewAdapter xmmNullViewAdapter;  //下盾盾页面适配器（空）

    private List<BannerBean.Data> bannerList = new ArrayList<>();//首页轮播广告列表
    private List<ProjectList.Data.X> projectList = new ArrayList<>();//推荐项目列表
    private List<QiyeListEntity.Data.DataList> projectQiyeList = new ArrayList<>();//企业招商列表
    private List<getProjectList.Data> list = new ArrayList<>();//指派项目列表
    private List<MessageWarnModel.Data> pushList = new ArrayList<>();//推送中心列表

    private SmartRefreshLayout smart_view;//上拉加载

    private AppCompatImageButton ib_up_icon;//转到顶部按钮
    private VirtualLayoutManager layoutManager;
    /**
     * PAGE_SIZE is sent by the recommended and enterprise requests, ZP_PAGE_SIZE by the assigned
     * request.
     */
    private static final int PAGE_SIZE = 20;
    private static final int ZP_PAGE_SIZE = 10;
    /**
     * Page counters start at 1; each loader sets its counter to 1 for a fresh load, adds 1 for
     * load-more and steps back when a page fails or comes back empty.
     */
    private int QIYE_PAGE = 1;
    private int TJ_PAGE = 1;
    private int ZP_PAGE = 1;

    private MainViewModel viewModel;

    /**
     * Leaves mainCallback unset; newInstance is the path that supplies it.
     */
    public HomesFragment() {

    }

    public HomesFragment(MainCallback mainCallback) {
        this.mainCallback = mainCallback;
    }

    public static HomesFragment newInstance(MainCallback mainCallback) {
        return new HomesFragment(mainCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void doCreateEvent(View root, Bundle bundle) {
        super.doCreateEvent(root, bundle);
        // Scoped to the activity, so this fragment shares the same MainViewModel instance as the
        // activity and its other fragments.
        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        EventBusUtil.getEventBusUtil().register(this);
        initview(root);
        getBannerList();
        getNoticeList();
        versionUpdate();
        // Observed with the activity as lifecycle owner, so the unread count keeps updating the
        // notice row for as long as the activity is alive.
        viewModel.getMessageUnReadNumber().observe(getActivity(), (Observer<String>) s -> {
            if (announcementAdapter != null) {
                announcementAdapter.setMsgCount(s);
                announcementAdapter.notifyDataSetChanged();
            }
        });

        // Observed with the fragment as owner; each emission replaces pushList with a fresh copy
        // before handing it to the push adapter.
        viewModel.getPushIMMessageData().observe(this, (Observer<List<MessageWarnModel.Data>>) plist -> {
            pushList = new ArrayList<>();
            pushList.addAll(plist);
            pushProjectItemAdapter.setList(pushList);
            pushProjectItemAdapter.notifyDataSetChanged();
        });
    }

    //选筛后的数据
    ClazzEvent events = new ClazzEvent(-1, -1, -1, -1, 1);

    /**
     * A new filter from the filter screen is stored and the recommended tab is reloaded from page
     * 1, switching to TUIJIAN whatever tab was showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClazzEvent(ClazzEvent event) {
        this.events = event;
        onTabSelect(TabIndex.TUIJIAN);
    }

    /**
     * After a login the current tab is reloaded from page 1 so token-dependent lists refresh;
     * logout events do nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkUserEevet(LoginEvent event) {
        if (event.isLogin()) {
            onTabSelect(tabIndex);
        }
    }

    /**
     * Refreshes the assigned list only while ZHIPAI is the current tab; otherwise the event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void xmmUpdataEvent(XmmUpdataEvent xEvent) {
        if (tabIndex == TabIndex.ZHIPAI) {
            getZpProjectList(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //筛选条件有改动时，重置筛选并刷新推荐列表
            if (events != null && (events.getFatherId() > 0 || events.getSonId() > 0 || events.getAreaId() > 0 || events.getProjectStructureType() > 0 || events.getOrderBy() > 1)) {
                events = new ClazzEvent(-1, -1, -1, -1, 1);
                if (tabIndex == TabIndex.TUIJIAN) {
                    getRecommendProjectList(true);
                }
            }
            versionUpdate();
        }
        if (tabIndex == TabIndex.ZHIPAI) {
            onTabSelect(TabIndex.ZHIPAI);
        }

    }

    @Override
    protected void doDestroyEvent(View root) {
        EventBusUtil.getEventBusUtil().unregister(this);
        // The banner's and the notices' rotations end with the screen.
        if (imageAdapter != null && imageAdapter.getMHandler() != null) imageAdapter.getMHandler().removeCallbacksAndMessages(null);
        if (announcementAdapter != null && announcementAdapter.getMTimer() != null) announcementAdapter.getMTimer().cancel();
        super.doDestroyEvent(root);
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();
        if (tabIndex == TabIndex.ZHIPAI && FinalKit.fetchString(AppConfig.Companion.getTOKEN(), "").isEmpty()) {
            onTabSelect(TabIndex.TUIJIAN);
            if (tabHomeAdapter.getInits()) {
                tabHomeAdapter.setInits(false);
                tabHomeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void doPauseEvent() {
        super.doPauseEvent();
    }

    /**
     * Pull-to-refresh is turned off and only load-more is enabled, so fresh loads come from tab
     * changes and events, not from a pull gesture.
     */
    void initview(View v) {
        smart_view = v.findViewById(R.id.smart_view);
        smart_view.setOnLoadMoreListener(this);
        smart_view.setEnableRefresh(false);
        smart_view.setEnableLoadMore(true);

        rv_homepage_recommond = v.findViewById(R.id.rv_homepage_recommond);
        //创建VirtualLayoutManager对象
        layoutManager = new VirtualLayoutManager(getContext());
        //设置布局管理器
        rv_homepage_recommond.setLayoutManager(layoutManager);
        //创建DelegateAdapter
        delegateAdapter = new DelegateAdapter(layoutManager);

        rv_homepage_recommond.setAdapter(delegateAdapter);
        adapters = new LinkedList<>();
        //添加首页轮播Adapter
        adapters.add(imageAdapter = new ImageAdapter(getContext(), this));
        //添加消息公告Adapter
        adapters.add(announcementAdapter = new AnnouncementAdapter(getActivity(), this));

        //推送消息列表
        adapters.add(pushProjectItemAdapter = new PushProjectItemAdapter(getActivity(), getContext(), App.Companion.get()));

        //搜索框Adapter
        adapters.add(searchAdapter = new HomeSearchButtonAdapter(getContext(), "搜索项目", new HomeSearchButtonAdapter.HomeSerchButtonAdapterCallback() {
            @Override
            public void onSearchButtonClick() {
                // Search opens only once the privacy agreement is accepted; otherwise the main
                // callback shows the policy instead.
                if (!ApplicationController.getInstance().isAgreePrivacy()) {
                    mainCallback.onPrivacyPolicy();
                    return;
                }
                onSearchClick();
            }

        }));
        //导航栏
        adapters.add(tabHomeAdapter = new TabHomeAdapter(getContext(), this, mainCallback));

        //添加项目Adapter
        adapters.add(projectItemAdapter = new ProjectItemAdapter(getContext(), this));
        adapters.add(projectAdapter = new ProjectItemZhiPaiAdapter(getContext(), this));
        adapters.add(projectQiyeItemAdapter = new ProjectQiyeItemAdapter(requireActivity()));

        //添加暂无数据适配器
        adapters.add(nullViewAdapter = new NullViewAdapter(getContext(), "暂无推荐项目哟～", nullList));
        //添加下盾盾Adapter
        adapters.add(xmmViewAdapter = new XmmViewAdapter(getContext(), false, this));
        //添加下盾盾空白Adapter
        adapters.add(xmmNullViewAdapter = new XmmNullViewAdapter(getContext(), false, this));
        // Children are attached only after the list is complete; adapters added later would not
        // appear until setAdapters runs again.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();


        ib_up_icon = v.findViewById(R.id.ib_up_icon);
        // The scroll to the top is posted so it runs after any layout already queued on the
        // RecyclerView.
        ib_up_icon.setOnClickListener(v12 -> {
            rv_homepage_recommond.post(new Runnable() {
                @Override
                public void run() {
                    rv_homepage_recommond.scrollToPosition(0);
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v12);
        });

        rv_homepage_recommond.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The scrolled distance is estimated as first visible position times that row's
                // height minus its top, e.g. position 3, rows of 200px and top -50 give 600 + 50 =
                // 650 and show the button, while position 0 with top 0 gives 0 and hides it.
                super.onScrolled(recyclerView, dx, dy);

                //当前显示的Item的position
                int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                //获取一个view
                View viewByPosition = layoutManager.findViewByPosition(findFirstVisibleItemPosition);
                //滑出去的item的个数
                int itemCount = findFirstVisibleItemPosition;
                //每个view的高度
                int height = viewByPosition.getHeight();
                //获取item滑出去的高度
                int top = viewByPosition.getTop();
                //item滑出去的距离
                int itemOut = (itemCount * height) - top;
                //当前滑动的距离
                if (itemOut == 0) {
                    ib_up_icon.setVisibility(View.GONE);
                } else {
                    ib_up_icon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取服务器轮播图信息
     */
    void getBannerList() {
        // One-shot load: the banner list is replaced only when the body and its data are non-null,
        // so a failed request keeps whatever banners were shown.
        Kalle.get(UrlConfig.Companion.getBanner()).perform(new SimpleCallback<BannerBean>() {
            @Override
            public void onResponse(SimpleResponse<BannerBean, String> response) {
                if (response.isSucceed()) {
                    if (response.succeed() != null && response.succeed().getData() != null) {
                        bannerList = new ArrayList<>();
                        bannerList.addAll(response.succeed().getData());
                        imageAdapter.setBannerList(bannerList);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 获取服务器公告列表信息
     */
    void getNoticeList() {
        // Notices are replaced only when the data list is non-empty and its first entry is
        // non-null; anything else leaves the previous notices.
        Kalle.get(UrlConfig.Companion.getNoticeList()).perform(new SimpleCallback<ListBean>() {
            @Override
            public void onResponse(SimpleResponse<ListBean, String> response) {
                if (response.isSucceed()) {
                    if (response.succeed() != null && response.succeed().getData() != null && !response.succeed().getData().isEmpty() && response.succeed().getData().get(0) != null) {
                        announcementAdapter.setBean(response.succeed().getData());
                        announcementAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 获取首页项目列表信息
     */
    void getRecommendProjectList(final boolean isSearch) {
        // isSearch true restarts at page 1, false asks for the next page; the filter fields are
        // read from events at call time.
        if (isSearch) {
            TJ_PAGE = 1;
        } else {
            TJ_PAGE++;
        }

        // A filter value of -1 means unset and is sent as an empty string; orderBy is always sent.
        // Example: events (3, -1, -1, -1, 2) sends fatherId "3", sonId, areaId and
        // projectStructureType empty, orderBy "2".
        String fatherId = "";
        if (events.getFatherId() != -1) {
            fatherId = events.getFatherId() + "";
        }
        String sonId = "";
        if (events.getSonId() != -1) {
            sonId = events.getSonId() + "";
        }
        String areaId = "";
        if (events.getAreaId() != -1) {
            areaId = events.getAreaId() + "";
        }

        String projectStructureType = "";
        if (events.getProjectStructureType() != -1) {
            projectStructureType = events.getProjectStructureType() + "";
        }
        String orderBy = events.getOrderBy() + "";
        Kalle.get(UrlConfig.Companion.getRecommendProjectList()).param("pageNo", TJ_PAGE).param("pageSize", PAGE_SIZE).param("fatherId", fatherId).param("sonId", sonId).param("areaId", areaId).param("projectStructureType", projectStructureType).param("orderBy", orderBy).perform(new SimpleCallback<ProjectList>() {

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is closed in onEnd, which runs after either
                // onResponse or onException.
                showProgressDialog();
            }

            @Override
            public void onResponse(SimpleResponse<ProjectList, String> response) {
                if (response.isSucceed()) {
                    // A null list rolls TJ_PAGE back by one, so the next load-more asks for the
                    // same page again.
                    if (response.succeed().getData().getList() != null) {

                        // A fresh load starts a new list; load-more appends the new page to the
                        // existing one.
                        if (isSearch) {//如果是刷新就新建一个
                            projectList = new ArrayList<>();
                        }
                        projectList.addAll(response.succeed().getData().getList());
                        projectItemAdapter.setListBean(projectList);
                        projectItemAdapter.notifyDataSetChanged();

                        // nullList gets the same items so the empty view can react to the
                        // recommended list.
                        nullList = new ArrayList<>();
                        nullList.addAll(projectList);
                        nullViewAdapter.setList(nullList);
                        nullViewAdapter.setTitle("暂无推荐项目哟~");
                        nullViewAdapter.notifyDataSetChanged();
                        // isXmm false with has true hides both Xmm rows and, since the empty Xmm
                        // row is hidden, shows nullViewAdapter.
                        onXmmShow(false, true);
                    } else {
                        TJ_PAGE -= 1;
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                // Only load-more steps back after an exception; a fresh load stays at page 1.
                TJ_PAGE -= (isSearch) ? 0 : 1;
            }

            @Override
            public void onEnd() {
                // Closes whichever indicator matches the request mode, refresh for a fresh load
                // and load-more otherwise.
                super.onEnd();
                if (isSearch) {
                    smart_view.finishRefresh();
                } else {
                    smart_view.finishLoadMore();
                }
                closeProgressDialog();
            }
        });

    }

    /**
     * previousPage is captured before the counter changes so an unsuccessful response or exception
     * restores it exactly.
     */
    private void getZpProjectList(final boolean isSearch) {
        final int previousPage = ZP_PAGE;
        if (isSearch) {
            ZP_PAGE = 1;
        } else {
            ZP_PAGE++;
        }
        Kalle.get(UrlConfig.Companion.getProject_List()).param("pageNo", ZP_PAGE).param("pageSize", ZP_PAGE_SIZE).perform(new SimpleCallback<getProjectList>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onResponse(SimpleResponse<getProjectList, String> response) {
                if (response.isSucceed()) {
                    // The four checks cover empty or non-empty data against fresh load or
                    // load-more. Example: load-more from page 3 asks for page 4; an empty page
                    // sets ZP_PAGE back to 3 and keeps the old list.
                    if (response.succeed().getData().isEmpty() && isSearch) {
                        list = new ArrayList<>();
                    }
                    if (response.succeed().getData().isEmpty() && !isSearch) {
                        ZP_PAGE -= 1;
                    }
                    if (!response.succeed().getData().isEmpty() && isSearch) {
                        list = new ArrayList<>();
                        list.addAll(response.succeed().getData());
                    }
                    if (!response.succeed().getData().isEmpty() && !isSearch) {
                        list.addAll(response.succeed().getData());
                    }
                    projectAdapter.setListBean(list);
                    projectAdapter.notifyDataSetChanged();

                    nullList = new ArrayList<>();
                    nullList.addAll(list);
                    nullViewAdapter.setList(nullList);
                    nullViewAdapter.setTitle("暂无指派项目哟~");
                    nullViewAdapter.notifyDataSetChanged();
                    // Hands the loaded items to App together with this fragment as the
                    // IsShowXmmWind listener.
                    App.Companion.get().IsShowXmmWind(HomesFragment.this, nullList);
                } else {
                    // An unsuccessful response restores the page counter held before this request.
                    ZP_PAGE = previousPage;
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                ZP_PAGE = previousPage;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                closeProgressDialog();
                if (isSearch) {
                    smart_view.finishRefresh();
                } else {
                    smart_view.finishLoadMore();
                }
            }
        });
    }

    /**
     * Same paging pattern as the assigned list, with previousPage restored on failure and an empty
     * load-more stepping back one page.
     */
    private void getProjectQiyeList(final boolean isSearch) {
        final int previousPage = QIYE_PAGE;
        if (isSearch) {
            QIYE_PAGE = 1;
        } else {
            QIYE_PAGE++;
        }
        //获得企业招商列表
        Kalle.get(UrlConfig.Companion.getEntMerchantsList()).param("keyWord", "").param("pageNo", QIYE_PAGE).param("pageSize", PAGE_SIZE).perform(new SimpleCallback<QiyeListEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onResponse(SimpleResponse<QiyeListEntity, String> response) {
                if (response.isSucceed()) {
                    // An empty fresh load clears the list so the placeholder shows; an empty
                    // load-more keeps the old items and steps QIYE_PAGE back.
                    if (response.succeed().getData().getList().isEmpty() && isSearch) {
                        projectQiyeList = new ArrayList<>();
                    }
                    if (response.succeed().getData().getList().isEmpty() && !isSearch) {
                        QIYE_PAGE -= 1;
                    }
                    if (!response.succeed().getData().getList().isEmpty() && isSearch) {
                        projectQiyeList = new ArrayList<>();
                        projectQiyeList.addAll(response.succeed().getData().getList());
                    }
                    if (!response.succeed().getData().getList().isEmpty() && !isSearch) {
                        projectQiyeList.addAll(response.succeed().getData().getList());
                    }
                    projectQiyeItemAdapter.setListBean(projectQiyeList);
                    projectQiyeItemAdapter.notifyDataSetChanged();

                    // nullList now mirrors the enterprise list, and the placeholder title switches
                    // to the enterprise text.
                    nullList = new ArrayList<>();
                    nullList.addAll(projectQiyeList);
                    nullViewAdapter.setList(nullList);
                    nullViewAdapter.setTitle("暂无企业招商哟~");
                    nullViewAdapter.notifyDataSetChanged();
                } else {
                    QIYE_PAGE = previousPage;
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                QIYE_PAGE = previousPage;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                closeProgressDialog();
                if (isSearch) {
                    smart_view.finishRefresh();
                } else {
                    smart_view.finishLoadMore();
                }
            }
        });
    }

    /**
     * Current tab, read by onLoadMore, onSearchClick, the event handlers and the resume and
     * visibility checks; starts on TUIJIAN.
     */
    TabIndex tabIndex = TabIndex.TUIJIAN;

    /**
     * Each tab clears the other tabs' lists and reloads its own from page 1. The clearing and the
     * adapter refreshes are posted together, so they run after the current layout pass.
     */
    @Override
    public void onTabSelect(TabIndex index) {
        // Each case also resets a counter: TUIJIAN resets ZP_PAGE, ZHIPAI resets TJ_PAGE, and QIYE
        // resets QIYE_PAGE before its own loader sets it to 1 again.
        tabIndex = index;
        switch (index) {
            case TUIJIAN:
                ZP_PAGE = 1;
                getRecommendProjectList(true);
                post(() -> {
                    projectQiyeList.clear();
                    list.clear();
                    projectQiyeItemAdapter.notifyDataSetChanged();
                    projectAdapter.notifyDataSetChanged();
                    searchAdapter.setTitle("搜索项目");
                    searchAdapter.notifyDataSetChanged();
                });
                break;
            case ZHIPAI:
                TJ_PAGE = 1;
                getZpProjectList(true);
                post(() -> {
                    projectQiyeList.clear();
                    projectList.clear();
                    projectQiyeItemAdapter.notifyDataSetChanged();
                    projectItemAdapter.notifyDataSetChanged();
                    searchAdapter.setTitle("搜索项目");
                    searchAdapter.notifyDataSetChanged();
                });
                break;
            case QIYE:
                QIYE_PAGE = 1;
                getProjectQiyeList(true);
                post(() -> {
                    list.clear();
                    projectList.clear();
                    projectAdapter.notifyDataSetChanged();
                    projectItemAdapter.notifyDataSetChanged();
                    searchAdapter.setTitle("请输入招商企业或产品");
                    searchAdapter.notifyDataSetChanged();
                });
                break;
        }

    }

    @Override
    public void onClazzClick() {
        if (!ApplicationController.getInstance().isAgreePrivacy()) {
            mainCallback.onPrivacyPolicy();
            return;
        }
        if (FinalKit.fetchString(AppConfig.Companion.getTOKEN()) != null && !FinalKit.fetchString(AppConfig.Companion.getTOKEN()).isEmpty()) {
            getContext().startActivity(new Intent(getContext(), HomeClazzActivity.class).putExtra("event", events));
            getActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.slide_in_bottom);

        } else {
            HostAppApi.Companion.bulider().outLogin(getContext());
        }
    }

    @Override
    public void onAnnounceInterClicl() {
        if (!ApplicationController.getInstance().isAgreePrivacy()) {
            mainCallback.onPrivacyPolicy();
            return;
        }
        getContext().startActivity(new Intent(getContext(), AnnounceListView.class));
    }

    @Override
    public void onItemInterClick(ListBean.Data data) {
        if (!ApplicationController.getInstance().isAgreePrivacy()) {
            mainCallback.onPrivacyPolicy();
            return;
        }
        App.Companion.get().checkFilter(new UserCheckFilterInterface() {
            @Override
            public void onLegitimate() {
                getContext().startActivity(new Intent(getContext(), ProjectDetailsActivity.class).putExtra("id", data.getId()));
            }
        });
    }

    @Override
    public void onItemClick(ProjectList.Data.X bean) {
        if (!ApplicationController.getInstance().isAgreePrivacy()) {
            mainCallback.onPrivacyPolicy();
            return;
        }
        App.Companion.get().checkFilter(new UserCheckFilterInterface() {
            @Override
            public void onLegitimate() {
                getContext().startActivity(new Intent(getContext(), ProjectDetailsActivity.class).putExtra("id", bean.getId()));
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        switch (tabIndex) {

            case QIYE:
                getProjectQiyeList(false);
                break;
            case TUIJIAN:
                getRecommendProjectList(false);
                break;
            case ZHIPAI:
                getZpProjectList(false);
                break;
        }
    }

    private void onSearchClick() {
        // Each tab opens its own search screen.
        switch (tabIndex) {

            case QIYE:
                getContext().startActivity(new Intent(getContext(), SearchQiyeActivity.class));
                break;
            case TUIJIAN:
                getContext().startActivity(new Intent(getContext(), SearchProjectActivity.class));
                break;
            case ZHIPAI:
                getContext().startActivity(new Intent(getContext(), SearchActivity.class));
                break;
        }

    }

    @Override
    public void onItemClick(getProjectList.Data bean) {
        App.Companion.get().checkFilter(new UserCheckFilterInterface() {
            @Override
            public void onLegitimate() {
                getContext().startActivity(new Intent(getContext(), ProjectDetailsActivity.class).putExtra("id", bean.getId()));
            }
        });
    }

    @Override
    public void Onclick(BannerBean.Data data) {
        if (!ApplicationController.getInstance().isAgreePrivacy()) {
            mainCallback.onPrivacyPolicy();
            return;
        }
        if (FinalKit.fetchString(AppConfig.Companion.getTOKEN()) != null && !FinalKit.fetchString(AppConfig.Companion.getTOKEN()).isEmpty()) {
            if (App.Companion.get().getAudit()) {
                return;
            }
            switch (data.getLinkType()) {

                case 1:
                    // linkContent must parse as an int; any exception is swallowed, so a bad id
                    // leaves the click without effect.
                    try {
                        getContext().startActivity(new Intent(getContext(), ProjectDetailsActivity.class).putExtra("id", Integer.parseInt(data.getLinkContent())));
                    } catch (Exception e) {
                    }
                    break;
                case 2:

                    // The page URL is the stored WEB_HOST plus a fixed path, with linkContent as
                    // the id and Android source parameters appended.
                    PluginApi.Companion.builder().openWeb(getActivity(), data.getTitle(), FinalKit.fetchString(AppConfig.Companion.getWEB_HOST()) + "/html/index.html#/zoneDetail?id=" + data.getLinkContent() + "&fromcode=android&platform=android&frompage_name=首页");

                    break;

                case 3:
                    PluginApi.Companion.builder().openWeb(getActivity(), data.getTitle(), data.getLinkContent());
                    break;

            }
        } else {
            HostAppApi.Companion.bulider().outLogin(getContext());
        }
    }

    @Override
    public void onMessageClick() {
        if (!ApplicationController.getInstance().isAgreePrivacy()) {
            mainCallback.onPrivacyPolicy();
            return;
        }
        App.Companion.get().checkFilter(new UserCheckFilterInterface() {
            @Override
            public void onLegitimate() {
                App.Companion.get().checkPhoneCode(new UserCheck.PhoneCodeUserCheckListener() {
                    @Override
                    public void onCheckSuccessful() {
                        getContext().startActivity(new Intent(getContext(), MessageActivity.class));
                    }

                    @Override
                    public void onCheckingFailure(String msg) {
                        new PhoneCodeCheckDialog(getContext(), msg, new PhoneCodeCheckDialog.PhoneCodeCheckCallback() {
                            @Override
                            public void onCheckSuccessful() {
                                getContext().startActivity(new Intent(getContext(), MessageActivity.class));
                            }
                        }).show();

                    }
                }, false);

            }
        });

    }

    @Override
    public void onXmmCheckSuccessful() {
        getZpProjectList(true);
    }

    @Override
    public void onXmmShow(boolean isXmm, boolean has) {
        if (has && isXmm) {
            xmmViewAdapter.setShow(true);
            xmmViewAdapter.notifyDataSetChanged();
        } else {
            xmmViewAdapter.setShow(false);
            xmmViewAdapter.notifyDataSetChanged();
        }

        if (!has && isXmm) {
            xmmNullViewAdapter.setShow(true);
            xmmNullViewAdapter.notifyDataSetChanged();
        } else {
            xmmNullViewAdapter.setShow(false);
            xmmNullViewAdapter.notifyDataSetChanged();
        }

        nullViewAdapter.setShow(!xmmNullViewAdapter.getShow());
        nullViewAdapter.notifyDataSetChanged();
    }

    /**
     * Only with a stored token, waits 2000 ms and then fetches the tips message; the dialog is
     * shown only when the response reports show as true.
     */
    private void versionUpdate() {
        if (FinalKit.fetchString(AppConfig.Companion.getTOKEN()) != null && !FinalKit.fetchString(AppConfig.Companion.getTOKEN()).isEmpty()) {
            HomesFragment.this.postDelayed(() -> {
                //获取提示消息，需要时弹窗显示
                Kalle.get(UrlConfig.Companion.getTipsMessage()).perform(new SimpleCallback<TipsMessageEntity>() {
                    @Override
                    public void onResponse(SimpleResponse<TipsMessageEntity, String> response) {
                        if (response.isSucceed() && response.succeed().getData().getShow()) {
                            HostAppApi.Companion.bulider().show978(HomesFragment.this.getContext(), response.succeed().getData().getTitle(), response.succeed().getData().getContent());
                        }
                    }
                });
            }, 2000L);
        }

    }
}
