package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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

/**
 * Lets the user toggle cargo types and lengths as buttons, and returns the selection through
 * onSaveClick with result code 6.
 */
public class CargoTypeActivity extends BaseActivity {

    @BindView(R.id.cargoLongGroup)
    public RelativeLayout cargoLongGroup;
    @BindView(R.id.cargoTypeGroup)
    public RelativeLayout cargoTypeGroup;

    /**
     * Sent back unchanged in the result, so the caller can tell which request this answers.
     */
    String flag;

    private Set<String> cargoTypeIds = new HashSet<>();//缓存货物类型id
    private Set<String> cargoLongIds = new HashSet<>();//缓存货物长度id
    private Set<String> cargoTypeNames = new HashSet<>();//缓存货物类型名
    private Set<String> cargoLongNames = new HashSet<>();//缓存货物长度名
    /**
     * Nothing here adds to this set, so "dayNames" is always returned from an empty set.
     */
    private Set<String> mDays = new HashSet<>();

    public List<CargoType> mCargoTypes = new ArrayList<>();
    public List<CargoLong> mCargoLongs = new ArrayList<>();

    private CargoTypePresenter mCargoTypePresenter = null;
    private CargoLongPresenter mCargoLongPresenter = null;

    private ICargoTypeView mCargoTypeView = new ICargoTypeView() {
        @Override
        public void onList(List<CargoType> cargoTypes) {
            // Each callback appends to the list. The view group is cleared on rebuild, but a
            // repeated delivery still leaves duplicate entries in mCargoTypes.
            mCargoTypes.addAll(cargoTypes);
            initCargoType();
        }


        @Override
        public void onError(String msg) {

        }
    };
    private ICargoLongView mCargoLongView = new ICargoLongView() {
        @Override
        public void onList(List<CargoLong> cargoLongs) {
            mCargoLongs.addAll(cargoLongs);
            initCargoLong();
        }


        @Override
        public void onError(String msg) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo_type);
        ButterKnife.bind(this);

        //获取intent传来的数据：s1是货物类型id，s2是货物长度id，
        // n1是货物类型名,n2是货物长度名
        flag = getIntent().getStringExtra("flag");
        // Each extra is a joined list. Helper.split turns it into a set, so duplicate ids or names
        // collapse into one.
        String s1 = getIntent().getStringExtra("cargoTypeIds");
        String s2 = getIntent().getStringExtra("cargoLongIds");
        String n1 = getIntent().getStringExtra("cargoTypeNames");
        String n2 = getIntent().getStringExtra("cargoLongNames");

        Log.e("s1", s1);
        Log.e("S2", s2);
        Log.e("n1", n1);
        Log.e("n2", n2);


        //将传来的数据拆分成集合
        cargoTypeIds = Helper.split(s1);
        cargoLongIds = Helper.split(s2);
        cargoTypeNames = Helper.split(n1);
        cargoLongNames = Helper.split(n2);


        mCargoTypePresenter = new CargoTypePresenter(this);
        mCargoTypePresenter.onCreate();
        mCargoTypePresenter.attachView(mCargoTypeView);

        mCargoLongPresenter = new CargoLongPresenter(this);
        mCargoLongPresenter.onCreate();
        mCargoLongPresenter.attachView(mCargoLongView);

