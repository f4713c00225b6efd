package com.seltalio.plugin.wallet.view.model

import com.seltalio.host.doctor_assistant.model.task.DetaMonthBean

/**
 * A year or a month in the invoice month picker: the same item as the host's month picker.
 */
typealias AdcMonthBean = DetaMonthBean
