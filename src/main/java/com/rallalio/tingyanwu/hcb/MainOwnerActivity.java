/*
 * Runs the owner's main screen: two tabs, each backed by a fragment in a ViewPager, with the tab
 * strip and the pager kept in step through listeners in both directions. onCreate first checks for
 * a logged-in member and otherwise sends the user to the login screen. Past that check it builds
 * the fragments and tab entries from parallel arrays, starts ReadService, and offers a dialog
 * leading to profile editing when the name or head image URL is blank. Closing the activity with
 * back needs two presses within two seconds.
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
import com.rallalio.tingyanwu.hcb.util.TabEntity;
import com.rallalio.tingyanwu.hcb.util.ViewFindUtils;

import java.util.ArrayList;

import rx.Subscription;

public class MainOwnerActivity extends AppCompatActivity {
    private Context mContext = this;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private View mDecorView;
    private CommonTabLayout mTabLayout;
    /**
     * mTitles, mIconUnselectIds, mIconSelectIds and mFragments are read by the same index, so they
     * must keep one length and one order: the title at index i belongs to the fragment and icons
     * at index i.
     */
    private String[] mTitles = new String[]{"发货", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.tab_supply, R.mipmap.tab_my};
    private int[] mIconSelectIds = {
            R.mipmap.tab_supply_select, R.mipmap.tab_my_select};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private FloatingActionButton mute = null;
    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;
    private Subscription readingSubscription = null;
    /**
     * Time in ms of the last back press that showed the hint. It starts at 0, so the first press
     * always shows the hint instead of closing.
     */
    private long exitTime;
    private Toast mToast;
    private void showTip(final String str) {
        mToast.setText(str);
        mToast.show();
    }
    private ConfirmDialog confirmDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // memberId must be non-null here, since equals is called on it. finish() only schedules
        // the close, so onCreate returns at once and skips the setup below.
        if(CrashApplication.memberId.equals("")){
            finish();
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        // The order of these adds fixes the page order: index 0 is the first tab and index 1 the
        // second.
        mFragments.add(new SendFragment());
        mFragments.add(new MeFragment());
        // The loop bound is mTitles.length, so both icon arrays need at least as many entries as
        // there are titles.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mDecorView = getWindow().getDecorView();
        // Both the pager and the tab strip are looked up under the window's decor view, which
        // works only after setContentView has inflated the layout.
        mViewPager = ViewFindUtils.find(mDecorView, R.id.vp_2);
        mViewPager.setAdapter(new MainOwnerActivity.MyPagerAdapter(getSupportFragmentManager()));
        mTabLayout = ViewFindUtils.find(mDecorView, R.id.tl_2);
        initTabLayout();
        // The service is started on every onCreate that passes the login check, including each
        // re-creation of the activity.
        startService(new Intent(mContext, ReadService.class));
        // A missing or empty name, or a missing or empty head image URL, counts as an incomplete
        // profile. Each null check comes before its equals call, so equals is never called on
        // null.
        if(CrashApplication.memberName==null || CrashApplication.memberName.equals("") || CrashApplication.memberHeadimgurl==null || CrashApplication.memberHeadimgurl.equals("")){
            confirmDialog = new ConfirmDialog(mContext, "提示", "你的资料还没有完善，会影响使用，是否去完善？", "是", "否");
            confirmDialog.show();
            // The listener is set after show(). Both buttons dismiss the dialog, and only confirm
            // opens OwnerEditActivity.
            confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

                @Override
                public void doConfirm() {
                    Intent intent = new Intent(mContext, OwnerEditActivity.class);
                    startActivity(intent);
                    confirmDialog.dismiss();
                }

                @Override
                public void doCancel() {
                    confirmDialog.dismiss();

                }
            });
        }

    }

    private void initTabLayout() {
        mTabLayout.setTabData(mTabEntities);
        // A tab tap moves the pager, and a swipe of the pager moves the tab through onPageSelected
        // below, so either input keeps both views on the same index.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                // Only the first tab reacts to a repeat tap. Since position is 0 in that branch,
                // showMsg receives 0 for both arguments.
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
        // Opens on the first page.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Converts dp to pixels using the screen density. Adding 0.5 before the int cast rounds
     * instead of truncating: for example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    protected int dp2px(float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Serves the prebuilt fragments from mFragments. The count, titles and items all come from the
     * activity's lists, so those lists must stay the same length.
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
    @Override
    public void onBackPressed() {
        // 判断时间间隔
        long now = System.currentTimeMillis();
        // Example: a press at time t shows the hint and stores t. A second press at t+1500
        // finishes the activity, while one at t+2500 shows the hint again and restarts the
        // two-second window.
        if ((now - exitTime) > 2000) {
            Toast.makeText(MainOwnerActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = now;
        } else {
            finish();
        }
    }

}
