/*
 * Names the five lookup groups that CrmLabels.getLabelByType dispatches on; each group carries a
 * numeric code.
 */
package app.common;

public enum LabelType {
    CusOrderType(1),
    YesNo(2),
    CusPurpose(3),
    SMSStatus(4),
    Call_In_Out(5);

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    private LabelType(int index) {
        this.code = index;
    }
}
