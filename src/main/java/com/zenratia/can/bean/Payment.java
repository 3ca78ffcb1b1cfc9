package com.zenratia.can.bean;

/**
 * 支付方式; pfn "Alipay" is Alipay, any other WeChat
 */
public class Payment {

    private String pfn;
    private String name;

    public String getPfn() {
        return pfn;
    }

    public void setPfn(String pfn) {
        this.pfn = pfn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
