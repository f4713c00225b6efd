/*
 * Non-cancelable dialog that lists offline project service-charge and tax items and asks the user
 * to confirm them now or later. setData must be called before show, which reads the type, total
 * and item list from data. Call setActivity before the customer-service button can do anything.
 * Either confirm button sends the ids of all listed items to the offline-confirm endpoint with
 * type "1" or "2". The dialog closes only after a successful response. The payment-info link opens
 * OfflinePaymentInfoDialog with the same data.
 */
package com.seltalio.host.doctor_assistant.projectx.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.host.doctor_assistant.App;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.UrlConfig;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.model.CommonModel;
import com.seltalio.host.doctor_assistant.model.tax.OfflineServiceChargeTaxDialogListEntity;
import com.seltalio.plugin.afinal.adapter.SmartRecyclerAdapter;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

import java.util.ArrayList;

public class OfflineProjectServiceChargeAndTaxesDialog extends RxDialog {
    private RecyclerView rlv_view;
    private AppCompatTextView tv_botton_kefu;
    private AppCompatTextView tv_botton_confirm;
    private AppCompatTextView tv_botton_late_confirm;

    private AppCompatTextView tv_limit;

    private AppCompatTextView tv_show_zk;

    private AppCompatTextView tv_title;

    /**
     * Shared with OfflinePaymentInfoDialog when the payment-info link is clicked, so both dialogs
     * show the same record.
     */
    private OfflineServiceChargeTaxDialogListEntity.Data data;


    public void setData(OfflineServiceChargeTaxDialogListEntity.Data data){
        this.data = data;

    }

    public OfflineProjectServiceChargeAndTaxesDialog(Context context, int theme_id) {
        super(context, theme_id);
        initView();
    }


    public OfflineProjectServiceChargeAndTaxesDialog(Context context, boolean flag, DialogInterface.OnCancelListener onCancelListener) {
        super(context, flag, onCancelListener);
        initView();
    }

    public OfflineProjectServiceChargeAndTaxesDialog(Context context) {
        super(context);
        initView();
    }

    public OfflineProjectServiceChargeAndTaxesDialog(Context context, float widthPercent, int theme_id) {
        super(context, widthPercent, theme_id);
        initView();
    }

    private void initView() {
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_offline_project_service_taxes, null);

        tv_limit = contentView.findViewById(R.id.tv_limit);
        rlv_view = contentView.findViewById(R.id.rlv_view);
        tv_botton_kefu = contentView.findViewById(R.id.tv_botton_kefu);
        tv_botton_confirm = contentView.findViewById(R.id.tv_botton_confirm);
        tv_botton_late_confirm = contentView.findViewById(R.id.tv_botton_late_confirm);
        tv_show_zk = contentView.findViewById(R.id.tv_show_zk);
        tv_title = contentView.findViewById(R.id.tv_title);

        // The payment-info dialog is created on each click and gets whatever data holds at that
        // moment.
        tv_show_zk.setOnClickListener(v -> {
            OfflinePaymentInfoDialog dialog = new OfflinePaymentInfoDialog(getContext());
            dialog.setData(data);
            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tv_botton_kefu.setOnClickListener(v -> {
            gotoKefu();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tv_botton_confirm.setOnClickListener(v -> {
            // Sends the items currently in the adapter, which are the ones show loaded from data,
            // with "confirm now" selected.
            confirm(adapter.getList(),true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tv_botton_late_confirm.setOnClickListener(v -> {
            confirm(adapter.getList(),false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        rlv_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // This list is the adapter's backing list, and show fills it later. The adapter must exist
        // before the button handlers run, since they read adapter.getList().
        list = new ArrayList<>();
        adapter = new OfflineProjectServiceChargeTaxDialogAdapter(R.layout.adapter_offline_project_service_charge_tax_item,list);
        rlv_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new SmartRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {

            }
        });

        setContentView(contentView);
        // Back and outside touches do not dismiss the dialog. In this class, only a successful
        // confirm request calls cancel.
        setCancelable(false);
    }


    private Activity activity;
    public void setActivity(Activity activity){
        this.activity = activity;
    }
    @Override
    public void show() {
        setMarginScreen(R.dimen.qb_px_36);

        String SConfirmFeeAndTaxTitle = "";
        // Type 1 shows a service-fee title and type 2 a service-fee-and-tax title. Any other type
        // leaves the title empty.
        if(data.getType() == 1 ){
            SConfirmFeeAndTaxTitle = "以下项目服务费";
        }
        if(data.getType() == 2 ){
            SConfirmFeeAndTaxTitle = "以下项目平台服务费及税金";
        }
        tv_title.setText(SConfirmFeeAndTaxTitle);

        // The total is formatted by FinalKit.getNoMoreThanTwoDigits and wrapped as "共计…元".
        tv_limit.setText("共计"+ FinalKit.getNoMoreThanTwoDigits(data.getSumScaleAmount())+"元");

        // The items are added to the backing list, and notifyDataSetChanged makes the RecyclerView
        // draw them before the dialog appears.
        list.addAll(data.getList());
        adapter.notifyDataSetChanged();
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    private OfflineProjectServiceChargeTaxDialogAdapter adapter;
    private ArrayList<OfflineServiceChargeTaxDialogListEntity.Data.Item> list;

    public void gotoKefu(){
        // Without setActivity, the customer-service button does nothing.
        if(activity == null){
            return;
        }
        App.Companion.get().gotoKefu(activity);
    }


    public void confirm(ArrayList<OfflineServiceChargeTaxDialogListEntity.Data.Item> list,boolean isOk){

        // 逗号拼接所有条目的 id
        String gxStr = "";
        // Each id is followed by a comma, so ids 3 and 5 give "3,5,". An empty list sends an empty
        // ids value.
        for (int i = 0; i < list.size(); i++) {
            gxStr += list.get(i).getId()+",";
        }

        String uri = UrlConfig.Companion.getOffLineConfirm();
        SimpleUrlRequest.Api request = Kalle.get(uri)
                .param("ids",gxStr)
                .param("type",isOk ? "1" : "2");

        request.perform(new SimpleCallback<CommonModel>() {
            @Override
            public void onResponse(SimpleResponse<CommonModel, String> response) {
                // On failure nothing is shown and the dialog stays open for another attempt.
                if(response.isSucceed()){
                    //确认成功
                    OfflineProjectServiceChargeAndTaxesDialog.this.cancel();
                }
            }
        });
    }
}
