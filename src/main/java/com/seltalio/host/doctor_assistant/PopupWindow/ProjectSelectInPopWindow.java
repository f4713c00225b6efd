/*
 * Shows one project's settings in a popup, and its OK button asks the server to settle the user
 * into that project. getInstance keeps one shared instance per activity, the constructor inflates
 * the layout and looks up every view, and setData fills the views through updata. OK stores the
 * project id on the App, then sends an asynchronous request; a string reply closes the popup, and
 * a map reply with code "-301" opens a dialog with the server message and a dial option.
 * Dismissing does not release the shared instance, so a later getInstance with the same activity
 * returns the same popup with its last data.
 */
package com.seltalio.host.doctor_assistant.PopupWindow;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltalio.host.doctor_assistant.App;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.UrlConfig;
import com.seltalio.host.doctor_assistant.mine.ProfessionalEnum;
import com.seltalio.host.doctor_assistant.model.CommonModel;
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean;
import com.seltalio.host.doctor_assistant.projectx.dialog.YuanquIndividualDialog;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 *        项目信息提示View
 *
 */
public class ProjectSelectInPopWindow extends PopupWindow {

    /**
     * Filled once in initPop and rewritten by updata; the title/content pairs are shown or hidden
     * together.
     */
    TextView tv_title_bg, tv_content_bg,tv_title_zz,tv_content_zz,tv_title_cjf_t,tv_content_cjf_t,tv_title_fw,tv_title_cj,chengjie, jixiao, faqi, fuwu, nianling, jianjie, name, tv_title_nl,tv_title_td,tv_content_td;
    TextView tv_zhiye_rz_title,tv_zhiye_rz_content;
    TextView xiangmufaqi_title_tv;
    /**
     * Read by updata and again when OK is tapped, so the request always uses the bean most
     * recently passed to setData.
     */
    private ProjectSettingInfoBean.Data data;
    private final FragmentActivity context;

    /**
     * Safe to call while showing; the views update in place.
     */
    public void setData(ProjectSettingInfoBean.Data data) {
        this.data = data;
        updata();
    }

    /**
     * Process-wide single instance, separate from the one in ProjectInfoPopWindow. It holds the
     * activity from the latest getInstance call that created it.
     */
    private static volatile ProjectSelectInPopWindow projectInfoPopWindow;
    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads. A new instance is created when the context differs from the held one.
     */
    public static ProjectSelectInPopWindow getInstance(FragmentActivity context){
        // Contexts are compared by reference, so only a different activity object replaces the
        // held popup.
        if(projectInfoPopWindow==null || projectInfoPopWindow.context!=context){
            synchronized (ProjectSelectInPopWindow.class){
                if(projectInfoPopWindow==null || projectInfoPopWindow.context!=context){
                    projectInfoPopWindow=new ProjectSelectInPopWindow(context);
                }
            }
        }
        return projectInfoPopWindow;
    }

    /**
     * Private, so instances come only from getInstance, and views are always looked up before
     * setData.
     */
    private ProjectSelectInPopWindow(FragmentActivity context) {
        this.context = context;
        initPop();
    }


    /**
     * A call while already showing is ignored, so the popup is not moved.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!isShowing()) {
            super.showAtLocation(parent, gravity, x, y);
        }
    }
    /**
     * Only closes the popup; the shared reference and its data are kept for reuse.
     */
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    private void initPop() {
        // Inflated with no parent; the width and height set below govern size.
        View view = View.inflate(context, R.layout.progress_message_in,null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Translucent black backdrop; with focusable and outside-touchable set, a tap outside
        // closes the popup.
        setBackgroundDrawable(new ColorDrawable(0x33000000));
        setAnimationStyle(R.style.mypopwindow_anim_style);

        view.findViewById(R.id.iv_cloce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv_cancle = view.findViewById(R.id.tv_cancel);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // OK does not close the popup by itself; whether it closes depends on the server reply.
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The project id is stored on the App before the request is sent, so it is set
                // even if the request fails.
                HashMap<String, Object> blockMap = new HashMap<>();
                blockMap.put("id", data.getProjectId());
                App.Companion.get().setBlockMap(blockMap);

                // The request sends getId, which differs from the getProjectId stored just above;
                // the callback runs asynchronously after the server replies.
                Kalle.get(UrlConfig.Companion.getProjectSettledIn())
                        .param("id",data.getId())
                        .perform(new SimpleCallback<CommonModel>() {
                            @Override
                            public void onResponse(SimpleResponse<CommonModel, String> response) {
                                // A failed response, or a succeeded one with null data, triggers
                                // no action and leaves the popup open.
                                if(response.isSucceed()&& response.succeed().getData()!=null){

                                    // A string payload is taken as the finished case and closes
                                    // the popup.
                                    if(response.succeed().getData() instanceof String){
                                        dismiss();
                                        return;
                                    }
                                    // The payload is serialized to JSON and parsed back as a Map,
                                    // so its keys can be read whatever type the model holds; this
                                    // local Map hides the bean field.
                                    Map data =  JSONObject.parseObject(JSON.toJSONString(response.succeed().getData()),Map.class);
                                    // Only code "-301" with a message opens the dialog, and the
                                    // popup stays open under it; any other code does nothing.
                                    if(data!=null && data.get("code")!=null  && data.get("message")!=null && ((String)data.get("code")).equals("-301")){
                                        doYuquIndividual((String)data.get("message"));
                                    }
                                }
                            }
                        });


            }
        });

