/*
 * Maps each professional category constant to an integer type code and a display label; codes run
 * 1 to 8, then QITA uses 10.
 */
package com.seltalio.host.doctor_assistant.mine

enum class ProfessionalEnum(var type: Int, var names: String) {
    YISHENG(1, "医生"),
    HUSHI(2, "护士"),
    JIANKANG(3, "健康管理师"),
    SHICHANGRENYIAN(4, "市场人员"),
    LICHUANGXIETIAO(5, "临床协调员"),
    LICHUANGJIACHA(6, "临床监察员"),
    YAODIANDIANYUAN(7, "药店店员"),
    YAOSHI(8, "药师"),
    QITA(10, "其他");
}
