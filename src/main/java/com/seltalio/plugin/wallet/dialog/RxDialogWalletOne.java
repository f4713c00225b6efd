/*
 * Shows a bottom-anchored list of ProjectListEntity.Data rows and reports the tapped row to a
 * callback. The caller supplies the rows with setList and an optional selected id with setSeleId;
 * neither value reaches the adapter until show copies list into the adapter's own mList and passes
 * seleId along before notifying. The dialog stays open after a tap. setList must be called with a
 * non-null list before show, because show calls list.isEmpty().
 */
package com.seltalio.plugin.wallet.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.seltalio.plugin.wallet.component.ProjectListItemAdapter;
import com.seltalio.plugin.wallet.entity.ProjectListEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class RxDialogWalletOne extends RxDialog {


    /**
     * The backing list the adapter is created with; it is refilled from list on each show and
     * never replaced.
     */
    private ArrayList<ProjectListEntity.Data> mList;
    private RecyclerView recyclerView;
    private ProjectListItemAdapter adapter;
    private Long seleId;
    /**
     * A caller-owned source that is copied into mList on each non-empty show, so later edits to it
     * appear only at the next show.
     */
    private ArrayList<ProjectListEntity.Data> list;
    private RxDialogWalletOneCallback callback;

    public void setList(ArrayList<ProjectListEntity.Data> list) {
        this.list = list;
    }

    public RxDialogWalletOneCallback getCallback() {
        return callback;
    }

    public void setCallback(RxDialogWalletOneCallback callback) {
        this.callback = callback;
    }

    public Long getSeleId() {
        return seleId;
    }

    public void setSeleId(Long seleId) {
        this.seleId = seleId;
    }

    public RxDialogWalletOne(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public RxDialogWalletOne(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public RxDialogWalletOne(Context context) {
        super(context);
        initView(context);

    }


    public RxDialogWalletOne(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        initView(context);
    }

    private void initView(Context context) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wallet_one_show, null);

        recyclerView = view.findViewById(R.id.rlv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        mList = new ArrayList<>();
        adapter = new ProjectListItemAdapter(R.layout.adapter_item_project_list_view, mList);
        adapter.setCallback(new ProjectListItemAdapter.ProjectListItemAdapterCallback() {
            @Override
            public void onRootViewClick(int position, ProjectListEntity.Data item) {
                if (callback != null) {
                    callback.selectItem(item);
                }
            }
        });


        recyclerView.setAdapter(adapter);


        view.findViewById(R.id.iv_wallet_one_close).setOnClickListener(view1 -> {
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        setContentView(view);

        // Set once at construction, so every show opens anchored to the bottom.
        mLayoutParams.gravity = Gravity.BOTTOM;

    }

    @Override
    public void show() {
        super.show();
        setMarginScreen(com.zdtx.todo.widget.R.dimen.qb_px_10);

        // An empty list leaves mList and the adapter's selected id as they were after the previous
        // show.
        if (list.isEmpty()) {
            return;
        }

        mNotifyChanged();
    }


    /**
     * Clears before adding, so repeated shows don't pile up rows. The selected id is set before
     * notifying, so the rebind sees the new selection.
     */
    private void mNotifyChanged() {

        mList.clear();
        mList.addAll(list);
        adapter.setSeleId(getSeleId());
        adapter.notifyDataSetChanged();
    }

    public interface RxDialogWalletOneCallback {
        void selectItem(ProjectListEntity.Data item);
    }

}
