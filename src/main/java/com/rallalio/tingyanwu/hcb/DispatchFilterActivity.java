/*
 * Shows a filter screen with four transport radio buttons, three fixed day buttons, and cargo
 * length and cargo type buttons built from lists that two presenters fetch. Each dynamic button
 * toggles its value in a string set and turns red when chosen, black when cleared. onSaveClick
 * packs the checked transport text and the three sets into an Intent, returns it with result code
 * 6 and closes. onBackClick closes without a result. Presenters get their views in onCreate after
 * view binding and are stopped in onDestroy.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.util.ACache;
import com.rallalio.tingyanwu.hcb.util.Helper;
import com.rallalio.tingyanwu.hcb.vo.CargoLong;
import com.rallalio.tingyanwu.hcb.vo.CargoType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import presenter.CargoLongPresenter;
import presenter.CargoTypePresenter;

import view.ICargoLongView;
import view.ICargoTypeView;

public class DispatchFilterActivity extends BaseActivity {
    @BindView(R.id.cargoTypeGroup)
    public RelativeLayout cargoTypeGroup;

    @BindView(R.id.cargoLongGroup)
    public RelativeLayout cargoLongGroup;

    @BindView(R.id.transportType0)
    public RadioButton transportType0;
    @BindView(R.id.transportType1)
    public RadioButton transportType1;
    @BindView(R.id.transportType2)
    public RadioButton transportType2;
    @BindView(R.id.transportType3)
    public RadioButton transportType3;

    @BindView(R.id.mountDateGroup)
    public RelativeLayout mountDateGroup;
    /**
     * Chosen day labels; each click adds or removes both the tag and the button text, which are
     * the same string, so a chosen day appears once.
     */
    private Set<String> mDays = new HashSet<String>();

    /**
     * Built in field initializers, with the screen itself as their context.
     */
    private CargoLongPresenter mCargoLongPresenter = new CargoLongPresenter(this);
    private CargoTypePresenter mCargoTypePresenter = new CargoTypePresenter(this);
    private ACache mCache = null;

    /**
     * Ids of chosen cargo lengths and cargo types, kept as decimal strings and joined into the
     * result Intent on save.
     */
    private Set<String> longSet = new HashSet<>();
    private Set<String> typeSet = new HashSet<>();


    /**
     * Presenter callback: each delivered list replaces the length buttons through initCargoLong.
     */
    private ICargoLongView mCargoLongView = new ICargoLongView() {
        @Override
        public void onList(List<CargoLong> cargoLongs) {
            initCargoLong(cargoLongs);
        }

        @Override
        public void onError(String msg) {

        }
    };

    /**
     * Presenter callback: each delivered list replaces the type buttons through initCargoType.
     */
    private ICargoTypeView mCargoTypeView = new ICargoTypeView() {
        @Override
        public void onList(List<CargoType> cargoTypes) {
            initCargoType(cargoTypes);
        }

        @Override
        public void onError(String msg) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_filter);
        // Binding must precede attaching the views and building buttons, since the onList
        // callbacks and initDays write into the bound RelativeLayouts.
        ButterKnife.bind(this);
        mCargoLongPresenter.onCreate();
        // The views are attached before getCargoLongs and getCargoTypes are called, so a list that
        // comes back has a receiver.
        mCargoLongPresenter.attachView(mCargoLongView);
        mCargoTypePresenter.onCreate();
        mCargoTypePresenter.attachView(mCargoTypeView);

        mCache  = ACache.get(mContext);
        mCargoLongPresenter.getCargoLongs();
        mCargoTypePresenter.getCargoTypes();

        initDays();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both presenters when the screen goes away, pairing with their onCreate calls.
        mCargoLongPresenter.onStop();
        mCargoTypePresenter.onStop();
    }

    /**
     * Lays out the day buttons in mountDateGroup with the same four-per-row placement as the cargo
     * buttons; a day's tag is its own label.
     */
    private void initDays() {
        List<String> days = new ArrayList<String>();
        days.add("今天");
        days.add("明天");
        days.add("明天以后");

        // Clears earlier children so a repeated call does not stack duplicate buttons.
        mountDateGroup.removeAllViews();
        mountDateGroup.setVisibility(View.VISIBLE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int size = days.size();
        Button[] btnSearchs = new Button[size];
        int row = -1;
        for (int i = 0; i <= size - 1; i++) {
            btnSearchs[i] = new Button(this);
            btnSearchs[i].setId(2000 + i);
            btnSearchs[i].setText(days.get(i));
            btnSearchs[i].setTag(days.get(i));
            if (days.contains(String.valueOf(i))) {
                btnSearchs[i].setTextColor(Color.rgb(255, 0, 0));
            }
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Starting at -1, row becomes 0 on the first button and grows by one on every fourth,
            // so indices 0 to 3 share row 0 and 4 to 7 row 1.
            if (i % 4 == 0) {
                row++;
            }
            // 设置Button之间的间隔
            rl.setMargins(((width - 50) / 4 + 10) * (i % 4) + 10,
                    Math.round(55 * dm.scaledDensity * row) + 20 , 0, 0);

            // 在RelativeLayout中加入按钮
            mountDateGroup.addView(btnSearchs[i], rl);

            // A day already in mDays is removed and its text turns black; otherwise it is added
            // and shown red. The set, not the colour, is what onSaveClick reads.
            btnSearchs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button btn = (Button) v;
                    String dayName = String.valueOf(v.getTag());
                    if (mDays.contains(dayName)) {
                        btn.setTextColor(Color.rgb(0, 0, 0));
                        mDays.remove(dayName);
                        mDays.remove(btn.getText().toString());
                    } else {
                        btn.setTextColor(Color.rgb(255, 0, 0));
                        mDays.add(dayName);
                        mDays.add(btn.getText().toString());
                    }
                }

            });
        }
    }

    /**
     * Replaces the cargo length buttons with one per delivered item, text from getLongSize and tag
     * from getId; an empty list leaves the group empty.
     */
    private void initCargoLong(List<CargoLong> cargoLongs) {
        cargoLongGroup.removeAllViews();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int size = cargoLongs.size();
        Button[] btnSearchs = new Button[size];
        int row = -1;
        for (int i = 0; i <= size - 1; i++) {
            btnSearchs[i] = new Button(this);
            btnSearchs[i].setId(2000 + i);
            btnSearchs[i].setText(cargoLongs.get(i).getLongSize());
            btnSearchs[i].setTag(cargoLongs.get(i).getId());
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Left margin is column × ((width − 50) / 4 + 10) + 10 in whole pixels, top is 55 ×
            // scaledDensity × row rounded plus 20: on a 1080-pixel-wide screen with scaledDensity
            // 3, button 5 (row 1, column 1) sits at left 267 + 10 = 277 and top 165 + 20 = 185.
            if (i % 4 == 0) {
                row++;
            }
            // 设置Button之间的间隔
            rl.setMargins(((width - 50) / 4 + 10) * (i % 4) + 10,
                    Math.round(55 * dm.scaledDensity * row) + 20 , 0, 0);
            // 在RelativeLayout中加入按钮
            cargoLongGroup.addView(btnSearchs[i], rl);

            btnSearchs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag must be an Integer since it is cast back here. It is turned into a
                    // string so longSet holds the same form that is joined into the result.
                    Integer cargoLongId = (Integer) v.getTag();
                    Log.e(getTag(), v.getTag().toString());
                    if (longSet.contains(String.valueOf(cargoLongId))) {
                        longSet.remove(String.valueOf(cargoLongId));
                        ((Button) v).setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        longSet.add(String.valueOf(cargoLongId));
                        ((Button) v).setTextColor(Color.rgb(255, 0, 0));
                    }
                }

            });
        }
    }

    /**
     * Same grid as initCargoLong, but for cargo types, with ids from 4000 and the type name as
     * text; choices go to typeSet.
     */
    private void initCargoType(List<CargoType> cargoTypes) {
        cargoTypeGroup.removeAllViews();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int size = cargoTypes.size();
        Button[] btnSearchs = new Button[size];
        int row = -1;
        for (int i = 0; i <= size - 1; i++) {
            btnSearchs[i] = new Button(this);
            btnSearchs[i].setId(4000 + i);
            btnSearchs[i].setText(cargoTypes.get(i).getName());
            btnSearchs[i].setTag(cargoTypes.get(i).getId());
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i % 4 == 0) {
                row++;
            }
            // 设置Button之间的间隔
            rl.setMargins(((width - 50) / 4 + 10) * (i % 4) + 10,
                    Math.round(55 * dm.scaledDensity * row) + 20 , 0, 0);
            // 在RelativeLayout中加入按钮
            cargoTypeGroup.addView(btnSearchs[i], rl);

            btnSearchs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles like the length handler, keyed by the type id as a string.
                    Integer cargoTypeId = (Integer) v.getTag();
                    Log.e(getTag(), v.getTag().toString());
                    if (typeSet.contains(String.valueOf(cargoTypeId))) {
                        typeSet.remove(String.valueOf(cargoTypeId));
                        ((Button) v).setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        typeSet.add(String.valueOf(cargoTypeId));
                        ((Button) v).setTextColor(Color.rgb(255, 0, 0));
                    }
                }

            });
        }


    }

    /**
     * Each checked transport radio button writes its text under transportType. If several were
     * checked, the last in order 0 to 3 wins; if none is checked, the extra is absent.
     */
    public void onSaveClick(View view) {
        Intent intent = new Intent();
        if(transportType0.isChecked()) {
            intent.putExtra("transportType", transportType0.getText().toString());
        }
        if(transportType1.isChecked()) {
            intent.putExtra("transportType", transportType1.getText().toString());
        }
        if(transportType2.isChecked()) {
            intent.putExtra("transportType", transportType2.getText().toString());
        }
        if(transportType3.isChecked()) {
            intent.putExtra("transportType", transportType3.getText().toString());
        }
        // The three selection sets are each flattened by Helper.contact into one extra; the extra
        // is put even when its set is empty.
        intent.putExtra("cargoTypes", Helper.contact(typeSet));
        intent.putExtra("cargoLongs", Helper.contact(longSet));
        intent.putExtra("dayNames", Helper.contact(mDays));
        // Callers have to match result code 6 to pick up these extras.
        setResult(6, intent);
        finish();
    }

    /**
     * Closes without calling setResult, so the caller gets the default canceled result.
     */
    public void onBackClick(View view) {
        finish();
    }
}
