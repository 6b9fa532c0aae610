package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One province of assets/province.json: its name and its cities, each with its areas.
 */
public class JsonBean implements Serializable {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    // 选择器上显示的文字
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean implements Serializable {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
