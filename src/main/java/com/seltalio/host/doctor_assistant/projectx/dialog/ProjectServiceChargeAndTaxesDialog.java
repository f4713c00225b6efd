/*
 * Shows a non-cancelable dialog that lists service-charge and tax items under a total. Every
 * constructor builds the views once through initView. Callers must call setData before show,
 * because show reads the data's total and items and appends them to the adapter's backing list.
 * The dial button opens the phone dialer with the configured service number. The confirm button
 * joins the ids of the adapter's items into one comma-separated string, sends it with a GET
 * request, and closes the dialog only when the response succeeds.
 */
package com.seltalio.host.doctor_assistant.projectx.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.seltalio.host.doctor_assistant.model.tax.ProjectServiceChargeTaxDialogListEntity;
import com.seltalio.plugin.afinal.adapter.SmartRecyclerAdapter;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;

public class ProjectServiceChargeAndTaxesDialog extends RxDialog {

    private AppCompatTextView tv_limit;
    private RecyclerView rlv_view;
    private AppCompatTextView tv_botton_kefu;
    private AppCompatTextView tv_botton_confirm;
    private ProjectServiceChargeTaxDialogAdapter adapter;
    private ArrayList<ProjectServiceChargeTaxDialogListEntity.Data.Item> list;
    /**
     * Supplied by setData; show dereferences it without a null check, so it must be set before
     * show is called.
     */
    private  ProjectServiceChargeTaxDialogListEntity.Data data;

    public void setData(ProjectServiceChargeTaxDialogListEntity.Data data) {
        this.data = data;
    }

    public ProjectServiceChargeAndTaxesDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public ProjectServiceChargeAndTaxesDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public ProjectServiceChargeAndTaxesDialog(Context context) {
        super(context);
        initView();
    }

    public ProjectServiceChargeAndTaxesDialog(Context context, float dimAmount, int themeResId) {
        super(context, dimAmount, themeResId);
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_project_service_charge_taxes,null);
        tv_limit = view.findViewById(R.id.tv_limit);
        rlv_view = view.findViewById(R.id.rlv_view);
        tv_botton_kefu = view.findViewById(R.id.tv_botton_kefu);
        tv_botton_confirm = view.findViewById(R.id.tv_botton_confirm);
        tv_botton_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoKefu();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tv_botton_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the adapter's current items for confirmation; the dialog stays open until
                // that request reports success.
                confirm(adapter.getList());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        rlv_view.setLayoutManager(new LinearLayoutManager(getContext()));
        list = new ArrayList<>();
        // The adapter is built over the list field, and show later adds items to that same field
        // before notifying the adapter.
        adapter = new ProjectServiceChargeTaxDialogAdapter(getContext(),R.layout.adapter_project_service_charge_tax_item,list);
        rlv_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new SmartRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Object item) {
            }
        });

        setContentView(view);

        // Back presses and outside touches cannot dismiss it; within this class it closes only
        // through a successful confirm.
        setCancelable(false);

    }

    @Override
    public void show() {
        setMarginScreen(R.dimen.qb_px_36);
        // Wraps the sum scale amount, formatted by FinalKit.getNoMoreThanTwoDigits, between the
        // two fixed label strings.
        tv_limit.setText("共计" + FinalKit.getNoMoreThanTwoDigits(this.data.getSumScaleAmount()) + "元");
        // Appends to the existing list rather than replacing it, then refreshes the adapter before
        // the dialog appears.
        list.addAll(this.data.getList());
        adapter.notifyDataSetChanged();
        super.show();
    }

    @Override
    public void cancel() {

        super.cancel();
    }




    public void gotoKefu() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // The number is the tel content from the app-wide UI config, prefixed with the tel:
        // scheme; ACTION_DIAL only fills in the dialer and does not place the call.
        Uri data = Uri.parse("tel:" + App.Companion.get().getUiConfig().getTel().getContent());
        intent.setData(data);
        getContext().startActivity(intent);
    }

    public void confirm(ArrayList<ProjectServiceChargeTaxDialogListEntity.Data.Item> list){
        // Every id, including the last, is followed by a comma: ids 3 and 7 give "3,7,". An empty
        // list sends an empty string.
        String ids = "";
        for (int i = 0 ; i < list.size(); i++){
            ids += list.get(i).getId() + ",";
        }

        Kalle.get(UrlConfig.Companion.getEnterPriseConfirm())
                .param("ids", ids)
                .perform(new SimpleCallback<CommonModel>() {
                    @Override
                    public void onResponse(SimpleResponse<CommonModel, String> response) {
                        // On failure nothing happens and the dialog stays open with no message.
                        if (response.isSucceed()) {
                            cancel();

                        }
                    }
                });
    }
}