        // The two requests are independent. Each group is built in its own onList callback, in
        // whatever order the callbacks arrive.
        mCargoLongPresenter.getCargoLongs();
        mCargoTypePresenter.getCargoTypes();

    }

    public void onBackClick(View v) {
        CargoTypeActivity.this.finish();
    }

    /**
     * Drops incoming ids that match no loaded type. It then rebuilds the names from the loaded
     * list, so the passed-in names are replaced by ones that match the kept ids.
     */
    private void initCargoType() {

        Set<String> unmatchedIds = new HashSet<>();
        for (String id : cargoTypeIds) {
            boolean mach = false;
            for (CargoType cargoType : mCargoTypes) {
                // Ids are compared as ints, so "05" matches 5. A non-numeric id throws
                // NumberFormatException.
                if (cargoType.getId() == Integer.parseInt(id)) {
                    mach = true;
                    break;
                }
            }
            if (!mach) {
                unmatchedIds.add(id);
            }
        }


        // Removal happens after the loop because removing from the set while iterating it would
        // throw ConcurrentModificationException.
        cargoTypeIds.removeAll(unmatchedIds);
        cargoTypeNames.clear();
        for (CargoType cargoType : mCargoTypes) {
            if (cargoTypeIds.contains(String.valueOf(cargoType.getId()))) {
                cargoTypeNames.add(cargoType.getName());
            }
        }

        cargoTypeGroup.removeAllViews();
        cargoTypeGroup.setVisibility(View.VISIBLE);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;


        int n = mCargoTypes.size();
        final Button[] buttons = new Button[n];
        int rowNum = -1;
        //列表内容动态布局
        for (int i = 0; i <= n - 1; i++) {
            buttons[i] = new Button(this);
            // Type buttons use 2000+i and length buttons use 4000+i. With more than 2000 types,
            // the two ranges would overlap.
            buttons[i].setId(2000 + i);
            buttons[i].setText(mCargoTypes.get(i).getName());
            // The tag holds the int id. Clicks turn it into a string with String.valueOf to match
            // the string sets.
            buttons[i].setTag(mCargoTypes.get(i).getId());
            if (cargoTypeIds.contains(String.valueOf(mCargoTypes.get(i).getId()))) {
                buttons[i].setTextColor(Color.RED);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Four buttons per row. j is the column, and rowNum advances whenever j is 0. For
            // example, i=5 gives j=1 and rowNum=1.
            int j = i % 4;
            if (j == 0)
                rowNum++;
            // Integer division. With screenWidth 1080 and j=2: 1030/4=257, times 2 is 514, plus 20
            // plus 10 gives 544 px.
            params.leftMargin = (screenWidth - 50) / 4 * j + j * 10 + 10;
            // Rows are 55 scaled pixels apart, below a 20 px offset. At scaledDensity 3, row 1
            // sits at 165+20=185.
            params.topMargin = Math.round((55 * metrics.scaledDensity) * rowNum) + 20;
            cargoTypeGroup.addView(buttons[i], params);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button clickedButton = (Button) v;
                    String index = String.valueOf(v.getTag());
                    Log.e(getTag(), v.getTag().toString());
                    // Red means selected. The name is removed by button text, so two types with
                    // the same name share one name entry.
                    if (cargoTypeIds.contains(index)) {
                        clickedButton.setTextColor(Color.BLACK);
                        cargoTypeIds.remove(index);
                        cargoTypeNames.remove(clickedButton.getText().toString());
                    } else {
                        clickedButton.setTextColor(Color.RED);
                        cargoTypeIds.add(index);
                        cargoTypeNames.add(clickedButton.getText().toString());
                    }
                }
            });
        }


    }
    //货物长度展示页面

    private void initCargoLong() {

        Set<String> unmatchedIds = new HashSet<>();
        for (String id : cargoLongIds) {
            boolean mach = false;
            for (CargoLong cargoLong : mCargoLongs) {
                if (cargoLong.getId() == Integer.parseInt(id)) {
                    mach = true;
                    break;
                }
            }
            if (!mach) {
                unmatchedIds.add(id);
            }
        }


        cargoLongIds.removeAll(unmatchedIds);
        cargoLongNames.clear();
        for (CargoLong cargoLong : mCargoLongs) {
            if (cargoLongIds.contains(String.valueOf(cargoLong.getId()))) {
                cargoLongNames.add(cargoLong.getLongSize());
            }
        }

        cargoLongGroup.removeAllViews();
        cargoLongGroup.setVisibility(View.VISIBLE);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;


        int n = mCargoLongs.size();
        final Button[] buttons = new Button[n];
        int rowNum = -1;
        //列表内容动态布局
        for (int i = 0; i <= n - 1; i++) {
            buttons[i] = new Button(this);
            buttons[i].setId(4000 + i);
            buttons[i].setText(mCargoLongs.get(i).getLongSize());
            buttons[i].setTag(mCargoLongs.get(i).getId());

            if (cargoLongIds.contains(String.valueOf(mCargoLongs.get(i).getId()))) {
                buttons[i].setTextColor(Color.RED);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            int j = i % 4;
            if (j == 0)
                rowNum++;
            params.leftMargin = (screenWidth - 50) / 4 * j + j * 10 + 10;
            params.topMargin = Math.round((55 * metrics.scaledDensity) * rowNum) + 20;
            cargoLongGroup.addView(buttons[i], params);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button clickedButton = (Button) v;
                    String index = String.valueOf(v.getTag());
                    Log.e(getTag(), v.getTag().toString());
                    if (cargoLongIds.contains(index)) {
                        clickedButton.setTextColor(Color.BLACK);
                        cargoLongIds.remove(index);
                        cargoLongNames.remove(clickedButton.getText().toString());
                    } else {
                        clickedButton.setTextColor(Color.RED);
                        cargoLongIds.add(index);
                        cargoLongNames.add(clickedButton.getText().toString());
                    }
                }
            });
        }
    }


    //点击保存按钮，将数据返回原页面
    public void onSaveClick(View v) {
        Intent intent = new Intent();

        Log.e("bs1", Helper.contact(cargoTypeIds));
        Log.e("bS2", Helper.contact(cargoLongIds));
        Log.e("bn1", Helper.contact(cargoTypeNames));
        Log.e("bn2", Helper.contact(cargoLongNames));


        // Ids and names are sent as separate joined strings built from separate sets, so their
        // orders need not match each other.
        intent.putExtra("cargoTypeIds", Helper.contact(cargoTypeIds));
        intent.putExtra("cargoTypeNames", Helper.contact(cargoTypeNames));
        intent.putExtra("cargoLongIds", Helper.contact(cargoLongIds));
        intent.putExtra("cargoLongNames", Helper.contact(cargoLongNames));
        intent.putExtra("dayNames", Helper.contact(mDays));
        intent.putExtra("flag", flag);
        // Result code 6 marks this screen's result for the caller.
        setResult(6, intent);
        finish();
    }
}
