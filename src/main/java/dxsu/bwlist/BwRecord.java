package dxsu.bwlist;

/**
 * One cloud recommendation for a package (keyed elsewhere by the MD5 of its name): the value
 * (callers read it as value, recomd or recommendType) and the reason shown with it.
 */
public class BwRecord {

    public int value;
    public int recomd;
    public int recommendType;
    public String desc;

    public BwRecord(int value, String desc) {
        this.value = value;
        this.recomd = value;
        this.recommendType = value;
        this.desc = desc;
    }
}
