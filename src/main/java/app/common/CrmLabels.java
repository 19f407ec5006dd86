/*
 * Turns numeric CRM codes into display strings, mostly Chinese labels, with a separate lookup
 * method for each kind of field. Message codes can be read in two ways: through a lazily built
 * static HashMap in getLabel, or through the switch in getMessageLabel, which repeats most of the
 * same pairs. getLabelByType picks one of five lookups from a LabelType constant. Every lookup
 * returns a string rather than null. Unknown codes usually give "", but some methods give a fixed
 * fallback label instead.
 */
package app.common;

import java.util.HashMap;

public class CrmLabels {
    /**
     * Stays null until the first getLabel call fills it; no other method reads it.
     */
    static HashMap<Integer, String> labels;

    /**
     * Builds the map by pairing keys[i] with vals[i], so the two arrays must stay the same length
     * (56 each) and in matching order. A missing value throws ArrayIndexOutOfBoundsException, and
     * a shifted value mislabels every later key.
     */
    static void loadLabels() {
        int[] keys = new int[]{2007, 2008, 2009, 2010, 2013, 2014, 3002, 3003, 3004, 3005, 3006, 3007, 3008, 3009, 4001, 4002, 4003, 4004, 4005,
                4020, 4021, 4022, 5001, 5002, 5003, 5004, 5005, 5007, 5008, 5009, 5010, 1201, 1202, 1203, 1204, 1205,
                7001,7002,7003,7004,7005,7006,7007,7008,7009,7010,
                2101, 2110, 2111,2112,2113,2114,2115,2015, 2016, 2116};
        String[] vals = new String[]{
                "不相信", "不需要", "没兴趣", "反感推销", "打错了", "突然挂机",
                "信任不够", "不实用", "观念淡薄", "买过了", "问问别人", "发资料", "考虑一下", "以后再说", "邀约成功", "失约未见面", "见面未签约",
                "对产品有顾虑", "钱的问题", "和他人商量", "性格犹豫", "有人抢单", "口头答应", "已签合同", "已交订金", "没存钱", "资料不全","核保不通过","反悔动摇","被抢单","犹豫期内",
                "成交", "转介绍", "二次开发", "理赔", "情感维系",
                "空错号", "外地号", "长期停机", "多次挂机", "多次没人接", "态度极差", "多次拒绝", "确实没钱", "毫无信用", "搞不定的",
                "放弃", "没人接", "占线", "被挂机", "关机", "停机", "最近都忙", "借口没时间", "已经了解过了", "开车开会等"
        };

        // Replaces any earlier map outright, so calling this again rebuilds the same contents.
        labels = new HashMap<Integer, String>();
        for (int i = 0; i < keys.length; i++) {
            labels.put(keys[i], vals[i]);
        }
    }

    /**
     * Looks the code up in the lazily loaded map, which holds every code in getMessageLabel plus
     * 2101. For example, 3008 returns the eighth 3000-series label, and an unmapped code such as
     * 3001 returns "".
     */
    public static String getLabel(int code) {
        // Loads the map only on first use; later calls reuse the same map.
        if (labels == null) {
            loadLabels();
        }
        String result = labels.get(code);
        if (result == null) {
            return "";
        }
        return result;
    }

    /**
     * Dispatches on the enum constant itself, not on its numeric code. A type with no case gets
     * "", and a null type throws NullPointerException from the switch.
     */
    public static String getLabelByType(LabelType type, int code) {
        switch (type) {
            case CusOrderType: {
                return getOrderTypeLabel(code);
            }
            case CusPurpose: {
                return getPurposeLabel(code);
            }
            case YesNo: {
                return getYesNoLabel(code);
            }
            case SMSStatus: {
                return getSmsStatusLabel(code);
            }
            case Call_In_Out: {
                return getCallDirectionLabel(code);
            }
        }
        return "";
    }

    /**
     * Only 1 selects the work label; every other value, including 0 and negatives, gives the
     * personal label.
     */
    public static String getAffairLabel(int affair) {
        if (affair == 1) {
            return "工作事务";
        } else {
            return "个人事务";
        }
    }

