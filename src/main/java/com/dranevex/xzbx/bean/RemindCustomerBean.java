/*
 * Holds a customer profile for a reminder: where the customer lives, income, how they were found,
 * family situation, personality traits, insurance interests and two times. Every value is a plain
 * string or string list set through setters or the two constructors. Nothing is checked or derived
 * here.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RemindCustomerBean implements Serializable {
    private String customerArea;    //所在地
    private String customerIncome;  //客户收入
    private String customerSrc;     //信息来源
    /**
     * The marital, child and elderly-relative flags are Strings rather than booleans, so this
     * class accepts any text and leaves its meaning to the code that reads it.
     */
    private String isMarriage;      //是否已婚
    private String isHaveChild;     //是否有子女
    private String isHavaOldMan;    //是否有老人
    /**
     * This list is separate from customerIncome: the single income string and these income details
     * are set independently, and nothing here keeps them consistent.
     */
    private ArrayList<String> customerIncomeList;   //具体收入
    private ArrayList<String> characteristics;      //客户性格
    private ArrayList<String> interInsurance;       //感兴趣的险种
    private ArrayList<String> smallRoutine;          //感兴趣的要点
    /**
     * Both times are stored as raw strings; no date format is parsed or checked in this class.
     */
    private String interDate;       //交流时间
    private String routineDate;       //晨会时间

    /**
     * The no-argument constructor leaves every field null, including the four lists, so readers
     * must null-check before iterating.
     */
    public RemindCustomerBean(){}

    /**
     * Sets only the area and income; every other field, lists included, starts null.
     */
    public RemindCustomerBean(String customerArea, String customerIncome){
        this.customerArea = customerArea;
        this.customerIncome = customerIncome;
    }

    public String getCustomerSrc() {
        return customerSrc;
    }

    public void setCustomerSrc(String customerSrc) {
        this.customerSrc = customerSrc;
    }

    public String getIsMarriage() {
        return isMarriage;
    }

    public void setIsMarriage(String isMarriage) {
        this.isMarriage = isMarriage;
    }

    public String getIsHaveChild() {
        return isHaveChild;
    }

    public void setIsHaveChild(String isHaveChild) {
        this.isHaveChild = isHaveChild;
    }

    public String getIsHavaOldMan() {
        return isHavaOldMan;
    }

    public void setIsHavaOldMan(String isHavaOldMan) {
        this.isHavaOldMan = isHavaOldMan;
    }

    public String getCustomerArea() {
        return customerArea;
    }

    public void setCustomerArea(String customerArea) {
        this.customerArea = customerArea;
    }

    public String getCustomerIncome() {
        return customerIncome;
    }

    public void setCustomerIncome(String customerIncome) {
        this.customerIncome = customerIncome;
    }

    public ArrayList<String> getCustomerIncomeList() {
        return customerIncomeList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes to
     * that list show through getCustomerIncomeList. The other list setters work the same way.
     */
    public void setCustomerIncomeList(ArrayList<String> customerIncomeList) {
        this.customerIncomeList = customerIncomeList;
    }

    public ArrayList<String> getCharacteristics() {
        return characteristics;
    }

    public void setCharacteristics(ArrayList<String> characteristics) {
        this.characteristics = characteristics;
    }

    public ArrayList<String> getInterInsurance() {
        return interInsurance;
    }

    public void setInterInsurance(ArrayList<String> interInsurance) {
        this.interInsurance = interInsurance;
    }

    public ArrayList<String> getSmallRoutine() {
        return smallRoutine;
    }

    public void setSmallRoutine(ArrayList<String> smallRoutine) {
        this.smallRoutine = smallRoutine;
    }

    public String getInterDate() {
        return interDate;
    }

    public void setInterDate(String interDate) {
        this.interDate = interDate;
    }

    public String getRoutineDate() {
        return routineDate;
    }

    public void setRoutineDate(String routineDate) {
        this.routineDate = routineDate;
    }
}
