/*
 * Turns a text file of comma-separated rows into a nested label/value/children tree for a
 * cascading picker. readCascadeFile reads all lines, deletes the file and hands the lines to
 * toJsonArray, which calls buildCascade. buildCascade splits the rows; groupTwoLevel groups
 * adjacent rows by their first column, using columns one and two as label and value. nestChildren
 * then recurses on the remaining columns until rows of two or three columns are left, which
 * buildLeafNodes turns into leaves. Only adjacent rows are merged, so input must be ordered by
 * each level.
 */
package com.dranevex.xzbx.utils.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * android 加载树形选择器的数据
 */
public class CascadeJsonLoader {

    /**
     * 读取树形选择器的数据，读取后删除文件
     */
    public static JSONObject readCascadeFile(File file) throws IOException, JSONException {
        // The result holds "level" and "data"; null is returned when the path is not a regular
        // file.
        JSONObject obj = new JSONObject();
        if (file.isFile() && file.exists()) {
            InputStreamReader read = new InputStreamReader(new FileInputStream(file), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTxt;
            List<String> list = new ArrayList<>();
            while ((lineTxt = bufferedReader.readLine()) != null) {
                list.add(lineTxt);
            }
            bufferedReader.close();
            // The file is deleted before the content is converted, so it is gone even if
            // conversion then throws.
            file.delete();

            JSONArray array = toJsonArray(list);
            // An empty file gives an empty "data" array and no "level" key.
            if (list.size() > 0) {
                // Counts the columns of the first row, not tree depth: "A,44,B,4401,C,440103"
                // gives 6.
                int level = list.get(0).split(",").length;
                obj.put("level", level);
            }
            obj.put("data", array);
            return obj;
        } else {
            return null;
        }
    }

    /**
     * 逗号分隔的文本转换为jsonarray
     */
    public static JSONArray toJsonArray(List<String> list) {
        JSONArray jsonArray = new JSONArray();
        if (list != null && list.size() > 0) {
            JSONArray cas = buildCascade(list);
            // The JSON string round trip turns the Map/List structure into fastjson
            // JSONObject/JSONArray nodes.
            String json = JSON.toJSONString(cas);
            jsonArray = JSONArray.parseArray(json);
        }
        return jsonArray;
    }


    /**
     * 逗号分隔的字符串转换为有序有地址层次的集合
     *
     * @param list
     * @return 例如，
     * [{
     * label: '北京市', value: '11',
     * children: [
     * {label: '市辖区', value: '1102'}
     * ]
     * },
     * {
     * label: '广东省', value: '44',
     * children: [
     * {
     * label: '广州市', value: '4401',
     * children:[
     * {label: '越秀区', value: '440103'},
     * {label: '海珠区', value: '440104'}
     * ]
     * },
     * {
     * label: '深圳市', value: '4403',
     * children: [
     * {label: '罗湖区', value: '440303'},
     * {label: '南山区', value: '440305'}
     * ]
     * }
     * ]
     * }]
     */
    public static JSONArray buildCascade(List<String> list) {
        List<String[]> data = new ArrayList<>();
        for (String line : list) {
            // String.split drops trailing empty strings, so a row ending in commas yields fewer
            // columns.
            String[] s = line.split(",");
            data.add(s);
        }
        List<Map> twoLevelGroup = groupTwoLevel(data);
        List<Map> nestChildren = nestChildren(twoLevelGroup);
        String json = JSON.toJSONString(nestChildren);
        return JSONArray.parseArray(json);
    }

    /**
     * 按第一列分组，第一、二列作为label和value，其余各列保存到children数组里
     */
    public static List<Map> groupTwoLevel(List<String[]> data) {
        List<Map> result = new ArrayList<>();
        // Holds the previous row's first column; a change in it closes the current group.
        String lastL1Name = null;

        Map current = null;
        List<String[]> temp = null;
        for (int i = 0; i < data.size(); i++) {
            String[] s = data.get(i);
            // First row opens a group. A single-row input must close it here, since no later row
            // will.
            if (lastL1Name == null) {
                current = new HashMap();
                current.put("label", s[0]);
                current.put("value", s[1]);
                temp = new ArrayList<>();
                // Columns from index 2 on become one child row; a two-column row gives an empty
                // child. Rows need at least two columns for s[1].
                temp.add(Arrays.copyOfRange(s, 2, s.length));
                if (data.size() == 1) {
                    current.put("children", temp);
                    result.add(current);
                }
            } else if (lastL1Name != null && !s[0].equals(lastL1Name)) {
                current.put("children", temp);
                result.add(current);
                //new level one start
                current = new HashMap();
                current.put("label", s[0]);
                current.put("value", s[1]);
                temp = new ArrayList<>();
                temp.add(Arrays.copyOfRange(s, 2, s.length));
                if (i == data.size() - 1) {
                    current.put("children", temp);
                    result.add(current);
                }
            } else if (lastL1Name != null && s[0].equals(lastL1Name)) {
                temp.add(Arrays.copyOfRange(s, 2, s.length));
                if (i == data.size() - 1) {
                    current.put("children", temp);
                    result.add(current);
                }
            }
            lastL1Name = s[0];
        }
        return result;
    }

    /**
     * 递归处理children字段，把其中的字符串数组替换成Map数组
     */
    public static List<Map> nestChildren(List<Map> data) {
        for (int i = 0; i < data.size(); i++) {
            Map two = data.get(i);
            List<String[]> children = (List<String[]>) two.get("children");
            // Only the first child row's length decides the branch for all its siblings.
            String[] last = children.get(0);
            // Three columns or fewer means leaves, e.g. [C,440103]; longer rows are grouped again
            // by their own first column and recursed into.
            if (last.length <= 3) {
                List<Map> leafnodes = buildLeafNodes(children);
                two.put("children", leafnodes);
            } else {
                List<Map> next = groupTwoLevel(children);
                two.put("children", next);
                // Recursion depth equals the number of label/value pairs per row minus one.
                nestChildren((List<Map>) two.get("children"));
            }
        }
        return data;
    }

    /**
     * 把最后一级的数据构建成Map列表
     */
    public static List<Map> buildLeafNodes(List<String[]> data) {
        List<Map> result = new ArrayList<>();

        for (String[] array : data) {
            Map map = new HashMap();
            // A three-column leaf joins columns two and three with "-", so [X,44,01] gives value
            // "44-01". Any other length adds an empty map.
            if (array.length == 2) {
                map.put("label", array[0]);
                map.put("value", array[1]);
            } else if (array.length == 3) {
                map.put("label", array[0]);
                map.put("value", array[1] + "-" + array[2]);
            }
            result.add(map);
        }
        return result;
    }
}
