/*
 * Lists identity, bank card and phone fields, each carrying its Chinese display label in value.
 */
package com.seltalio.plugin.wallet

enum class ItemEnum(val value:String) {
    ID_NAME("名称"),
    ID_TYPE("证件类型"),
    ID_NUMBER("身份证号"),
    SEX("性别"),
    SING_LOAD("签发机关"),
    SING_DATE("签发日期"),
    EXPIRE_DATE("有效日期"),
    ADDRESS("地址"),
    MZ("民族"),
    BACK_NUBBER("银行卡号"),
    BACK_NAME("银行名称"),
    BACK_PHONENUM("预留手机号"),
}
