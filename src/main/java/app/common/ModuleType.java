/*
 * Numbers module kinds with fixed integer codes from 1 to 15, and converts a stored code back to
 * its constant through fromCode.
 */
package app.common;

/**********************************************************************************************
 *		ModuleType
 *		    模块类型
 **********************************************************************************************/
public enum ModuleType {
    // 客户
    Customer(1),
    // 短信列表
    SMSList(2),
    // 日程表
    WKCalendar(3),
    // 短信模板
    SMSTemple(4),
    // 邮件模板
    MailTemple(5),
    // 客户访问
    CusVisit(6),
    // 通话记录
    CallLog(7),
    // 保险
    Insure(8),
    // 生日
    Birthday(9),
    // 客户AT
    CustomerAT(10),
    // 删除数据（非相应的数据表）
    DeleteDataNotTbl(11),
    // 保险产品
    insPrd(12),
    // 保险收费
    insFee(13),
    // 保险收费类型
    insFeeTp(14),
    SMSTemple_S(15);

    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Changes the code of the shared enum constant for the whole process; fromCode does not read
     * this field, so it keeps mapping the original numbers.
     */
    public void setCode(int code) {
        this.code = code;
    }

    ModuleType(int code) {
        this.code = code;
    }

    /**
     * Maps through a fixed switch rather than each constant's code; any number outside 1 to 15,
     * such as 0 or 16, yields WKCalendar instead of null or an exception.
     */
    public static ModuleType fromCode(int code) {
        switch (code) {
            case 1:
                return Customer;
            case 2:
                return SMSList;
            case 3:
                return WKCalendar;
            case 4:
                return SMSTemple;
            case 5:
                return MailTemple;
            case 6:
                return CusVisit;
            case 7:
                return CallLog;
            case 8:
                return Insure;
            case 9:
                return Birthday;
            case 10:
                return CustomerAT;
            case 11:
                return DeleteDataNotTbl;
            case 12:
                return insPrd;
            case 13:
                return insFee;
            case 14:
                return insFeeTp;
            case 15:
                return SMSTemple_S;
            default:
                return WKCalendar;
        }
    }
}
