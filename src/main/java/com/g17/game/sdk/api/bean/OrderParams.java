/*
 * Plain serializable holder for an order's amount, description, pt, subject and server id, filled
 * through setters and read back unchanged.
 */
package com.g17.game.sdk.api.bean;

import java.io.Serializable;

/**
 * 订单参数信息
 * 
 */
public class OrderParams implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stored as a long and passed through unchanged; no range or sign check is applied.
     */
    private long              amount;
    private String            desc;
    private String            pt;
    private String            subject;
    /**
     * The field server_id is exposed through getServerId and setServerId rather than accessors
     * matching its name.
     */
    private int               server_id;

    public long getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getPt() {
        return pt;
    }
    public String getSubject() {
        return subject;
    }
    public int getServerId() {
        return server_id;
    }
    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setServerId(int serverId) {
        this.server_id = serverId;
    }
}
