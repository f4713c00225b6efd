package com.seltalio.host.doctor_assistant.viewModel

/**
 * The enum order matches cases 0 to 4 in the comment, so reordering changes the ordinals.
 */
enum class ProfessionalInfoEnum {
    /*
     case 0:医院
     case 1:科室
     case 2:职称
     case 3:药店
     case 4:职务
     */
    YIYUAN, KESHI, ZHICHENG, YAODIAN, ZHIWU
}
