/*
 * Builds a full-width bottom popup from a hospital list: the title says whether any were found,
 * Cancel dismisses it, and a tapped row closes the popup and passes that hospital to the listener.
 */
package com.seltalio.host.doctor_assistant.PopupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.host.doctor_assistant.PopupWindow.adapter.HospitalPopWindowAdapter;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.model.address.HospitalListBean;
import com.seltalio.plugin.afinal.adapter.SmartRecyclerAdapter;

import java.util.List;

/**
 * Bottom popup listing the hospitals found for the chosen area; tapping one hands it to the
 * listener and closes the popup.
 */
public class HospitalPopWindow extends PopupWindow {

    public interface OnConfirmClickListener {
        void onConfirm(HospitalListBean.Data data);
    }

    public HospitalPopWindow(Activity context, final OnConfirmClickListener listener, final List<HospitalListBean.Data> list) {
        View view = View.inflate(context, R.layout.popwindow_select_name, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background set lets a tap outside or Back
        // dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // A translucent black backdrop: alpha 0x33 is 51 of 255, about 20 percent.
        setBackgroundDrawable(new ColorDrawable(0x33000000));
        setAnimationStyle(R.style.mypopwindow_anim_style);

        ((TextView) view.findViewById(R.id.tv_title)).setText(list == null || list.isEmpty() ? "未找到医院" : "请选择医院");
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        HospitalPopWindowAdapter adapter = new HospitalPopWindowAdapter(context, R.layout.item_pop_select_name, list);
        adapter.setOnItemClickListener(new SmartRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // The popup is dismissed before the listener is told; the row object is cast to
                // HospitalListBean.Data, so the list given must hold only that type.
                dismiss();
                listener.onConfirm((HospitalListBean.Data) item);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
