/*
 * Subclasses the JPush common service without adding or overriding anything.
 */
package com.seltalio.host.doctor_assistant.service;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {

}
