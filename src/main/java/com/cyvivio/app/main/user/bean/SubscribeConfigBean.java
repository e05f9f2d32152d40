/*
 * Serializable holder for the opened-product list; each FunBean carries only a product code
 * string.
 */
package com.cyvivio.app.main.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的功能权限配置：getRightList 返回的已开通产品列表。
 */
public class SubscribeConfigBean implements Serializable {

    /**
     * Stays null, not empty, when nothing was set.
     */
    private List<FunBean> fun;

    public List<FunBean> getFun() {
        return fun;
    }

    public void setFun(List<FunBean> fun) {
        this.fun = fun;
    }

    /**
     * 一项已开通的功能，以产品编码标识。
     */
    public static class FunBean implements Serializable {
        private String productCode;

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }
    }
}
