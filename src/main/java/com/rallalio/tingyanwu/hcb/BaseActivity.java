package com.rallalio.tingyanwu.hcb;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.rallalio.tingyanwu.hcb.util.DoubleAction;
import com.rallalio.tingyanwu.hcb.vo.Option;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import presenter.CategoryPresenter;
import presenter.DownloadPresenter;
import presenter.MemberPresenter;

/**
 * 城市选择器
 */
public class BaseActivity extends Activity {

    /**
     * The "1" fields are filled when the picker flag is "src"; the "2" fields are filled for any
     * other flag.
     */
    protected String mProvince1;
    protected String mCity1;
    protected String mDistrict1;

    protected String mProvince2;
    protected String mCity2;
    protected String mDistrict2;
    protected Context mContext;

    //装城市数据
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Entry i holds the cities of province i. In options3Items, entry [i][j] holds the districts
     * of city j of province i. The three lists must stay index-aligned for the cascading picker.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();


    private CategoryPresenter mCategoryPresenter = null;
    private MemberPresenter mMemberPresenter = null;
    private DownloadPresenter mDownloadPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

    }


    public String getTag() {
        return this.getClass().getCanonicalName();
    }

    /**
     * 验证是否为空
     */
    private boolean valid(List<Option> datas) {
        for (Option data : datas) {
            if (data.value == null || data.value.trim().equals("")) {
                Toast.makeText(mContext, data.text, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Appends without clearing, so a second call duplicates every province. It must run before
     * showCityPicker, or the picker has nothing to show. It expects an array of objects with
     * "name" and "city", and each city has "name" and an "area" string array.
     */
    protected void initJsonData() {//解析数据

        String JsonData = getJson(this, "provinces.json");//获取assets目录下的json文件数据

        JsonArray array = new Gson().fromJson(JsonData, JsonArray.class);
        //遍历省份
        for (int i = 0; i < array.size(); i++) {
            //添加省份
            options1Items.add(array.get(i).getAsJsonObject().get("name").getAsString());
            //城市、地区临时集合
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            //每个省份的城市
            JsonArray cities = array.get(i).getAsJsonObject().get("city").getAsJsonArray();
            //遍历城市
            for (int j = 0; j < cities.size(); j++) {
                // Cities named "其他" are skipped before their areas are read. They then add to
                // neither list, which keeps the city and district indexes aligned.
                if (cities.get(j).getAsJsonObject().get("name").getAsString().equals("其他")) {
                    continue;
                }

                //添加城市
                CityList.add(cities.get(j).getAsJsonObject().get("name").getAsString());

                //地区
                JsonArray area = cities.get(j).getAsJsonObject().get("area").getAsJsonArray();
                ArrayList<String> areaNames = new ArrayList<>();
                //该城市对应地区所有数据
                for (int k = 0; k < area.size(); k++) {
                    areaNames.add(area.get(k).getAsString());
                }
                if (areaNames.equals("其他")) {
                    continue;
                }
                //添加该省所有地区数据
                Province_AreaList.add(areaNames);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);

        }
    }

    /**
     * 将json文件转化为String字符串
     */
    protected String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            Log.e("oe", e.toString());
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 城市选择器
     */
    protected void showCityPicker(final TextView province, final String flag) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (flag.equals("src")) {
                    mProvince1 = options1Items.get(options1);
                    mCity1 = options2Items.get(options1).get(option2);
                    mDistrict1 = options3Items.get(options1).get(option2).get(options3);
                    province.setText(mProvince1 + mCity1 + mDistrict1);
                } else {
                    mProvince2 = options1Items.get(options1);
                    mCity2 = options2Items.get(options1).get(option2);
                    mDistrict2 = options3Items.get(options1).get(option2).get(options3);
                    province.setText(mProvince2 + mCity2 + mDistrict2);
                }


            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setCancelText("取消")
                .setSubmitText("确认")
                .setSubmitColor(getColor(R.color.orange))
                .setCancelColor(getColor(R.color.orange))
                .build();

        // The second and third columns follow the indexes chosen in the columns before them.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * keys, when given, must run parallel to values and be at least as long. The "未选择" item always
     * reports key "-1". When keys is null, every other item reports null.
     */
    public void choise(final List<String> values, final List<String> keys, Context context, final DoubleAction action, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialog);
        builder.setTitle(title);
        builder.setItems(values.toArray(new String[values.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedValue = values.get(which);
                if (selectedValue.equals("未选择")) {
                    action.actionDouble(selectedValue, "-1");
                } else {
                    if (keys == null) {
                        action.actionDouble(selectedValue, null);
                    } else {
                        action.actionDouble(selectedValue, keys.get(which));
                    }
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        dialog.show();
    }

}
