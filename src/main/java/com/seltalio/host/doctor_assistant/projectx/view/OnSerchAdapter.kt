/*
 * Search callbacks: doSerachBtn must be implemented, and doSerachChange does nothing by default.
 */
package com.seltalio.host.doctor_assistant.projectx.view

interface OnSerchAdapter {

    fun doSerachBtn(keywod: String)
    fun doSerachChange(keyword: String) {

    }
}
