/*
 * Describes one item of a trial premium calculation form: id, name, type, product, value bounds
 * and step, dates, defaults, grouping, a hidden value and floating-table settings. Almost every
 * member is a string field with a getter and setter, so numbers and dates arrive as text for
 * callers to parse. Two boolean flags track visibility and whether the header time opens by
 * default, and clone gives a field-by-field copy.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * Implementing Cloneable is what lets the clone override below succeed instead of throwing
 * CloneNotSupportedException.
 */
public class ShiSuanBean implements Serializable,Cloneable {
	private String item_id;    //用于主题内容关联，
	private String item_name;  //标识项目的内容
	private String item_params; //风险测评是地址
	private String product_code; //产品的code
	private String product_name; //产品的名字
	private String product_nickname;  //产品显示的标题
	private String item_unit;
	private String item_type;//数据类型：0(1的other)初始化不带数据1一般文本编辑框2时间编辑框3保费编辑框6单选和浮动表7试算表头和最下面8图标9赔付信息拼接
	private String item_end_date;//结束时间
	private String item_start_date;//开始时间
	/**
	 * Max, min, step and big step are strings, so callers must parse them before comparing; as
	 * text, "9" sorts after "10".
	 */
	private String item_max;//最大值
	private String item_min; //最小值
	private String item_step;   // 步长
	private String item_big_step; 
	private String tipStr; //单选拼装价格返回的secondTips
	/**
	 * end_date and start_date are separate from item_end_date and item_start_date, and nothing
	 * here keeps the two pairs in sync.
	 */
	private String end_date;
	private String start_date;
	private String item_default_status;   //多选9的变量，表示打开浮动表的判断条件
	private String item_detail;
	private String item_title; //标题字段
  
	/**
	 * A primitive boolean, false until set, accessed as isYincang/setYincang under the boolean
	 * getter convention.
	 */
	private boolean isYincang; //象征浮动表的item是否显示
	private String item_default; //单项没有的时候
	/**
	 * The floating-table settings (csv, regex, error tip, default tip) are raw strings; this class
	 * neither compiles the regex nor splits the csv.
	 */
	private String data_csv;  //表示浮动表的cvs
	private String data_regex;  //表示浮动表的正则表达式
	private String data_error_tip; //表示浮动表的错误弹框
	private String data_default_tip;   //表示浮动表的默认弹框
	private String item_group; //表示分组使用的
	private String item_hidden_val;  //表示隐藏域的值
	/**
	 * Also false until set, read through isTimeDefalut.
	 */
	private boolean isTimeDefalut; //试算表头时间是否默认展开
	public String getItem_big_step() {
		return item_big_step;
	}
	public void setItem_big_step(String item_big_step) {
		this.item_big_step = item_big_step;
	}
	public boolean isTimeDefalut() {
		return isTimeDefalut;
	}
	public void setTimeDefalut(boolean isTimeDefalut) {
		this.isTimeDefalut = isTimeDefalut;
	}
	public String getItem_hidden_val() {
		return item_hidden_val;
	}
	public void setItem_hidden_val(String item_hidden_val) {
		this.item_hidden_val = item_hidden_val;
	}
	public String getData_default_tip() {
		return data_default_tip;
	}
	public void setData_default_tip(String data_default_tip) {
		this.data_default_tip = data_default_tip;
	}
	public String getData_error_tip() {
		return data_error_tip;
	}
	public void setData_error_tip(String data_error_tip) {
		this.data_error_tip = data_error_tip;
	}
	public String getData_regex() {
		return data_regex;
	}
	public void setData_regex(String data_regex) {
		this.data_regex = data_regex;
	}
	public String getData_csv() {
		return data_csv;
	}
	public void setData_csv(String data_csv) {
		this.data_csv = data_csv;
	}
	public boolean isYincang() {
		return isYincang;
	}
	public void setYincang(boolean isYincang) {
		this.isYincang = isYincang;
	}
	public String getItem_default() {
		return item_default;
	}
	public void setItem_default(String item_default) {
		this.item_default = item_default;
	}
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getItem_name() {
		return item_name;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	public String getItem_params() {
		return item_params;
	}
	public void setItem_params(String item_params) {
		this.item_params = item_params;
	}
	public String getProduct_code() {
		return product_code;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getProduct_nickname() {
		return product_nickname;
	}
	public void setProduct_nickname(String product_nickname) {
		this.product_nickname = product_nickname;
	}
	public String getItem_unit() {
		return item_unit;
	}
	public void setItem_unit(String item_unit) {
		this.item_unit = item_unit;
	}
	public String getItem_type() {
		return item_type;
	}
	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}
	public String getItem_end_date() {
		return item_end_date;
	}
	public void setItem_end_date(String item_end_date) {
		this.item_end_date = item_end_date;
	}
	public String getItem_start_date() {
		return item_start_date;
	}
	public void setItem_start_date(String item_start_date) {
		this.item_start_date = item_start_date;
	}
	public String getItem_max() {
		return item_max;
	}
	public void setItem_max(String item_max) {
		this.item_max = item_max;
	}
	public String getItem_min() {
		return item_min;
	}
	public void setItem_min(String item_min) {
		this.item_min = item_min;
	}
	public String getItem_step() {
		return item_step;
	}
	public void setItem_step(String item_step) {
		this.item_step = item_step;
	}
	public String getTipStr() {
		return tipStr;
	}
	public void setTipStr(String tipStr) {
		this.tipStr = tipStr;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getItem_default_status() {
		return item_default_status;
	}
	public void setItem_default_status(String item_default_status) {
		this.item_default_status = item_default_status;
	}
	public String getItem_detail() {
		return item_detail;
	}
	public void setItem_detail(String item_detail) {
		this.item_detail = item_detail;
	}
	public String getItem_group() {
		return item_group;
	}
	public void setItem_group(String item_group) {
		this.item_group = item_group;
	}
	public String getItem_title() {
		return item_title;
	}
	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}
	// 浅拷贝
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies each field value. Every field is a String or boolean, and Strings
		// are immutable, so setting a field on the copy leaves the original unchanged. The return
		// type is still Object, so callers cast, and they must catch or rethrow the declared
		// CloneNotSupportedException.
		return  (ShiSuanBean) super.clone(); 
	}
	

}
