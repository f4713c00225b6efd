/*
 * Presents a list of Bank entries in a RecyclerView and hands the tapped entry back to a callback.
 * The dialog owns one list instance that TxTongdaoAdapter is built with, so setList and show(List)
 * refill that same list and notify the adapter instead of replacing it. A tap on an enabled entry
 * passes its position and item to the callback and then cancels the dialog; a tap on a disabled
 * entry shows a toast and leaves the dialog open. With no callback set, taps do nothing.
 */
package com.seltalio.plugin.wallet.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.seltalio.plugin.wallet.dialog.adapter.TxTongdaoAdapter;
import com.seltalio.plugin.wallet.entity.AccountSysGetUserPassWaysEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RxDialogTxTongdao extends RxDialog {


    private RecyclerView rlv_view;
    /**
     * The adapter is built with this instance in initView, so the code only ever clears and
     * refills it.
     */
    private List<AccountSysGetUserPassWaysEntity.Data.Bank> list = new ArrayList<>();
    private TxTongdaoAdapter adapter;
    private RxDialogTxTongdaoCallback callback;

    public RxDialogTxTongdao(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public RxDialogTxTongdao(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public RxDialogTxTongdao(Context context) {
        super(context);
        initView();
    }

    public RxDialogTxTongdao(Activity context) {
        super(context);
        initView();
    }

    public RxDialogTxTongdao(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        initView();
    }

    public void setCallback(RxDialogTxTongdaoCallback callback) {
        this.callback = callback;
    }

    /**
     * Copies the contents into the existing list in place, so the adapter sees the same items.
     */
    public void setList(List<AccountSysGetUserPassWaysEntity.Data.Bank> list) {
        // Copying first keeps the call correct when the caller passes this dialog's own list,
        // since clearing it before addAll would also empty the source. A null argument simply
        // empties the list.
        List<AccountSysGetUserPassWaysEntity.Data.Bank> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        this.list.clear();
        this.list.addAll(copy);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_show_tx_tongdao, null);
        rlv_view = view.findViewById(R.id.rlv_view);
        rlv_view.setLayoutManager(new LinearLayoutManager(getContext()));

        ((AppCompatTextView) view.findViewById(R.id.tv_x_clear)).setOnClickListener(view2 -> {
            RxDialogTxTongdao.this.cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view2);
        });

        adapter = new TxTongdaoAdapter(R.layout.dialog_show_tx_tongdao_item, list);
        rlv_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(((position, rootView) -> {
            // The position indexes list directly, so it relies on the adapter's positions matching
            // this list; the emptiness check also stops a tap from arriving after the list was
            // cleared.
            if (list != null && !list.isEmpty() && callback != null) {
                if (list.get(position).isEnable()) {
                    callback.txTongdaoCallback(position, list.get(position));
                    cancel();
                } else {
                    EToast.showToast("该通道已停用，不可选择");
                }


            }
        }));

        setContentView(view);

    }

    /**
     * Returns without opening for a null or empty list, so the dialog never appears blank.
     * Otherwise it replaces the shown entries and then opens.
     */
    public void show(List<AccountSysGetUserPassWaysEntity.Data.Bank> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        show();
    }

    @Override
    public void show() {


        super.show();
    }

    @Override
    public void cancel() {

        super.cancel();
    }

    /**
     * The position is the entry's index in the dialog's list at tap time. The callback runs before
     * the dialog cancels itself.
     */
    public interface RxDialogTxTongdaoCallback {
        void txTongdaoCallback(int position, AccountSysGetUserPassWaysEntity.Data.Bank item);
    }

}
