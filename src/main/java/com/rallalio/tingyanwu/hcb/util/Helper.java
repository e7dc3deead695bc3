/*
 * Static helpers used by the screens. They load images through Glide, turning relative paths into
 * full URLs with CrashApplication.downloadPrefix. They read the bundled provinces.json asset into
 * an Area that holds index-aligned province, city and district lists. They show a three-level city
 * picker, which reloads that data into the shared ISelectCity.area and writes the picked names
 * back. The rest formats and parses dates, joins and splits comma lists, and checks phone numbers
 * by regex.
 */
package com.rallalio.tingyanwu.hcb.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.rallalio.tingyanwu.hcb.PreviewActivity;
import com.rallalio.tingyanwu.hcb.R;
import com.rallalio.tingyanwu.hcb.vo.Area;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper {
    /**
     * A click opens PreviewActivity with the raw imgUrl as passed in, not the resolved URL.
     */
    public static void loadImage(final Context context, String imgUrl, final ImageView img) {
        Log.w("helper", CrashApplication.downloadPrefix + imgUrl);
        final String resolvedUrl;
        // Any string that contains "http" anywhere counts as absolute, so "foo/http.jpg" is not
        // prefixed. A null URL is passed to Glide unchanged.
        if (imgUrl != null && imgUrl.indexOf("http") == -1) {
            resolvedUrl = CrashApplication.downloadPrefix + imgUrl;
        } else {
            resolvedUrl = imgUrl;
        }
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_default_image)
                        .error(R.drawable.ic_default_image))
                .load(resolvedUrl)
                .into(img);
        // Views whose id is R.id.img get no click listener. Every other view opens the preview.
        if (img.getId() != R.id.img) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PreviewActivity.class);
                    intent.putExtra("imgUrl", imgUrl);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Loads an in-memory bitmap with the same options. No preview listener is attached.
     */
    public static void loadImage(Context context, Bitmap bitmap, ImageView img) {
        Log.w("helper", "local");
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_default_image)
                        .error(R.drawable.ic_default_image))
                .load(bitmap)
                .into(img);

    }

    /**
     * 获取json数据
     */
    public static String getJson(Context context, String fileName) {

        // Lines are joined with their line breaks removed. On IOException the error is logged and
        // the text read so far is returned, which may be empty.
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
     * 解析数据
     */
    public static Area initJsonData(Context context, boolean isPrivate) {//解析数据
        // Fills three parallel lists. provinces[i], citys[i][j] and districts[i][j][k] line up by
        // index, as the picker expects.
        Area area = new Area();

//        读取省份代码文件 provinces.json
        String provinces = getJson(context, "provinces.json");
        JsonArray provinceList = new Gson().fromJson(provinces, JsonArray.class);//获取assets目录下的json文件数据
//        { "code": "330000","name": "浙江省",
//            "city": [ {
//            "areaCode": "330100",
//                    "name": "杭州市",
//                    "area": [ "上城区", "下城区" ]
//        }
//        ]
        for (int i = 0; i < provinceList.size(); i++) {//遍历省份
            // Each province object must have a "name" string and a "city" array, and each city
            // must have "name" and "area".
            String province = provinceList.get(i).getAsJsonObject().get("name").getAsString();
            area.provinces.add(province);
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> areaList = new ArrayList<>();//该省的所有地区列表（第三级）
            JsonArray cityArray = provinceList.get(i).getAsJsonObject().get("city").getAsJsonArray();//城市数组
            for (int j = 0; j < cityArray.size(); j++) {//遍历该省份的所有城市
                // A city named "其他" is skipped together with its districts. Leaving it out of both
                // lists keeps city and district indices aligned.
                if (!cityArray.get(j).getAsJsonObject().get("name").getAsString().equals("其他")) {
                    String city = cityArray.get(j).getAsJsonObject().get("name").getAsString();
                    cityList.add(city);//添加城市
                    JsonArray areaArray = cityArray.get(j).getAsJsonObject().get("area").getAsJsonArray();
                    ArrayList<String> cityAreaList = new ArrayList<>();//该城市的所有地区列表
                    for (int k = 0; k < areaArray.size(); k++) {
                        cityAreaList.add(areaArray.get(k).getAsString());
                    }
                    // When isPrivate is true, every city's district list ends with "全市", which
                    // stands for the whole city.
                    if (isPrivate) {
                        cityAreaList.add("全市");
                    }
                    if (!cityAreaList.equals("其他")) {
                        areaList.add(cityAreaList);
                    }

                }

            }
            // Adds "全省" as the last city and a district list holding only "全省" at the same
            // position. Example: a province with 2 kept cities gets 3 city entries and 3 district
            // lists, the last being ["全省"].
            if (isPrivate) {
                cityList.add("全省");
            }
            area.citys.add(cityList);
            if (isPrivate) {
                ArrayList<String> province_area_list = new ArrayList<String>();//该省的所有地区列表（第三级）
                province_area_list.add("全省");
                areaList.add(province_area_list);
            }
            /*添加该省所有地区数据*/
            area.districts.add(areaList);
        }
        return area;
    }

    /**
     * Reloads the asset on every call and copies the lists into the shared ISelectCity.area. That
     * shared object keeps its province, city and district from the last pick, and those are used
     * below to preselect. The chosen names are written into both area and the shared object. exec
     * receives the shared one.
     */
    public static void showCityPicker(Context context, TextView tv, ISelectCity iSelectCity, Area area) {
        Area sharedArea = ISelectCity.area;
        Area loadedArea = Helper.initJsonData(context, true);
        sharedArea.provinces = loadedArea.provinces;
        sharedArea.citys = loadedArea.citys;
        sharedArea.districts = loadedArea.districts;
        //选项选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String fullPath = sharedArea.provinces.get(options1)
                        + sharedArea.citys.get(options1).get(option2)
                        + sharedArea.districts.get(options1).get(option2).get(options3);
                String province = sharedArea.provinces.get(options1);
                String city = sharedArea.citys.get(options1).get(option2);
                String district = sharedArea.districts.get(options1).get(option2).get(options3);
                tv.setText(fullPath);
                // Picking "全市" shows only the city. Picking the "全省" entry, whose city and
                // district are both "全省", shows only the province.
                if (district.equals("全市")) {
                    tv.setText(city);
                }
                if (district.equals("全省")) {
                    tv.setText(province);
                }
                area.province = sharedArea.province = province;
                area.city = sharedArea.city = city;
                area.district = sharedArea.district = district;
                iSelectCity.exec(sharedArea);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setCancelText("取消")
                .setSubmitText("确认")
                .setSubmitColor(context.getColor(R.color.orange))
                .setCancelColor(context.getColor(R.color.orange))
                .build();

        pvOptions.setPicker(sharedArea.provinces, sharedArea.citys, sharedArea.districts);//三级选择器
        //设置旧组件的选中值
        int i = 0;
        int j = 0;
        int k = 0;
        for (int x = 0; x < sharedArea.provinces.size(); x++) {
            if (sharedArea.provinces.get(x).equals(sharedArea.province)) {
                i = x;
                for (int y = 0; y < sharedArea.citys.get(x).size(); y++) {
                    if (sharedArea.citys.get(x).get(y).equals(sharedArea.city)) {
                        j = y;
                        for (int z = 0; z < sharedArea.districts.get(x).get(y).size(); z++) {
                            if (sharedArea.districts.get(x).get(y).get(z).equals(sharedArea.district)) {
                                k = z;
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
        pvOptions.setSelectOptions(i, j, k);
        pvOptions.show();
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone. If parsing fails, the error is logged
     * and the current time is returned instead.
     */
    public static Date getDate(String strDate) {
        SimpleDateFormat df = new SimpleDateFormat();
        df.applyPattern("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = df.parse(strDate);
        } catch (ParseException e) {
            Log.e("helper", e.toString());
            e.printStackTrace();
        }
        return date;
    }

    /**
     * time is unboxed for setTime, so it must not be null. The result uses the same pattern as
     * getDate(String), so the two overloads convert back and forth.
     */
    public static String getDate(Long time) {
        SimpleDateFormat df = new SimpleDateFormat();
        df.applyPattern("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        date.setTime(time);
        return df.format(date);
    }

    public static Date getDateFromTime(Long time) {
        Date date = new Date();
        date.setTime(time);
        return date;
    }

    /**
     * Returns the most specific level that was picked. ("P","全省","全省") gives "P", ("P","C","全市")
     * gives "C" and ("P","C","D") gives "D".
     */
    public static String getLine(String province, String city, String district) {
        if (city.equals("全省")) {
            city = "";
        }
        if (district.equals("全市")) {
            district = "";
        }
        String line = "";
        if (city.equals("")) {
            line = province;
        } else if (district.equals("")) {
            line = city;
        } else {
            line = district;
        }
        return line;
    }

    /**
     * Joins the entries with commas and cuts off the trailing comma, so an empty set gives "". The
     * order is the set's own iteration order.
     */
    public static String contact(Set<String> sets) {
        String lines = "";
        for (String line : sets) {
            lines += line + ",";
        }
        if (!lines.equals("")) {
            lines = lines.substring(0, lines.length() - 1);
        }
        return lines;
    }

    /**
     * null gives an empty set. Empty pieces are dropped and duplicates collapse, so "a,,b,a" gives
     * {a, b}.
     */
    public static Set<String> split(String lines) {
        Set<String> strings = new HashSet<>();
        if (lines != null) {
            for (String line : lines.split(",")) {
                if (line != null && !line.equals("")) {
                    strings.add(line);
                }
            }
        }
        return strings;
    }

    /**
     * The length decides which pattern is used. Strings longer than 9 characters must be 0, then 2
     * or 3 digits from 1 to 9, a hyphen and 5 to 10 digits, as in "0571-8888888". Shorter strings
     * must be 6 to 9 digits that do not start with 0, as in "88888888".
     */
    public static boolean isPhone(String phone) {
        Pattern p1 = Pattern.compile("^[0][1-9]{2,3}-[0-9]{5,10}$");  // 验证带区号的
        Pattern p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");         // 验证没有区号的
        if (phone.length() > 9) {
            Matcher m = p1.matcher(phone);
            return m.matches();
        } else {
            Matcher m = p2.matcher(phone);
            return m.matches();
        }
    }

    /**
     * Requires exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then 9 more digits.
     * "13812345678" passes and "16812345678" fails.
     */
    public static boolean isMobile(String mobile) {
        Pattern p = Pattern.compile("^[1][34578][0-9]{9}$");  // 验证手机号
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * Uses find, so it returns the first matching 11-digit run anywhere in the text, or "" if
     * there is none. For "tel:13812345678;" it returns "13812345678".
     */
    public static String getMobile(String mobiles) {
        String mobile = "";
        Pattern p = Pattern.compile("([1][34578][0-9]{9})");  // 验证手机号
        Matcher m = p.matcher(mobiles);
        if (m.find()) {
            mobile = m.group();
        }
        return mobile;
    }

    /**
     * Picks the pattern by length as isPhone does, but uses matches, so the whole input must be
     * the number. It returns the input itself or "".
     */
    public static String getPhone(String phones) {
        Pattern p1 = Pattern.compile("([0][1-9]{2,3}-[0-9]{5,10})");  // 验证带区号的
        Pattern p2 = Pattern.compile("([1-9]{1}[0-9]{5,8})");         // 验证没有区号的

        if (phones.length() > 9) {
            Matcher m = p1.matcher(phones);
            if (m.matches()) {
                return m.group(0);
            }
        } else {
            Matcher m = p2.matcher(phones);
            if (m.matches()) {
                return m.group(0);
            }
        }
        return "";
    }
}
