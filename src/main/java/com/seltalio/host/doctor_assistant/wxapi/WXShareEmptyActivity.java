/*
 * Share picker opened with a ShareBean serialized as JSON in the "data" intent extra.
 * BaseActivity.onCreate calls doCreateEvent after the layout is set; it parses the bean, wires the
 * background and two option rows, and hides the moments row when the bean asks. Tapping a row
 * builds share media from the bean and hands it to the share library with shareListener, whose
 * callbacks each close the screen without an exit animation.
 */
package com.seltalio.host.doctor_assistant.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.model.share.ShareBean;
import com.seltalio.plugin.afinal.activity.BaseActivity;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.afinal.log.ELog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.net.URLEncoder;

public class WXShareEmptyActivity extends BaseActivity {
    ShareBean shareBean;
    RelativeLayout xiaochengxu_rl;
    RelativeLayout pengyouquan_rl;
    RelativeLayout rootNo;

    /**
     * Every outcome, onStart included, finishes the activity, so it is gone as soon as sharing
     * begins and the result is only logged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            ELog.d("on11Start" + media.toString());
            finish();
            overridePendingTransition(0, 0);
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            ELog.d("on11Result" + media.toString());
            finish();
            overridePendingTransition(0, 0);
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable t) {
            ELog.d("on11Error");
            finish();
            overridePendingTransition(0, 0);

        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            ELog.d("on11Cancel");
            finish();
            overridePendingTransition(0, 0);

        }
    };

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_wx_share_empty;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // If parsing throws, the exception reaches the try/catch in BaseActivity.onCreate, which
        // only logs it.
        if (getIntent() != null && getIntent().getStringExtra("data") != null) {
            shareBean = JSON.parseObject(getIntent().getStringExtra("data"), ShareBean.class);
        }
        // Reached when the extra is missing or parsing yielded null; returning here keeps the
        // click handlers and share methods from seeing a null bean.
        if (shareBean == null) {
            EToast.showToast("初始化数据失败");
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        rootNo = (RelativeLayout) findViewById(R.id.root_no);
        xiaochengxu_rl = (RelativeLayout) findViewById(R.id.xiaochengxu_rl);
        pengyouquan_rl = (RelativeLayout) findViewById(R.id.pengyouquan_rl);
        // Tapping the area outside the rows closes the picker without sharing.
        rootNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        xiaochengxu_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaochengxu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        pengyouquan_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pengyouquan();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the moments row is hidden; the mini program option stays.
        if(shareBean.isNotWxCircle()){
            pengyouquan_rl.setVisibility(View.GONE);
        }

    }

    private void xiaochengxu() {
        UMMin url = new UMMin(shareBean.getWebpageUrl() + shareBean.getQuery());
        url.setThumb(getimage());
        url.setTitle(shareBean.getTitle());
        url.setDescription(shareBean.getDescription());
        // The mini program path carries the same webpageUrl plus query, URL-encoded: webpageUrl
        // "a/b" and query "?c=1" give path + "?url=a%2Fb%3Fc%3D1".
        url.setPath(shareBean.getPath() + "?url=" + URLEncoder.encode(shareBean.getWebpageUrl() + shareBean.getQuery()));
        url.setUserName("YOUR_MINI_PROGRAM_ID");
        Config.getMINITYPE();
        new ShareAction(this).withMedia(url).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
    }

    private void pengyouquan() {
        // Moments get a plain web link built from webpageUrl plus query, with no mini program
        // path.
        UMWeb web = new UMWeb(shareBean.getWebpageUrl() + shareBean.getQuery());
        web.setTitle(shareBean.getTitle());
        web.setThumb(getimage());
        web.setDescription(shareBean.getDescription());
        new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
    }

    /**
     * The img field only picks a bundled drawable and is never loaded itself: null or empty gives
     * the launcher icon, a value containing "num_share" gives num_share, any other value gives
     * zone_share.
     */
    private UMImage getimage() {
        if (shareBean == null || shareBean.getImg() == null || "".equals(shareBean.getImg())) {
            return new UMImage(this, R.mipmap.ic_launcher_xrk);
        }else if(shareBean.getImg().contains("num_share")){
            return new UMImage(this,R.drawable.num_share);
        } else {
            return new UMImage(this, R.drawable.zone_share);
        }
    }
}
