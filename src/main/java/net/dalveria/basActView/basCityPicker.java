/*
 * A two-column province/city picker built from a layout of two WheelView columns and filled from
 * RegionIndex data. The constructor loads the province list, and onFinishInflate then inflates the
 * layout, fills both wheels and attaches listeners. Picking a province reloads the city wheel with
 * that province's cities. setSelection moves both wheels to given names, and the getters read the
 * current wheel text, so all of these need onFinishInflate to have run first.
 */
package net.dalveria.basActView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.util.RegionIndex;

import java.util.ArrayList;

import net.dalveria.basAct.WheelView;
import net.dalveria.hly.R;

public class basCityPicker extends LinearLayout {
    private WheelView provinceWheel;
    private WheelView cityWheel;

    /**
     * Index the city wheel lands on after a reload, i.e. the second entry, used only when the list
     * has more than one city.
     */
    private static final int DEFAULT_INDEX = 1;
    /**
     * -1 marks "nothing picked yet", so the first onSelected call for any id passes the change
     * check below.
     */
    private int selectedProvince = -1;
    private int selectedCity = -1;

    private ArrayList<String> provinces = new ArrayList<String>(); //省数组
    private RegionIndex areaData; //省市地区数据模块

    public basCityPicker(Context context) {
        this(context, null);
    }

    public basCityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before inflation so provinces and areaData are ready when onFinishInflate fills the
        // wheels.
        getAreaInfo();
    }

    private void getAreaInfo() {
        areaData = new RegionIndex();
        provinces = areaData.getProvinces();
    }

    public String getSelectedProvince() {
        return provinceWheel.getSelectedText();
    }

    public String getSelectedCity() {
        return cityWheel.getSelectedText();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflates into this layout itself, so the two wheels are found as children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.bas_city_picker, this);
        provinceWheel = (WheelView)findViewById(R.id.province);
        cityWheel = (WheelView)findViewById(R.id.city);

        provinceWheel.setData(provinces);
        provinceWheel.setDefault(0);
        // Needs a non-empty province list; an empty one makes get(0) throw here.
        String firstProvince = provinces.get(0); //获取默认第一个省
        // 获取默认的一个省的城市列表数据
        ArrayList<String> list = areaData.getCities(firstProvince);
        cityWheel.setData(list);
        cityWheel.setDefault(DEFAULT_INDEX);

        //设置监听
        provinceWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelected(int id, String text) {
                if(text.equals("") || text == null)
                    return;
                // Repeated callbacks for the same row are ignored, so the city list is rebuilt
                // only on a real change.
                if(selectedProvince != id) {
                    selectedProvince = id;
                    String selectedItem = provinceWheel.getSelectedText();
                    if(selectedItem == null || selectedItem.equals(""))
                        return;
                    ArrayList<String> list = areaData.getCities(provinces.get(id));
                    // A province with no cities keeps the previous city list rather than showing
                    // an empty wheel.
                    if(list.size() == 0)
                        return;
                    cityWheel.setData(list);
                    // Example: three cities gives index 1, while a single city falls back to index
                    // 0.
                    if(list.size() > DEFAULT_INDEX)
                        cityWheel.setDefault(DEFAULT_INDEX);
                    else
                        cityWheel.setDefault(0);
                }
            }

            @Override
            public void onSelecting(int id, String text) {
            }
        });

        cityWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelected(int id, String text) {
                if(text.equals("") || text == null)
                    return;
                if(selectedCity != id) {
                    selectedCity = id;
                    String selectedItem = cityWheel.getSelectedText();
                    if(selectedItem == null || selectedItem.equals(""))
                        return;
                    int size = Integer.valueOf(cityWheel.getListSize());

                    // Clamps an out-of-range row to the last one; with five cities and id 7, the
                    // wheel goes to index 4.
                    if(id > size) {
                        cityWheel.setDefault(size - 1);
                    }
                }
            }

            @Override
            public void onSelecting(int id, String text) {
            }
        });
    }

    /** select and set the default value */
    public void setSelection(String pro, String city) {
        int i = 0; //用于推断匹配省
        // Linear search by exact string match; i ends at provinces.size() when no name matches.
        for(; i < provinces.size(); ++i) {
            if(provinces.get(i).equals(pro)) { //存在这个省 推断city
                provinceWheel.setDefault(i);
                break;
            }
        }
        // An unknown province leaves both wheels as they were.
        if(i == provinces.size()) //遍历完毕沒有这个省 直接返回
            return;
        ArrayList<String> list = areaData.getCities(pro);
        cityWheel.setData(list);
        // If the city name is not found, the city list is still replaced but no city default is
        // set.
        for(i = 0; i < list.size(); ++i) {
            if(list.get(i).equals(city)) { //匹配城市
                cityWheel.setDefault(i);
                break;
            }
        }
    }

}
