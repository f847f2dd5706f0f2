/*
 * Turns the first JSON object of an array into a PickerData and shows it as a
 * PickerDialogFragment. Its "data" array holds one array per column; if an item in the first
 * column has "children", the columns are built as a connected tree instead of independent lists.
 * Title, a hex button colour and preset values are copied in afterwards, and any exception while
 * parsing or showing is printed and no dialog appears.
 */
package com.telvovan.component.pickerview;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.component.pickerview.wheelview.common.ConnectWheelData;
import com.telvovan.component.pickerview.wheelview.common.PickerData;
import com.telvovan.component.pickerview.wheelview.common.WheelData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PickerJsonHelper {

    public static void show(FragmentManager supportFM, PickerDialogFragment.PickerViewListener pickerListener,JSONArray dataArray){
        try {
            JSONObject dataObj = dataArray.optJSONObject(0);
            if (dataObj != null) {
                JSONArray list = dataObj.optJSONArray("data");
                // Without "cols" the picker assumes three columns.
                int column = dataObj.optInt("cols", 3);
                String title = dataObj.optString("title");
                String btnColor = dataObj.optString("color");
                PickerData pickerData;
                // An empty result means either no usable columns or tree data, and the else branch
                // then treats the data as a tree.
                List<List<WheelData>> modeListDatas = buildWheelDataList(column, list);
                if (!modeListDatas.isEmpty()) {
                    pickerData = new PickerData.Builder()
                            .setPickerRows(7)
                            .setWheelDataList(modeListDatas)
                            .build();
                } else {
                    ConnectWheelData connectWheelData = buildConnectWheelData(column, list);
                    pickerData = new PickerData.Builder()
                            .setPickerRows(7)
                            .setConnectWheelData(connectWheelData)
                            .build();
                }
                if(!TextUtils.isEmpty(title)) {
                    pickerData.setTitleStr(title);
                }
                if(!TextUtils.isEmpty(btnColor)){
                    // The colour comes without its leading #, e.g. "ff6600" becomes #ff6600; an
                    // unparsable value makes parseColor throw, which skips the dialog through the
                    // catch below.
                    int color = Color.parseColor("#"+btnColor);
                    pickerData.setLeftBtnColor(color);
                    pickerData.setRightBtnColor(color);
                }
                List<String> selectValues = new ArrayList<>();
                JSONArray value = dataObj.optJSONArray("value");
                if(value != null && value.length()>0){
                    // Blank entries are dropped, so a value after a blank one moves up to the
                    // earlier column's position.
                    for(int j = 0; j< value.length(); j++){
                        String s = value.optString(j);
                        if(!TextUtils.isEmpty(s)){
                            selectValues.add(s);
                        }
                    }
                }

                pickerData.setSelectedValues(selectValues);

                PickerDialogFragment dialogFragment = PickerDialogFragment.newInstance(pickerData);
                dialogFragment.setListener(pickerListener);
                dialogFragment.show(supportFM, "dialog");
                VdsAgent.showDialogFragment(dialogFragment, supportFM, "dialog");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化单列&多列
     */
    private static List<List<WheelData>> buildWheelDataList(int count, JSONArray data) {
        // Builds one list per column from data[i]; a missing or empty column array adds no list,
        // so the result can hold fewer than count lists. As soon as an item in column 0 has a
        // "children" array the still-empty result is returned, which tells show to build tree data
        // instead.
        List<List<WheelData>> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JSONArray array = data.optJSONArray(i);
            List<WheelData> modeList = new ArrayList<>();
            if (array != null) {
                for (int j = 0; j < array.length(); j++) {
                    JSONObject obj = array.optJSONObject(j);
                    if (array != null) {
                        WheelData modeData = new WheelData(obj.optString("label"), obj.optString("value"));
                        modeList.add(modeData);
                    }
                    //首列含children时为联动数据
                    if (i == 0 && obj.optJSONArray("children") != null) {
                        return list;
                    }
                }
            }
            if(!modeList.isEmpty()){
                list.add(modeList);
            }
        }
        return list;
    }
    /**
     * 联动列表数据结构
     */
    private static ConnectWheelData buildConnectWheelData(int cols, JSONArray wheelDatas) {
        // Three columns use the three-level linked tree; any other count goes through the cascade
        // builder.
        switch (cols) {
            case 3:
                return buildLinkedWheelData(wheelDatas);
            default:
                return buildCascadeWheelData(cols, wheelDatas);
        }
    }
    /**
     * 构建级联WheelData
     */
    private static ConnectWheelData buildCascadeWheelData(int cols, JSONArray wheelDatas) {
        // Only data[0] is read. For cols 2 each first-level item's "children" become its
        // second-column list in a single map; for any other count only the first column is built
        // and the map list stays empty.
        ConnectWheelData connectWheelData = new ConnectWheelData();
        List<WheelData> firstWheelData = new ArrayList<>();
        HashMap<WheelData, List<WheelData>> cityWheelHashMap = new HashMap<>();
        List<HashMap<WheelData, List<WheelData>>> listHashMap = new ArrayList<>();
        JSONArray provinceDatas = wheelDatas.optJSONArray(0);
        boolean isEan = cols == 2;
        for (int i = 0; i < provinceDatas.length(); i++) {
            JSONObject province = provinceDatas.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (province != null) {
                WheelData provinceData = new WheelData(province.optString("label"), province.optString("value"));
                firstWheelData.add(provinceData);

                if (isEan) {
                    JSONArray cityDatas = province.optJSONArray("children");
                    if (cityDatas != null) {
                        List<WheelData> cityWheelDatas = new ArrayList<>();
                        for (int j = 0; j < cityDatas.length(); j++) {
                            JSONObject city = cityDatas.optJSONObject(j);
                            cityWheelDatas.add(new WheelData(city.optString("label"), city.optString("value")));
                        }
                        cityWheelHashMap.put(provinceData, cityWheelDatas);
                    }
                }
            }
        }
        connectWheelData.setFirstDatas(firstWheelData);
        // The map is added only for two columns, so the map list holds one map per dependent
        // column.
        if (isEan) {
            listHashMap.add(cityWheelHashMap);
        }
        connectWheelData.setWheelMapList(listHashMap);
        return connectWheelData;
    }

    /**
     * 构建联动ConnectWheelData
     */
    private static ConnectWheelData buildLinkedWheelData(JSONArray wheelDatas) {
        // Reads first-column items whose "children" form column two, whose own "children" form
        // column three. leftWheelHashMap maps a first-column item to its second-column list and
        // rightWheelHashMap maps a second-column item to its third-column list, added in that
        // order because PickerDialogFragment indexes the map list by column minus one.
        ConnectWheelData connectWheelData = new ConnectWheelData();
        List<WheelData> firstWheelData = new ArrayList<>();
        HashMap<WheelData, List<WheelData>> leftWheelHashMap = new HashMap<>();
        HashMap<WheelData, List<WheelData>> rightWheelHashMap = new HashMap<>();
        List<HashMap<WheelData, List<WheelData>>> listHashMap = new ArrayList<>();
        JSONArray leftList = wheelDatas.optJSONArray(0);
        for (int i = 0; i < leftList.length(); i++) {
            JSONObject itemLeft = leftList.optJSONObject(i);
            if (itemLeft != null) {
                WheelData leftData = new WheelData(itemLeft.optString("label"), itemLeft.optString("value"));
                firstWheelData.add(leftData);
                //第二列数据
                JSONArray centerList = itemLeft.optJSONArray("children");
                // A first-column item without children gets no map entry.
                if (centerList != null) {
                    List<WheelData> centerWheelDatas = new ArrayList<>();
                    for (int j = 0; j < centerList.length(); j++) {
                        JSONObject center = centerList.optJSONObject(j);
                        WheelData centerData = new WheelData(center.optString("label"), center.optString("value"));
                        centerWheelDatas.add(centerData);
                        //第三列数据
                        JSONArray rightList = center.optJSONArray("children");
                        if (rightList != null) {
                            List<WheelData> rightWheelDatas = new ArrayList<>();
                            for (int k = 0; k < rightList.length(); k++) {
                                JSONObject right = rightList.optJSONObject(k);
                                WheelData rightData = new WheelData(right.optString("label"),
                                        right.optString("value"));
                                rightWheelDatas.add(rightData);
                            }
                            rightWheelHashMap.put(centerData, rightWheelDatas);
                        }
                    }
                    leftWheelHashMap.put(leftData, centerWheelDatas);
                }
            }
        }
        listHashMap.add(leftWheelHashMap);
        listHashMap.add(rightWheelHashMap);
        connectWheelData.setFirstDatas(firstWheelData);
        connectWheelData.setWheelMapList(listHashMap);
        return connectWheelData;
    }
}
