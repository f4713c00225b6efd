/*
 * Fixed list of profile menu entries, each pairing an icon path, a title and an optional message.
 * Only KEFU has a non-empty message, and WODEGETI and WODE_ZRR_GETI share the same icon and title.
 */
package com.seltalio.host.doctor_assistant.mine.view

enum class MineBeanEnum(var iconUrl: String, var titles: String,var message:String?) {
    MY_MESSAGE("/wodexiaoxi.png", "我的消息",""),
    WODEQIANBAO("/wodeqianbao.png", "我的钱包",""),
    OFFLINE_PAY("/xmsr_icon.png", "项目收入",""),
    WODEPIAOJU("/paper_icon.png", "我的票据",""),
    WODEXINXI("/dianziqianyue.png","我的信息",""),
    WODEHETONG("/hetong.png", "我的合同",""),
    WODERENWU("/task_icon.png", "我的任务",""),
    FANGQIXIANGMU("/project_icon.png", "我的项目",""),
    WODEZIZHI("/zizhi_icon.png", "我的资质",""),
    WODEGETI("/mine_idavil.png", "我的个体",""),
    WODE_ZRR_GETI("/mine_idavil.png", "我的个体",""),
    KEFU("/kefu.png", "在线客服","工作日09:30-18:30");

}
