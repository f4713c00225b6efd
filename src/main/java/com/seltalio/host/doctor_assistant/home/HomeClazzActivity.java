/*
 * Full-screen filter panel that lists five option groups and turns the user's picks into a
 * ClazzEvent posted on the event bus. It reads the current ClazzEvent from its intent and rebuilds
 * the groups in initParam with those ids preselected. The project, sub-project and area groups are
 * filled by three chained network requests. Picking a project refetches the sub-project group.
 * Confirm collects the selected ids with sumBtn and closes the panel, while Reset posts a default
 * event and rebuilds the groups. Every exit goes through onBackPressed, which applies the slide
 * animation.
 */
package com.seltalio.host.doctor_assistant.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.EaseActivity;
import com.seltalio.host.doctor_assistant.PopupWindow.filters.CustomHeightListView;
import com.seltalio.host.doctor_assistant.PopupWindow.filters.FiltrateBean;
import com.seltalio.host.doctor_assistant.PopupWindow.filters.FlowPopListViewAdapter;
import com.seltalio.host.doctor_assistant.PopupWindow.filters.ProjectCondEntity;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.UrlConfig;
import com.seltalio.host.doctor_assistant.event.ClazzEvent;
import com.seltalio.host.doctor_assistant.event.EventBusUtil;
import com.seltalio.plugin.afinal.kits.StatusBarUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类配置
 */

public class HomeClazzActivity extends EaseActivity implements FlowPopListViewAdapter.OnFlowPopInter {

    private RelativeLayout rl_titile_view;
    private CustomHeightListView mListView;
    private TextView tvReset;
    private TextView tvConfirm;
    private View nullView;
    private TextView tv_colose;
    private FlowPopListViewAdapter adapter;
    /**
     * Shared by reference with the adapter. initParam fixes the positions (0 project, 1
     * sub-project, 2 area, 3 sort, 4 contractor type), and sumBtn and getProjectConditionSub read
     * by those indices.
     */
    private final List<FiltrateBean> dictList = new ArrayList<>();//数据源

    @Override
    public Integer getLayoutId() {
        return R.layout.flow_pop_listview;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() so the slide animation replaces the default exit
        // transition. Confirm, the blank area and the close text all leave through this method.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    /**
     * Current selection used to preselect options. It must be set before initParam runs, because
     * every selection loop there dereferences it.
     */
    ClazzEvent event;

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // The launching intent must carry a ClazzEvent under "event"; without it this field stays
        // null and initParam fails.
        event = getIntent().getParcelableExtra("event");
        initPop();
    }

    @Override
    protected void doStatusBarInit() {
        try {
            // Any failure here is swallowed, leaving the default status bar and margins in place.
            StatusBarUtil.setStatusBarTranslucent(this, true);
            ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            linearParams.setMargins(0, 0, 0, 0);
            contentView.setLayoutParams(linearParams);
        } catch (Exception e) {
        }
    }

    @Override
    protected void doStartEvent() {
        super.doStartEvent();
        // The groups are rebuilt and refetched each time this start hook runs, so unconfirmed
        // picks are dropped.
        initParam();
    }

