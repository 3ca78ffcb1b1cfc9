/*
 * Maps one province of the area file for fastjson and the picker: the province's name plus a list
 * of CityBean, each city holding its name and a list of plain area names. Only the province level
 * implements IPickerViewData; AreaUtil flattens the city and area levels into strings.
 */
package com.zenratia.can.helper;

import com.alibaba.fastjson.annotation.JSONField;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * A province of the area file (assets/province.json): its name and its cities, each city with its
 * areas.
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Maps the JSON key city to cityList; the annotation sits on both the getter and the setter,
     * so the same key is used when reading and when writing.
     */
    @JSONField(name = "city")
    public List<CityBean> getCityList() {
        return cityList;
    }

    @JSONField(name = "city")
    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
