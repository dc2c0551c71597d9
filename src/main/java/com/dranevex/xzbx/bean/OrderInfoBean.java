/*
 * Describes one form field: its label, item id, input type, validation regex and tips, default key
 * and value, unit, and, for select fields, its options both as raw strings and as split lists. The
 * raw option strings (data_options, data_options_key, data_csv) and the list forms
 * (data_optionsList, data_options_keyList, csvNames, csvIds) are separate fields. Nothing here
 * keeps the two forms in step, so code that sets one form has to set the other itself. clone
 * yields a shallow copy whose lists are shared with the source.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfoBean implements Serializable, Cloneable {
    private String lable; // 字段名称
    private String itemId; // 保单字段名称
    private String data_csv; // 独有 selecttype
    private String data_options; // 独有 selecttype
    private String data_options_key; // 独有 selecttype
    private ArrayList<String> data_optionsList; // 独有 selecttype
    private ArrayList<String> data_options_keyList;  // 独有 selecttype
    private ArrayList<String> csvNames;
    private ArrayList<String> csvIds;
    /**
     * required is a String, so callers test its text rather than a boolean; it is null when unset.
     */
    private String required; // 当前字段是否必填
    private String data_default_tip; // 默认提示文案
    /**
     * The pattern is only stored here; no compiling or matching happens in this class, so an
     * invalid pattern surfaces only where a caller uses it.
     */
    private String data_regex; // 正则表达式
    private String data_error_tip; // 错误时的提示文案
    private String type; // 即当前item属于那种输入类型select（选择）、input（输入）、plain（纯展示）
    private String No; // 第几个联系人（主键）
    private String default_key;//预填充的id
    private String default_value;//预填充的值
    private String data_unit;//单位
    private String addressDtail;//用来标示是不是地址详情
    /**
     * Both booleans default to false, so an unset bean reads as not editable and not hidden.
     */
    private boolean isEditable ;//预填充是否可以更改
    private boolean isHidden ;//是否隐藏


    public ArrayList<String> getData_optionsList() {
        return data_optionsList;
    }

    public void setData_optionsList(ArrayList<String> data_optionsList) {
        this.data_optionsList = data_optionsList;
    }

    public ArrayList<String> getData_options_keyList() {
        return data_options_keyList;
    }

    public void setData_options_keyList(ArrayList<String> data_options_keyList) {
        this.data_options_keyList = data_options_keyList;
    }

    public ArrayList<String> getCsvNames() {
        return csvNames;
    }

    public void setCsvNames(ArrayList<String> csvNames) {
        this.csvNames = csvNames;
    }

    public ArrayList<String> getCsvIds() {
        return csvIds;
    }

    public void setCsvIds(ArrayList<String> csvIds) {
        this.csvIds = csvIds;
    }

    public String getAddressDtail() {
        return addressDtail;
    }

    public void setAddressDtail(String addressDtail) {
        this.addressDtail = addressDtail;
    }

    /**
     * The accessor pair isEditable and setEditable drops the field's is prefix, so the bean
     * property is named editable, not isEditable.
     */
    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String no) {
        No = no;
    }

    public String getData_csv() {
        return data_csv;
    }

    public void setData_csv(String data_csv) {
        this.data_csv = data_csv;
    }

    public String getData_options() {
        return data_options;
    }

    public void setData_options(String data_options) {
        this.data_options = data_options;
    }

    public String getData_options_key() {
        return data_options_key;
    }

    public void setData_options_key(String data_options_key) {
        this.data_options_key = data_options_key;
    }


    public String getDefault_key() {
        return default_key;
    }

    public void setDefault_key(String default_key) {
        this.default_key = default_key;
    }

    public String getDefault_value() {
        return default_value;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getData_default_tip() {
        return data_default_tip;
    }

    public void setData_default_tip(String data_default_tip) {
        this.data_default_tip = data_default_tip;
    }

    public String getData_regex() {
        return data_regex;
    }

    public void setData_regex(String data_regex) {
        this.data_regex = data_regex;
    }

    public String getData_error_tip() {
        return data_error_tip;
    }

    public void setData_error_tip(String data_error_tip) {
        this.data_error_tip = data_error_tip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData_unit() {
        return data_unit;
    }

    public void setData_unit(String data_unit) {
        this.data_unit = data_unit;
    }

    /**
     * Likewise the bean property here is hidden, and setHidden assigns the isHidden field
     * directly.
     */
    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    /**
     * Overrides Object.clone as a public method and casts the result. Because the class implements
     * Cloneable, super.clone does not throw here even though the signature declares it. The copy
     * is shallow: strings are immutable and safe to share, but the four ArrayList fields point to
     * the same list objects. For example, clone a bean whose csvNames is [a, b], add c to the
     * clone's list, and the original's csvNames also reads [a, b, c].
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        OrderInfoBean bean = (OrderInfoBean) super.clone();
    	return bean;
    }



}