    private void initPop() {
        mListView = findViewById(R.id.lv_home_clazz_listview);
        tvReset = findViewById(R.id.tv_reset);
        tvConfirm = findViewById(R.id.tv_confirm);
        nullView = findViewById(R.id.view_null);
        tv_colose = findViewById(R.id.tv_colose);
        rl_titile_view = findViewById(R.id.rl_titile_view);

        // The adapter holds dictList itself, so initParam and the request callbacks only need to
        // change that list and call notifyDataSetChanged.
        adapter = new FlowPopListViewAdapter(this, dictList, this);
        mListView.setAdapter(adapter);

        //重置
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the default selection at once, without waiting for Confirm, then rebuilds
                // the groups from it. The rebuild preselects 最新发布 (id 1) in sort and 全部 (id -1) in
                // contractor type.
                event = new ClazzEvent(-1,-1,-1,-1,1);
                EventBusUtil.getEventBusUtil().post(event);
                initParam();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the screen closes.
                sumBtn(dictList);
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the blank area closes the panel without posting anything.
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_colose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Each of the first three groups starts with only an unselected 全部 entry (id -1). It gets its
     * other options and its selection only when the matching request below succeeds.
     */
    private void initParam() {
        dictList.clear();
        FiltrateBean fb1 = new FiltrateBean();
        fb1.setTypeName("服务项目");
        List<FiltrateBean.Children> childrenList = new ArrayList<>();
        childrenList.add(new FiltrateBean.Children("全部", -1, false));
        fb1.setChildren(childrenList);

        FiltrateBean fb2 = new FiltrateBean();
        fb2.setTypeName("服务子项目");
        List<FiltrateBean.Children> childrenList2 = new ArrayList<>();
        childrenList2.add(new FiltrateBean.Children("全部", -1, false));
        fb2.setChildren(childrenList2);

        FiltrateBean fb3 = new FiltrateBean();
        fb3.setTypeName("服务地点");
        List<FiltrateBean.Children> childrenList3 = new ArrayList<>();
        childrenList3.add(new FiltrateBean.Children("全部", -1, false));
        fb3.setChildren(childrenList3);
        FiltrateBean fb4 = new FiltrateBean();
        fb4.setTypeName("排序");
        List<FiltrateBean.Children> childrenList4 = new ArrayList<>();
        childrenList4.add(new FiltrateBean.Children("最新发布", 1, false));
        childrenList4.add(new FiltrateBean.Children("单价最高", 2, false));
        // Marks the option whose id equals event.orderBy. For example, orderBy 2 selects 单价最高; an
        // id matching neither option leaves the group with no selection, which sumBtn turns into
        // -1.
        for (int i = 0; i < childrenList4.size(); i++) {
            if (childrenList4.get(i).getId() == event.getOrderBy()) {
                FiltrateBean.Children children = childrenList4.get(i);
                children.setSelected(true);
                childrenList4.set(i, children);
            }
        }

        fb4.setChildren(childrenList4);
        FiltrateBean fb5 = new FiltrateBean();
        fb5.setTypeName("承接方类型");
        List<FiltrateBean.Children> childrenList5 = new ArrayList<>();
        childrenList5.add(new FiltrateBean.Children("全部", -1, false));
        childrenList5.add(new FiltrateBean.Children("个人", 1, false));
        childrenList5.add(new FiltrateBean.Children("个体工商户", 2, false));
        // With the default projectStructureType of -1, this selects 全部.
        for (int i = 0; i < childrenList5.size(); i++) {
            if (childrenList5.get(i).getId() == event.getProjectStructureType()) {
                FiltrateBean.Children children = childrenList5.get(i);
                children.setSelected(true);
                childrenList5.set(i, children);
            }
        }
        fb5.setChildren(childrenList5);

        // This insertion order fixes the group indices that sumBtn and getProjectConditionSub
        // depend on.
        dictList.add(0, fb1);
        dictList.add(1, fb2);
        dictList.add(2, fb3);
        dictList.add(3, fb4);
        dictList.add(4, fb5);
        // Shows the locally built groups before any request answers.
        adapter.notifyDataSetChanged();
        // The three requests are chained so each runs after the previous answers; the adapter is
        // refreshed once the local groups are set and again after the last.
        Kalle.get(UrlConfig.Companion.getProjectCondition()).perform(new SimpleCallback<ProjectCondEntity>() {
            @Override
            public void onResponse(SimpleResponse<ProjectCondEntity, String> response) {
                //先加载父级结构
                if (response.isSucceed() && response.succeed() != null && response.succeed().getData() != null && !response.succeed().getData().isEmpty()) {
                    // Reached only on a successful, non-empty answer. Server items are appended
                    // after 全部, and the one whose id equals fatherId is selected, so fatherId -1
                    // selects 全部 itself. On any other answer the group keeps only its unselected
                    // 全部, and the next request is still issued.
                    childrenList.addAll(response.succeed().getData());
                    for (int i = 0; i < childrenList.size(); i++) {
                        if (childrenList.get(i).getId() == event.getFatherId()) {
                            FiltrateBean.Children children = childrenList.get(i);
                            children.setSelected(true);
                            childrenList.set(i, children);

                        }
                    }
                    fb1.setChildren(childrenList);
                    dictList.set(0, fb1);
                }
                // Sent without the projectId parameter that getProjectConditionSub adds. On
                // success, sub-project options are matched against sonId in the same way as above.
                Kalle.get(UrlConfig.Companion.getProjectConditionSub()).perform(new SimpleCallback<ProjectCondEntity>() {//再子级结构

                    @Override
                    public void onResponse(SimpleResponse<ProjectCondEntity, String> response) {
                        if (response.isSucceed() && response.succeed() != null && response.succeed().getData() != null && !response.succeed().getData().isEmpty()) {
                            childrenList2.addAll(response.succeed().getData());
                            for (int i = 0; i < childrenList2.size(); i++) {
                                if (childrenList2.get(i).getId() == event.getSonId()) {
                                    FiltrateBean.Children children = childrenList2.get(i);
                                    children.setSelected(true);
                                    childrenList2.set(i, children);
                                }
                            }
                            fb2.setChildren(childrenList2);
                            dictList.set(1, fb2);
                        }
                        Kalle.get(UrlConfig.Companion.getAreaCondition()).perform(new SimpleCallback<ProjectCondEntity>() {//再区域码

                            @Override
                            public void onResponse(SimpleResponse<ProjectCondEntity, String> response) {
                                if (response.isSucceed() && response.succeed() != null && response.succeed().getData() != null && !response.succeed().getData().isEmpty()) {
                                    childrenList3.addAll(response.succeed().getData());
                                    for (int i = 0; i < childrenList3.size(); i++) {
                                        if (childrenList3.get(i).getId() == event.getAreaId()) {
                                            FiltrateBean.Children children = childrenList3.get(i);
                                            children.setSelected(true);
                                            childrenList3.set(i, children);
                                        }
                                    }
                                    fb3.setChildren(childrenList3);
                                    dictList.set(2, fb3);
                                }
                                // Refreshes the list once for all three groups, whether or not
                                // this last answer had data. The first two callbacks do not
                                // refresh on their own.
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                // The progress dialog covers only this third request.
                                showProgressDialog();
                            }

                            @Override
                            public void onEnd() {
                                super.onEnd();
                                closeProgressDialog();
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Only type 0 triggers work here: the clicked option's id is used to refetch the sub-project
     * group.
     */
    @Override
    public void onItemClick(FiltrateBean.Children ADBean, int type) {

        switch (type) {
            case 0:
                getProjectConditionSub(ADBean.getId());

                break;

            case 1:
                switch (ADBean.getId()) {
                    case 1:


                        break;

                    case 2:

                        break;
                }
                break;
        }

    }


    //2.获得子项目
    private void getProjectConditionSub(int projectId) {

        // An id of -1 (全部) is sent as an empty projectId value; any other id is sent as its
        // decimal text, so 7 becomes "7".
        String projectIdStr = "";
        if (projectId != -1) {
            projectIdStr = projectId + "";
        }
        Kalle.get(UrlConfig.Companion.getProjectConditionSub()).param("projectId", projectIdStr).perform(new SimpleCallback<ProjectCondEntity>() {

            @Override
            public void onResponse(SimpleResponse<ProjectCondEntity, String> response) {
                if (response.isSucceed() && response.succeed() != null && response.succeed().getData() != null && !response.succeed().getData().isEmpty()) {

                    // Replaces the group with a fresh list whose 全部 is preselected, dropping any
                    // earlier sub-project pick. On a failed or empty answer, the old sub-project
                    // options stay.
                    List<FiltrateBean.Children> childrenList = new ArrayList<>();
                    childrenList.add(new FiltrateBean.Children("全部", -1, true));
                    childrenList.addAll(response.succeed().getData());
                    dictList.get(1).setChildren(childrenList);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }


    /**
     * 取各分类中选中的项，发送筛选事件
     */
    private void sumBtn(List<FiltrateBean> dictList) {

        // Each loop takes the first selected option in its group. If none is selected the default
        // stays, so the project, sub-project and area ids fall back to -1.
        int fi = -1;
        for (FiltrateBean.Children children : dictList.get(0).getChildren()) {
            if (children.isSelected()) {
                fi = children.getId();
                break;
            }
        }
        int si = -1;
        for (FiltrateBean.Children children : dictList.get(1).getChildren()) {
            if (children.isSelected()) {
                si = children.getId();
                break;
            }
        }
        int ai = -1;
        for (FiltrateBean.Children children : dictList.get(2).getChildren()) {
            if (children.isSelected()) {
                ai = children.getId();
                break;
            }
        }
        // The contractor-type group at index 4 defaults to 1 when nothing is selected, and the
        // sort group at index 3 defaults to -1.
        int pst = 1;
        for (FiltrateBean.Children children : dictList.get(4).getChildren()) {
            if (children.isSelected()) {
                pst = children.getId();
                break;
            }
        }
        int orderBy = -1;
        for (FiltrateBean.Children children : dictList.get(3).getChildren()) {
            if (children.isSelected()) {
                orderBy = children.getId();
                break;
            }
        }
        // Arguments follow the constructor order. For example, picks 5, 12 and 3 in the first
        // three groups, 2 in contractor type and 1 in sort yield ClazzEvent(5, 12, 3, 2, 1). The
        // activity's own event field is not updated here.
        EventBusUtil.getEventBusUtil().post(new ClazzEvent(fi, si, ai, pst, orderBy));
    }
}
