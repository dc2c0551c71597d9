/*
 * Holds one entry of the comparison list used for 解渎: a comparison item code and its display name,
 * both Strings that stay null until set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/*
 * 解渎专用
 * 对比险种 的回调
 * */
public class JieDuDuiBiListBean implements Serializable {
    private String compItemCode;
    private String name;

    public String getCompItemCode() {
        return compItemCode;
    }

    public void setCompItemCode(String compItemCode) {
        this.compItemCode = compItemCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
