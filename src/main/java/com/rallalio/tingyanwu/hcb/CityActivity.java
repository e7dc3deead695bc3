/*
 * Lets the user pick a province and then a city from grids of buttons, and returns the choice to
 * the caller. Province names come from the ACache entry "provinces" or, when that is absent, from
 * AreaPresenter, whose onSuccessProvince stores them and draws the grid. Tapping a province does
 * the same for its cities under the key "citys_" plus the province name. The province and city
 * buttons at the top show the current selection, and their visibility doubles as the record of
 * what was chosen, which onSaveClick packs with the flag extra into the result.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.util.ACache;

import java.util.List;

import presenter.AreaPresenter;

import view.IAreaView;

public class CityActivity extends BaseActivity {
    @BindView(R.id.provinceGroup)
    public RelativeLayout provinceGroup;
    @BindView(R.id.cityGroup)
    public RelativeLayout cityGroup;
    @BindView(R.id.province)
    public Button province;
    @BindView(R.id.city)
    public Button city;

    private Toast mToast = null;
    private List<String> provinces = null;
    private List<String> citys = null;
    /**
     * Set on each province tap; onSuccessCity checks replies against it.
     */
    private String currentProvice = null;
    /**
     * Built with the activity at construction; it is attached to mAreaView only in onCreate and
     * stopped in onDestroy.
     */
    private AreaPresenter mAreaPresenter = new AreaPresenter(this);
    private ACache mCache = null;
    String flag;

    private IAreaView mAreaView = new IAreaView() {
        @Override
        public void onSuccessProvince(List<String> listProvince) {
            provinces = listProvince;
            // Cached so that later visits to this screen skip the request.
            mCache.put("provinces", provinces);
            initProvince();
        }

        @Override
        public void onSuccessCity(String provinceName, List<String> listCity) {
            // Keyed by the province the request was for. Only the last tapped province's cities
            // are drawn.
            mCache.put("citys_"+provinceName, listCity);
            if (provinceName.equals(currentProvice)) {
                citys = listCity;
                initCity();
            }
        }

        @Override
        public void onError(String message) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        ButterKnife.bind(this);

        mAreaPresenter.onCreate();
        mAreaPresenter.attachView(mAreaView);

        flag = getIntent().getStringExtra("flag");

        mCache = ACache.get(mContext);
        // A null result means nothing is cached, which triggers the fetch; a cached list draws the
        // grid at once.
        provinces = mCache.getAsList("provinces");
        if (provinces == null) {
            mAreaPresenter.getProvinces();
        } else {
            initProvince();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAreaPresenter.onStop();
    }

    private void initProvince() {
        // Hides both selection buttons, so redrawing the provinces also drops any earlier province
        // and city choice.
        province.setVisibility(View.GONE);
        city.setVisibility(View.GONE);
        provinceGroup.removeAllViews();
        this.provinceGroup.setVisibility(View.VISIBLE);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        final Button Btn[] = new Button[provinces.size()];
        float scaledDensity = metrics.scaledDensity;
        // Starts at -1 because index 0 begins a new row and raises it to 0.
        int row = -1;
        for (int i = 0; i <= Btn.length -1; i++) {
            Btn[i] = new Button(this);
            Btn[i].setId(i + 2000);
            Btn[i].setText(provinces.get(i));
            // The tag carries the index, so each listener can find its province and button from
            // the tapped view.
            Btn[i].setTag(i);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int col = i % 4;
            if (col == 0) {
                row ++;
            }
            // There are four columns, each (screenWidth-50)/4+10 pixels wide; on a 1080-pixel
            // screen, column 2 starts at 2*(1030/4+10)+10 = 2*267+10 = 544, using integer
            // division.
            params.leftMargin = col*((screenWidth-50)/4+10)+10;
            // Rows are 55 scaled pixels apart: with scaledDensity 3.0, the second row (row 1) sits
            // at 20+165 = 185.
            params.topMargin = 20+Math.round(scaledDensity*55*row);
            provinceGroup.addView(Btn[i], params);
            Btn[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int)v.getTag();
                    Log.e(getTag(), v.getTag().toString());
                    currentProvice = provinces.get(i);
                    // Cities already cached for this province are drawn at once; otherwise the
                    // grid appears when onSuccessCity answers.
                    citys = mCache.getAsList("citys_"+currentProvice);
                    if (citys == null) {
                        mAreaPresenter.getCitys(currentProvice);
                    } else {
                        initCity();
                    }
                    // The province button shows the choice right away, even while the cities are
                    // still loading.
                    province.setVisibility(View.VISIBLE);
                    province.setText(Btn[i].getText());
                }
            });
        }
    }

    private void initCity() {
        // Swaps the province grid for the city grid and rebuilds its buttons with the same
        // four-column layout.
        this.provinceGroup.setVisibility(View.GONE);
        this.cityGroup.setVisibility(View.VISIBLE);
        this.cityGroup.removeAllViews();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        final Button Btn[] = new Button[citys.size()];
        float scaledDensity = metrics.scaledDensity;
        int row = -1;
        for (int i = 0; i <= Btn.length -1; i++) {
            Btn[i] = new Button(this);
            Btn[i].setId(i + 2000);
            Btn[i].setText(citys.get(i));
            Btn[i].setTag(i);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int col = i % 4;
            if (col == 0) {
                row ++;
            }
            params.leftMargin = col*((screenWidth-50)/4+10)+10;
            params.topMargin = 20+Math.round(scaledDensity*55*row);
            cityGroup.addView(Btn[i], params);
            Btn[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int)v.getTag();
                    // Picking a city only updates and shows the city button; nothing is returned
                    // until save.
                    city.setText(Btn[i].getText());
                    city.setVisibility(View.VISIBLE);
                    Log.e(getTag(), v.getTag().toString());
                }
            });
        }
    }

    public void onCountryClick(View view) {
        initProvince();
    }

    public void onProvinceClick(View view) {
        // Clears just the city choice by hiding its button, so onSaveClick then returns a null
        // city.
        city.setVisibility(View.GONE);
    }

    public void onSaveClick(View view) {
        Intent intent = new Intent();
        String provinceName = province.getText().toString();
        String cityName = city.getText().toString();
        // A hidden button means no choice: with a province picked and no city, the result carries
        // the province name and a null city.
        if (city.getVisibility() == View.GONE) {
            cityName = null;
        }
        if (province.getVisibility() == View.GONE) {
            provinceName = null;
        }
        intent.putExtra("province", provinceName);
        intent.putExtra("city", cityName);
        intent.putExtra("flag", flag);
        // The caller receives result code 5 together with these extras.
        setResult(5, intent);
        finish();
    }
}
