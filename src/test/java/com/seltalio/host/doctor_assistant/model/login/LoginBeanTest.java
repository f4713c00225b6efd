/*
 * Checks how LoginBean.Data exposes the token and the first-login state, parsing small JSON bodies
 * with Gson.
 */
package com.seltalio.host.doctor_assistant.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** A login answer hands out its token only to an account that may go on. */
public class LoginBeanTest {

    /**
     * Wraps the given data object in an envelope with status "1" and returns the parsed data part.
     */
    private static LoginBean.Data data(String json) {
        return new Gson().fromJson("{\"status\":\"1\",\"data\":" + json + "}", LoginBean.class).getData();
    }

    @Test
    public void tokenIsHeldBackForADisabledAccountOrAFaceCheck() {
        assertEquals("t1", data("{\"token\":\"t1\"}").getToken());
        // Either flag set to 1 makes getToken return "", and so does a body with no token at all.
        assertEquals("", data("{\"token\":\"t1\",\"isDisableAccount\":1}").getToken());
        assertEquals("", data("{\"token\":\"t1\",\"needFaceAuth\":1}").getToken());
        assertEquals("", data("{}").getToken());
    }

    @Test
    public void eitherFlagMarksAFirstLogin() {
        // Either firstLogin "0" or isFirstLogin 1 marks a first login. firstLogin "1" together
        // with isFirstLogin 0 does not.
        assertTrue(data("{\"firstLogin\":\"0\"}").isFirstTimeLogin());
        assertTrue(data("{\"isFirstLogin\":1}").isFirstTimeLogin());
        assertFalse(data("{\"firstLogin\":\"1\",\"isFirstLogin\":0}").isFirstTimeLogin());
    }
}
