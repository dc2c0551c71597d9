/*
 * Small list helpers: joining customer names for display, checking that integers form a gapless
 * run, and taking the most recent distinct entries of a history list, newest first. Each method
 * handles null or empty input before doing its work.
 */
package com.dranevex.xzbx.utils.common;

import com.dranevex.xzbx.bean.CustomerListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class ListUtils {

    public static String joinCustomerNames(ArrayList<CustomerListBean> list) {
        // Every name, including the last, is followed by two spaces: [A,B] gives "A  B  ". A null
        // or empty list gives "".
        String nameJoin = "";
        if (list == null || list.size() == 0) {
            return nameJoin;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            nameJoin += list.get(i).getCustomerName() + "  ";
        }
        return nameJoin;
    }

    /**
     * 判断一组数字是否连续且不重复，且都不大于元素个数
     *
     * @param list 传入ArrayList<Integer>，会被排序
     * @return 是否符合
     */
    public static boolean isConsecutive(ArrayList<Integer> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        int len = list.size();
        // Values above the list size fail early, so {1,2,3} passes but {2,3,4} fails with size 3.
        // No lower bound is checked: {-1,0,1} passes.
        for (int i = 0; i < len; i++) {
            if (list.get(i) > len)  return false;
        }
        //不能有重复值
        if ((new HashSet<Integer>(list)).size() != list.size()) {
            return false;
        }
        // Sorts the caller's list in place.
        Collections.sort(list);
        for (int i = len - 1; i > 0; i--) {
            if (i - 1 >= 0) {
                if (list.get(i) - list.get(i - 1) != 1) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 倒序去重，获取list中最近的最多10个不重复元素，最新的在前
     * 例如{1,2,3,2} >> {2,3,1}
     */
    public static ArrayList<String> getRecentUnique(ArrayList<String> list) {
        if (list == null || list.size() == 0) {
            return list;
        }
        ArrayList<String> clone = new ArrayList<>();
        // The reversed copy puts the newest (last) entries first, and LinkedHashSet keeps each
        // value's first occurrence, which is its most recent. {1,2,3,2} → {2,3,2,1} → {2,3,1}.
        for (int i = list.size() - 1; i >= 0; i--) {
            clone.add(list.get(i));
        }
        Set<String> set = new LinkedHashSet<>();
        set.addAll(clone);
        clone.clear();
        // Post-decrement check: max runs 9 down to -1, so exactly 10 elements are added before the
        // break.
        int max = 9;
        for (String str : set) {
            if (max-- < 0) {
                break;
            }
            clone.add(str);
        }
        return clone;
    }


    /**
     * 倒序去重，获取list中最近的最多total个不重复元素，最新的在前
     * 例如{1,2,3,2} >> {2,3,1}
     *
     * @param total 最多保留的元素个数
     */
    public static ArrayList<String> getRecentUnique(ArrayList<String> list, int total) {
        if (list == null || list.size() == 0) {
            return list;
        }
        ArrayList<String> clone = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            clone.add(list.get(i));
        }
        Set<String> set = new LinkedHashSet<>();
        set.addAll(clone);
        clone.clear();
        // A total of 0 or less starts max below zero, so an empty list comes back.
        int max = total - 1;
        for (String str : set) {
            if (max-- < 0) {
                break;
            }
            clone.add(str);
        }
        return clone;
    }

}
