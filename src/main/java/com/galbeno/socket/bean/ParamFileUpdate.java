/*
 * Serializable holder for two strings, type and updateTag, stored and returned unchanged.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamFileUpdate implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    // 固件类型
    private String type;
    // 优先级updateTag
    private String updateTag;

    /**
     * Both fields start null, and neither setter trims or checks its argument.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateTag() {
        return updateTag;
    }

    public void setUpdateTag(String updateTag) {
        this.updateTag = updateTag;
    }

}