    /**
     * Only 1 means going out; any other value gives the not-going-out label.
     */
    public static String getOutingLabel(int isOuting) {
        if (isOuting == 1) {
            return "要外出";
        } else {
            return "不外出";
        }
    }

    /**
     * Codes 1 to 4 cover the four important/urgent combinations, from both to neither; anything
     * else gives "".
     */
    public static String getPriorityLabel(int priority) {
        switch (priority) {
            case 1:
                return "重要紧急";
            case 2:
                return "重要不紧急";
            case 3:
                return "不重要紧急";
            case 4:
                return "不重要不紧急";
            default:
                return "";
        }
    }

    /**
     * Has the same codes and labels as getContactWayLabel, plus 10. Code 1 has no label and falls
     * to "".
     */
    public static String getOrderTypeLabel(int orderType) {
        switch (orderType) {
            case 0:
                return "无预约";
            case 2:
                return "电话";
            case 3:
                return "网络";
            case 4:
                return "上门拜访";
            case 5:
                return "发资料";
            case 6:
                return "做计划书";
            case 10:
                return "跟踪曲线";
            default:
                return "";
        }
    }

    /**
     * Code 9 returns "" explicitly, so it looks the same as an unknown id to callers.
     */
    public static String getVisitContentLabel(int id) {
        switch (id) {
            case 1:
                return "自我介绍";
            case 2:
                return "产品介绍";
            case 3:
                return "销售询问";
            case 4:
                return "观念沟通";
            case 5:
                return "日常关怀";
            case 6:
                return "节日问候";
            case 7:
                return "生日祝福";
            case 8:
                return "续期通知";
            case 9:
                return "";
            case 10:
                return "其他1";
            case 11:
                return "其他2";
        }
        return "";
    }

    /**
     * Codes are not in amount order: 1, 2, 3, 4, 7, 9, 10 rise through the brackets and 5 is the
     * top one. For example, 7 gives "6000-8000" and 9 gives "8000-12000". Zero and unknown ids
     * both give "".
     */
    public static String getBudgetLabel(int id) {
        switch (id) {
            case 1:
                return "2000以下";
            case 2:
                return "2000-3000";
            case 3:
                return "3000-4000";
            case 4:
                return "4000-6000";
            case 7:
                return "6000-8000";
            case 5:
                return "15000以上";
            case 9:
                return "8000-12000";
            case 10:
                return "12000-15000";
            case 0:
                return "";
        }
        return "";
    }

    /**
     * 0 is text, 1 is image, 2 is voice; other values give "".
     */
    public static String getMediaTypeLabel(int type) {
        switch (type) {
            case 0:
                return "文本";
            case 1:
                return "图片";
            case 2:
                return "语音";
        }
        return "";
    }

    /**
     * 1 is male, 2 is female; 0 or any other value gives "".
     */
    public static String getGenderLabel(int gender) {
        switch (gender) {
            case 1:
                return "男";
            case 2:
                return "女";
        }
        return "";
    }

    /**
     * Code 1 has no label; 0 and 2 to 7 run from new list to abandoned.
     */
    public static String getPurposeLabel(int purpose) {
        switch (purpose) {
            case 0:
                return "新名单";
            case 2:
                return "电话约访";
            case 3:
                return "跟踪面谈";
            case 4:
                return "产品促成";
            case 5:
                return "成交预收";
            case 6:
                return "老客户";
            case 7:
                return "已经放弃";
        }
        return "";
    }

    public static String getContactWayLabel(int contactWay) {
        switch (contactWay) {
            case 0:
                return "无预约";
            case 2:
                return "电话";
            case 3:
                return "网络";
            case 4:
                return "上门拜访";
            case 5:
                return "发资料";
            case 6:
                return "做计划书";
            default:
                return "";
        }
    }

    /**
     * Values 1 to 5 cover chat, mail, SMS, phone and in-person visit; anything else gives "".
     */
    public static String getChannelLabel(int channel) {
        switch (channel) {

            case 1:
                return "QQ聊天";
            case 2:
                return "邮件";
            case 3:
                return "短信";
            case 4:
                return "电话";
            case 5:
                return "上门";
            default:
                return "";
        }
    }

