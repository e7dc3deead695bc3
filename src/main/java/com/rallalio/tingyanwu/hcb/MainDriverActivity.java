/*
 * Driver home screen: four fragments in a pager linked to a CommonTabLayout. When no member is
 * logged in, onCreate sends the user back to LoginActivity before building anything. Otherwise it
 * fills mFragments, creates one tab entity per title, attaches the pager adapter and keeps tab and
 * page selection in step both ways. It then starts ReadService and offers to complete the profile
 * when the name or avatar is empty. mFragments and mViewPager are public because LineFragment
 * reads them to switch to page 0 and call DispatchFragment.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.rallalio.tingyanwu.hcb.util.ConfirmDialog;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.NoScrollViewPager;
import com.rallalio.tingyanwu.hcb.util.TabEntity;
import com.rallalio.tingyanwu.hcb.util.ViewFindUtils;

import java.util.ArrayList;

public class MainDriverActivity extends AppCompatActivity {

    private long exitTime;
    private Context mContext = this;
    /**
     * Order matters: LineFragment casts index 0 to DispatchFragment.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The three arrays are read by the same index up to mTitles.length, so they must keep the same
     * length and order.
     */
    private String[] mTitles = {
            "货源信息",
            "常用线路",
            "地图查询",
            "我的"
    };

    private int[] mIconUnselectIds = {
            R.mipmap.tab_purchase, R.mipmap.tab_home,
            R.mipmap.tab_map,R.mipmap.tab_my
    };
    private int[] mIconSelectIds = {
            R.mipmap.tab_purchase_select, R.mipmap.tab_home_select,
            R.mipmap.tab_map_select, R.mipmap.tab_my_select
    };

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private FloatingActionButton mute = null;

    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // memberId is "" until a login fills it. The early return leaves the pager and tabs unset,
        // so nothing below may run in that case.
        if(CrashApplication.memberId.equals("")){
            this.finish();
            startActivity(new Intent(mContext,LoginActivity.class));
            return;
        }
        mFragments.add(new DispatchFragment());
        mFragments.add(new LineFragment());
        mFragments.add(new MapDispatchFragment());
        mFragments.add(new MeFragment());

        for (int i = 0; i < mTitles.length; i++) {
            // For example, i = 1 pairs the second title with tab_home_select and tab_home.
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        mDecorView = getWindow().getDecorView();
        mViewPager = ViewFindUtils.find(mDecorView, R.id.vp_2);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        mTabLayout = ViewFindUtils.find(mDecorView, R.id.tl_2);
        initTabLayout();
        Intent i = new Intent(mContext, ReadService.class);
        startService(i);
        // A null or empty value in either field opens the dialog; confirming it opens
        // DriverEditActivity.
        if(CrashApplication.memberName==null|| CrashApplication.memberName.equals("")
                ||CrashApplication.memberHeadimgurl==null|| CrashApplication.memberHeadimgurl.equals("")){
            confirmDialog = new ConfirmDialog(mContext,"提示","你的资料还没有完善，会影响使用，是否去完善？","是","否");
            confirmDialog.show();
            confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    Intent i = new Intent(mContext, DriverEditActivity.class);
                    startActivity(i);
                    confirmDialog.dismiss();
                }

                @Override
                public void doCancel() {
                    confirmDialog.dismiss();
                }
            });
        }

    }
    public Integer lineId ;
    public NoScrollViewPager mViewPager;
    private View mDecorView;

    private CommonTabLayout mTabLayout;

    /**
     * Serves the prebuilt fragments by position; getPageTitle indexes mTitles, so getCount must
     * not exceed its length.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    private void initTabLayout() {

        mTabLayout.setTabData(mTabEntities);
        // This tab listener and the page listener below keep the tab layout and pager in step in
        // both directions.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                // Only reselecting the first tab does something: it calls showMsg with 0 and 0.
                if (position == 0) {
                    mTabLayout.showMsg(0, position);
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens on the first page, the DispatchFragment.
        mViewPager.setCurrentItem(0);
    }


    /**
     * Adds 0.5 before truncating, to round: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    protected int dp2px(float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onBackPressed() {

        // exitTime starts at 0, so the first press always shows the toast. A second press within
        // 2000 ms of it finishes the activity; a later press only shows the toast again and resets
        // the window.
        long currentTime = System.currentTimeMillis();
        //如果 两次按键时间间隔大于2000毫秒，则不退出
        if (currentTime - exitTime > (2000)) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            //更新 exitTime
            exitTime = currentTime;
        } else {
            //否则，退出程序
            this.finish();
        }
    }



}
