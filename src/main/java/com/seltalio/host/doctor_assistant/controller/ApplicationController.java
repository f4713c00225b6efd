package com.seltalio.host.doctor_assistant.controller;

import com.evribex.app.config.AppConfig;
import com.seltalio.host.doctor_assistant.kit.FinalKit;

/**
 * App-wide state that outlives a screen: whether the user agreed to the privacy policy (kept in
 * the preferences).
 */
public final class ApplicationController {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final ApplicationController INSTANCE = new ApplicationController();

    private ApplicationController() {
    }

    public static ApplicationController getInstance() {
        return INSTANCE;
    }

    /**
     * Read from the preferences on every call, so a change through setAgreePrivacy shows up at
     * once.
     */
    public boolean isAgreePrivacy() {
        return FinalKit.fetchBoolean(AppConfig.Companion.getIS_AGREE_PRIVACY());
    }

    public void setAgreePrivacy(boolean agree) {
        FinalKit.putBoolean(AppConfig.Companion.getIS_AGREE_PRIVACY(), agree);
    }
}