    /**
     * Returns a database table name rather than a display label; indexes outside 1 to 4 give "".
     */
    public static String getTableName(int tableIndex) {
        switch (tableIndex) {
            case 1:
                return "CRM_CusVisit";
            case 2:
                return "SY_CallTelLog";
            case 3:
                return "SY_SySMS";
            case 4:
                return "SY_WKCalendar";
        }
        return "";
    }

    /**
     * Holds the same pairs as the map in getLabel, except 2101, which gets "" here but a label
     * there, so edits to the labels must be made in both places.
     */
    public static String getMessageLabel(int code) {
        switch (code) {
            case 2007:
                return "不相信";
            case 2008:
                return "不需要";
            case 2009:
                return "没兴趣";
            case 2010:
                return "反感推销";
            case 2013:
                return "打错了";
            case 2014:
                return "突然挂机";

            case 3002:
                return "信任不够";
            case 3003:
                return "不实用";
            case 3004:
                return "观念淡薄";
            case 3005:
                return "买过了";
            case 3006:
                return "问问别人";
            case 3007:
                return "发资料";
            case 3008:
                return "考虑一下";
            case 3009:
                return "以后再说";

            case 4001:
                return "邀约成功";
            case 4002:
                return "失约未见面";
            case 4003:
                return "见面未签约";
            case 4004:
                return "对产品有顾虑";
            case 4005:
                return "钱的问题";

            case 4020:
                return "和他人商量";
            case 4021:
                return "性格犹豫";
            case 4022:
                return "有人抢单";

            case 5001:
                return "口头答应";
            case 5002:
                return "已签合同";
            case 5003:
                return "已交订金";
            case 5004:
                return "没存钱";
            case 5005:
                return "资料不全";
            case 5007:
                return "核保不通过";
            case 5008:
                return "反悔动摇";
            case 5009:
                return "被抢单";
            case 5010:
                return "犹豫期内";

            case 1201:
                return "成交";
            case 1202:
                return "转介绍";
            case 1203:
                return "二次开发";
            case 1204:
                return "理赔";
            case 1205:
                return "情感维系";

            case 2110:
                return "没人接";
            case 2111:
                return "占线";
            case 2112:
                return "被挂机";
            case 2113:
                return "关机";
            case 2114:
                return "停机";
            case 2115:
                return "最近都忙";
            case 2015:
                return "借口没时间";
            case 2016:
                return "已经了解过了";
            case 2116:
                return "开车开会等";


            case 7001:
                return "空错号";
            case 7002:
                return "外地号";
            case 7003:
                return "长期停机";
            case 7004:
                return "多次挂机";
            case 7005:
                return "多次没人接";
            case 7006:
                return "态度极差";
            case 7007:
                return "多次拒绝";
            case 7008:
                return "确实没钱";
            case 7009:
                return "毫无信用";
            case 7010:
                return "搞不定的";
        }
        return "";
    }

    /**
     * Maps 1 to 5 onto letters A to E; other values give "".
     */
    public static String getGradeLabel(int grade) {
        switch (grade) {
            case 1:
                return "A";
            case 2:
                return "B";
            case 3:
                return "C";
            case 4:
                return "D";
            case 5:
                return "E";
        }
        return "";
    }

    /**
     * Only 1 is yes; 0, 2 and negatives all give no.
     */
    public static String getYesNoLabel(int value) {
        if (value == 1) {
            return "是";
        } else {
            return "否";
        }
    }

    /**
     * Unlike the other lookups, an unknown status falls back to the status-0 label rather than "".
     * Statuses 3 and 6 share the same label.
     */
    public static String getSmsStatusLabel(int smsStatus) {
        switch (smsStatus) {
            case 0: {
                return "未发送";
            }
            case 1: {
                return "发送中";
            }
            case 2: {
                return "已发送";
            }
            case 3: {
                return "对方接收";
            }
            case 4: {
                return "重发中";
            }
            case 5: {
                return "已重发";
            }
            case 6: {
                return "对方接收";
            }
            case 10: {
                return "发送失败";
            }
        }
        return "未发送";
    }

    /**
     * 0 is incoming and 1 is outgoing; other values give "".
     */
    public static String getCallDirectionLabel(int callDirection) {
        switch (callDirection) {
            case 0: {
                return "呼入";
            }
            case 1: {
                return "呼出";
            }
        }
        return "";
    }
}