        TextView tv_phone = view.findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then hands the activity to the App's customer-service routine.
                dismiss();
                App.Companion.get().gotoKefu(context);
            }
        });
        // Every id looked up here is written by updata, so each must resolve.
        name = view.findViewById(R.id.name);
        jianjie = view.findViewById(R.id.jianjie);
        faqi = view.findViewById(R.id.faqi);
        fuwu = view.findViewById(R.id.fuwu);
        chengjie = view.findViewById(R.id.chenjie);
        nianling = view.findViewById(R.id.nianling);
        jixiao = view.findViewById(R.id.jixiao);
        tv_zhiye_rz_title = view.findViewById(R.id.tv_zhiye_rz_title);
        tv_zhiye_rz_content = view.findViewById(R.id.tv_zhiye_rz_content);
        xiangmufaqi_title_tv = view.findViewById(R.id.xiangmufaqi_title_tv);
        tv_title_fw = view.findViewById(R.id.tv_title_fw);
        tv_title_cj = view.findViewById(R.id.tv_title_cj);
        tv_content_cjf_t = view.findViewById(R.id.tv_content_cjf_t);
        tv_content_bg = view.findViewById(R.id.tv_content_bg);
        tv_title_zz = view.findViewById(R.id.tv_title_zz);
        tv_content_zz = view.findViewById(R.id.tv_content_zz);
        tv_title_cjf_t = view.findViewById(R.id.tv_title_cjf_t);
        tv_title_bg = view.findViewById(R.id.tv_title_bg);
        tv_title_nl = view.findViewById(R.id.tv_title_nl);
        tv_title_td = view.findViewById(R.id.tv_title_td);
        tv_content_td = view.findViewById(R.id.tv_content_td);
    }

    /**
     * Same steps as the display logic: try blocks skip a failing step, and null or empty checks
     * hide title/content pairs.
     */
    private void updata() {
        try {
            tv_title_cjf_t.setVisibility(data.getUserTypeShow()?View.VISIBLE:View.GONE);
            tv_content_cjf_t.setVisibility(data.getUserTypeShow()?View.VISIBLE:View.GONE);
            tv_content_cjf_t.setText(data.getUserTypeTxt());
        }catch (Exception e){

        }
        try {

            // "-" remains when the background code matches none of the nine enum types.
            String value = "-";
            if(data.getProjectBackground()==ProfessionalEnum.YISHENG.getType()){
                value = ProfessionalEnum.YISHENG.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.HUSHI.getType()){
                value = ProfessionalEnum.HUSHI.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.JIANKANG.getType()){
                value = ProfessionalEnum.JIANKANG.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.SHICHANGRENYIAN.getType()){
                value = ProfessionalEnum.SHICHANGRENYIAN.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.LICHUANGXIETIAO.getType()){
                value = ProfessionalEnum.LICHUANGXIETIAO.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.LICHUANGJIACHA.getType()){
                value = ProfessionalEnum.LICHUANGJIACHA.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.YAODIANDIANYUAN.getType()){
                value = ProfessionalEnum.YAODIANDIANYUAN.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.YAOSHI.getType()){
                value = ProfessionalEnum.YAOSHI.getNames();
            }else if(data.getProjectBackground()==ProfessionalEnum.QITA.getType()){
                value = ProfessionalEnum.QITA.getNames();
            }
            tv_content_bg.setText(value);
            tv_title_bg.setVisibility(data.getbagReqShow()?View.VISIBLE:View.GONE);
            tv_content_bg.setVisibility(data.getbagReqShow()?View.VISIBLE:View.GONE);

        }catch (Exception e){

        }
        // Null or empty hides both views; the stale text stays in the hidden view.
        if(data.getQuaReq()!=null&&!data.getQuaReq().isEmpty()){
            tv_title_zz.setVisibility(View.VISIBLE);
            tv_content_zz.setVisibility(View.VISIBLE);
            tv_content_zz.setText(data.getQuaReq());
        }else{
            tv_title_zz.setVisibility(View.GONE);
            tv_content_zz.setVisibility(View.GONE);
        }

        if(data.getIndustryName()!=null&&!data.getIndustryName().isEmpty()){
            xiangmufaqi_title_tv.setVisibility(View.VISIBLE);
            faqi.setVisibility(View.VISIBLE);
            faqi.setText(data.getIndustryName());
        }else{
            xiangmufaqi_title_tv.setVisibility(View.GONE);
            faqi.setVisibility(View.GONE);
        }

        if(data.getSecondName()!=null&&!data.getSecondName().isEmpty()){
            tv_title_fw.setVisibility(View.VISIBLE);
            fuwu.setVisibility(View.VISIBLE);
            fuwu.setText(data.getSecondName());
        }else{
            tv_title_fw.setVisibility(View.GONE);
            fuwu.setVisibility(View.GONE);
        }

        if(data.getCompanyName()!=null&&!data.getCompanyName().isEmpty()){
            tv_title_cj.setVisibility(View.VISIBLE);

            chengjie.setVisibility(View.VISIBLE);
            chengjie.setText(data.getCompanyName());
        }else{
            tv_title_cj.setVisibility(View.GONE);

            chengjie.setVisibility(View.GONE);
        }



        try{
            name.setText(data.getProjectName());
        }catch (Exception e){

        }

        try{
            jianjie.setText(data.getIntroduction());
        }catch (Exception e){

        }

        try{
            // Ages 20 and 45 give "20-45周岁"; the title and value follow getAgeShow together.
            nianling.setText(data.getAgeStart()+"-"+data.getAgeEnd()+"周岁");
            nianling.setVisibility(data.getAgeShow()?View.VISIBLE:View.GONE);
            tv_title_nl.setVisibility(data.getAgeShow()?View.VISIBLE:View.GONE);
        }catch (Exception e){
            // Only the text is cleared on failure; visibility is left unchanged.
            nianling.setText("");
        }

        try{
            // Type 19 shows fixed settlement text instead of a formatted price.
            if(data.getProjectType()==19){
                jixiao.setText("按服务结果实际结算");
            }else{
                // If parsing or formatting throws, the empty catch leaves jixiao with the text
                // from the previous bean.
                jixiao.setText(getNoMoreThanTwoDigits(Double.valueOf(data.getCsoPrice()))+"元/单");
            }

        }catch (Exception e){

        }

        // The occupation and payment-channel pairs each appear only when their text is non-empty.
        if(data.getOccupationAuth()!=null&&!data.getOccupationAuth().isEmpty()){
            tv_zhiye_rz_title.setVisibility(View.VISIBLE);
            tv_zhiye_rz_content.setVisibility(View.VISIBLE);
            tv_zhiye_rz_content.setText(data.getOccupationAuth());

        }else{
            tv_zhiye_rz_title.setVisibility(View.GONE);
            tv_zhiye_rz_content.setVisibility(View.GONE);
        }
        if(data.getPayPassagewayName()!=null&&!data.getPayPassagewayName().isEmpty()){
            tv_title_td.setVisibility(View.VISIBLE);
            tv_content_td.setVisibility(View.VISIBLE);
            tv_content_td.setText(data.getPayPassagewayName());
        }else{
            tv_title_td.setVisibility(View.GONE);
            tv_content_td.setVisibility(View.GONE);
        }
    }

    /**
     * 将Double类型数字向下截取，保留两位小数
     * @param value
     * @return
     */
    private  String getNoMoreThanTwoDigits(Double value) {

        try{
            // FLOOR truncates toward negative infinity: 3.999 gives "3.99", and 10 gives "10.00".
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.FLOOR);
            return df.format(value);
        }catch (Exception e){
            // If formatting fails, the plain Double text is returned.
            return value.toString();
        }
    }

    // 弹出个案提示框，可拨打客服电话
    void doYuquIndividual(String message){
        // A new dialog is built for each call, tied to the popup's activity.
        final YuanquIndividualDialog yuanquIndividualDialog = new YuanquIndividualDialog(context);
        yuanquIndividualDialog.setCallback(new YuanquIndividualDialog.YuanquIndividualDialogCallback() {
            @Override
            public void gotoMessage() {
                // ACTION_DIAL only fills the dialer with the configured number and does not place
                // the call; the dialog stays open, and the local Uri hides the bean field.
                Intent phoneIntent = new Intent("android.intent.action.DIAL");
                Uri data = Uri.parse("tel:" + App.Companion.get().getUiConfig().getTel().getContent());
                phoneIntent.setData(data);
                context.startActivity(phoneIntent);
            }

            @Override
            public void gotoKnow() {
                // The acknowledge action only cancels the dialog; the popup underneath stays as it
                // was.
                yuanquIndividualDialog.cancel();
            }
        });

        // A null server message becomes an empty title.
        yuanquIndividualDialog.setTitle(message==null?"":message);
        // The same configured number used for dialing is shown, wrapped in 【】 brackets.
        yuanquIndividualDialog.setPhone("【"+App.Companion.get().getUiConfig().getTel().getContent()+"】");

        yuanquIndividualDialog.show();

    }
}
