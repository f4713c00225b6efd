/*
 * Full-width dialog that lists departments (LimitDept) in a vertical RecyclerView, with a cancel
 * button to close it. Only the constructor that takes a list has anything to show. The other
 * constructors keep the empty list made with the field. The list is handed to AllKeshiAdapter
 * once, when the views are built.
 */
package com.seltalio.host.doctor_assistant.projectx.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.model.proietx.LimitDept;
import com.seltalio.host.doctor_assistant.projectx.view.AllKeshiAdapter;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ProjectKeshiDialog extends RxDialog {
    private List<LimitDept> list = new ArrayList<>();

    public ProjectKeshiDialog(Context context, int theme_id) {
        super(context, theme_id);
        initView();
    }


    public ProjectKeshiDialog(Context context, boolean flag, DialogInterface.OnCancelListener onCancelListener) {
        super(context, flag, onCancelListener);
        initView();
    }

    public ProjectKeshiDialog(Context context, float widthPercent, int theme_id, List<LimitDept> list) {
        super(context, widthPercent, theme_id);
        // The list must be assigned before initView, because initView builds the adapter from this
        // field. Assigning it afterwards would leave the adapter holding the empty default.
        this.list = list;
        initView();
    }

    public ProjectKeshiDialog(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_project_ks, null);
        RecyclerView ks_view = contentView.findViewById(R.id.ks_view);
        AppCompatTextView tv_botton_cancel = contentView.findViewById(R.id.tv_botton_cancel);

        tv_botton_cancel.setOnClickListener(v -> {
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ks_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the list reference at this point, so later reassignment of the
        // field does not reach it.
        AllKeshiAdapter adapter = new AllKeshiAdapter(getContext(),list);
        ks_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        setContentView(contentView);
    }

    @Override
    public void show() {
        // The width is set on every show, before the base class displays the dialog.
        setFullScreenWidth();
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

}
