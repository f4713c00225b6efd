/*
 * Sends a page-view event to Sensors Analytics, taking the current and previous page names from
 * the label stack kept by ApplicationKit. The last label is treated as the current page and the
 * one before it as the source page. Short stacks fall back to fixed names. Failures while building
 * properties are only logged, so the event is tracked either way.
 */
package com.seltalio.host.doctor_assistant.kit

import com.seltalio.plugin.afinal.kits.ApplicationKit
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

class SensorsKit {

    companion object {

        fun sensorsData() {
            val page = "启动页"
            var currentpageName = "无"

            val properties = JSONObject()
            var frompage_name = "无"

            try {
                try {
                    // With labels [A, B, C] the source is B. With exactly two labels it falls back
                    // to the fixed page name, and with fewer it uses the desktop label. A failed
                    // cast keeps the placeholder.
                    frompage_name = if (ApplicationKit.getLableList().size > 2) {
                        ApplicationKit.getLableList()[ApplicationKit.getLableList().size - 2] as String
                    } else if (ApplicationKit.getLableList().size > 1) {
                        page
                    } else {
                        "桌面"
                    }
                } catch (e: java.lang.Exception) {
                }
                try {
                    // With two or more labels the current page is the last one, C above. With a
                    // single label the fixed page name is used, not that label.
                    currentpageName = if (ApplicationKit.getLableList().size > 1) {
                        ApplicationKit.getLableList()[ApplicationKit.getLableList().size - 1] as String
                    } else {
                        page
                    }
                } catch (e: java.lang.Exception) {
                }
                properties.put("name", currentpageName)
                properties.put("platform", "crm_android")
                properties.put("frompage_name", frompage_name)
                properties.put("currentpage_name", currentpageName)
                properties.put(
                    "operation_time",
                    DateUtil.getCurrentTime(DateUtil.DATE_FORMAT7)
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // Tracked even when a put threw, in which case the properties may be only partly
            // filled.
            SensorsDataAPI.sharedInstance()
                .track("re_pageview", properties)

        }
    }
}
