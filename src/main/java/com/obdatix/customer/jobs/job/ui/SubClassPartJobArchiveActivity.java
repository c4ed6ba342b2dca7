/*
 * Shows the jobs of one top-level category as scrollable tabs, one tab per second-level category.
 * initView reads classificationId, secondClassId and classificationName from the extras and shows
 * a loading dialog. It then asks the presenter for the second-level list under classificationId.
 * onRequestSecondClassifyData builds the pager adapter from that list, binds the tab strip to the
 * pager and opens the tab whose id matches secondClassId.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.HomePageJianZhiAdapter;
import com.obdatix.customer.jobs.job.contract.ClassifyContract;
import com.obdatix.customer.jobs.job.entity.ClassifyEntity;
import com.obdatix.customer.jobs.job.presenter.ClassifyPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.parser.RouteParamParser;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * @desc 二级分类列表
 */
@Route(path = "/job/job_archive")
public class SubClassPartJobArchiveActivity extends AbsBackActivity<ClassifyContract.ClassifyPresenterContract> implements ClassifyContract.ClassifyViewContract {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HomePageJianZhiAdapter pagerAdapter;
    private long classificationId;
    private String classificationName = "";
    private long secondClassId;
    /**
     * Index of the tab to open, which stays 0 when no entry matches secondClassId.
     */
    private int selectedIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_archive;
    }

    @Override
    protected void initView() {
        new ClassifyPresenter(this, getIntent().getExtras());
        setDividerVisible(false);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            classificationId = RouteParamParser.parse(mBundle, "classificationId", 0);
            // Defaults to the parent id, so without a second id the tab whose id equals
            // classificationId is opened, if there is one.
            secondClassId = RouteParamParser.parse(mBundle, "secondClassId", classificationId);
            classificationName = RouteParamParser.parse(mBundle, "classificationName", null);
        } else {
            showToast(getString(R.string.extras_error));
            finish();
        }
        // A zero id is treated the same as missing extras.
        if (classificationId == 0) {
            showToast(getString(R.string.extras_error));
            finish();
        }
        setTitle(classificationName);
        tabLayout = findViewById(R.id.pager_tabs);
        viewPager = findViewById(R.id.viewpager);
        if (viewPager != null) {
            // Keeps one page on each side of the current page alive.
            viewPager.setOffscreenPageLimit(1);
            showLoadingDialog();
            // The request is only made when the pager view exists.
            presenter.requestSecondClassifyData(classificationId);
        }
    }

    public void showToast(String msg) {
        ToastUtil2.showShortStr(msg);
    }

    @Override
    public void onRequestSecondClassifyData(@NotNull ArrayList<ClassifyEntity> dataList) {
        // A null or empty list leaves the tabs and the pager untouched.
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ClassifyEntity entity = dataList.get(i);
                if (entity == null) {
                    continue;
                }
                // Later matches overwrite earlier ones, and null entries keep their positions. For
                // ids [5, 8, 8] with secondClassId 8, selectedIndex ends at 2.
                if (secondClassId == entity.getClassificationId()) {
                    selectedIndex = i;
                }
            }
            // The adapter is built once from the first list. Later calls reuse it and do not pass
            // their new list to it.
            if (pagerAdapter == null) {
                pagerAdapter = new HomePageJianZhiAdapter(getSupportFragmentManager(), dataList);
            }
            viewPager.setAdapter(pagerAdapter);
            // Tabs are built from the pager adapter's pages, so this must follow setAdapter.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Jumps to the matched tab once the tabs exist.
            viewPager.setCurrentItem(selectedIndex);
        }
    }
}
