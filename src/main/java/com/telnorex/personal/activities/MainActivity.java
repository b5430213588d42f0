/*
 * Hosts the main tab screen, where five tab fragments share one container. Each tab selection runs
 * one fragment transaction: it hides every existing fragment, resets the icons, adds or shows the
 * chosen fragment, and records the tab in the application object. On create the screen also starts
 * push registration and analytics, then posts an upgrade query. The reply, handled under tag 0,
 * may open an update dialog whose confirm button downloads the APK to a path built from the
 * upgrade sequence number. The APK is installed only when its signatures match the running
 * package. The dialog, download and install steps all read newVersionEntity, so the reply must
 * have arrived first.
 */
package com.telnorex.personal.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.member.LoginActivity;
import com.telnorex.personal.beans.request.RequestNewVersion;
import com.telnorex.personal.beans.result.NewVersionEntity;
import com.telnorex.personal.dialogs.UpdateDialog;
import com.telnorex.personal.dialogs.UpdateProgressDialog;
import com.telnorex.personal.enums.TabbarEnum;
import com.telnorex.personal.fragments.HomeFragment;
import com.telnorex.personal.fragments.MemberFragment;
import com.telnorex.personal.fragments.OrderFragment;
import com.telnorex.personal.fragments.SearchFragment;
import com.telnorex.personal.fragments.ShopcartFragment;
import com.telnorex.personal.utils.AppUtils;
import com.example.android_wanzun.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.android.tpush.XGPushManager;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.Arrays;

public class MainActivity extends BaseActivity {

    /**
     * Tab icons; clearSelection and setTabSelection call setImageResource on them, so they must be
     * bound before the first onResume.
     */
    private ImageView iv_home, iv_search, iv_shopcart, iv_member, iv_order;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * One fragment per tab, each created on first use by setTabSelection and given a tag so
     * onCreate can find it again; null means not added yet or removed by logout.
     */
    private Fragment homeFragment, searchFragment, shopcartFragment, orderFragment,
            memberFragment;
    /**
     * Replaced for each download in the onStart callback; onLoading and the end callbacks update
     * whichever instance was shown last.
     */
    private UpdateProgressDialog updateProgressDialog;
    /**
     * Parsed upgrade reply; the dialog button, download and installApk all build the APK path from
     * its sequence number, so it must be set before any of them run.
     */
    private NewVersionEntity newVersionEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tabs the fragment manager restored (the screen recreated) are taken up again, so
        // setTabSelection shows them instead of adding new ones over them.
        homeFragment = fragmentManager.findFragmentByTag("home");
        searchFragment = fragmentManager.findFragmentByTag("search");
        shopcartFragment = fragmentManager.findFragmentByTag("shopcart");
        orderFragment = fragmentManager.findFragmentByTag("order");
        memberFragment = fragmentManager.findFragmentByTag("member");
        // Registration is given the application context rather than this activity.
        XGPushManager.registerPush(this.getApplicationContext());


        // Analytics logging and reporting of uncaught exceptions are switched on right after init,
        // before onResume first calls TCAgent.onResume.
        TCAgent.LOG_ON = true;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);

        // The request type is "0" when isInCiXi() holds and "1" otherwise; it is sent with the
        // current version name and the platform string.
        String type;
        if (application.isInCiXi()) type = "0";
        else type = "1";
        Log.d("type:", "" + type);

        RequestNewVersion request = new RequestNewVersion(AppUtils.getVersionName(this), "android",
                type);
        // Tag 0 routes the reply to the upgrade branch of onSuccess.
        this.request("mobile/getAppUpgradeInfor.json", request, 0, false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reselects the tab stored in the application object, so returning from
        // another screen keeps the same tab; onDestroy resets it to HOME, so a new instance opens
        // on home.
        setTabSelection(application.getTabIndex());
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.setTabIndex(TabbarEnum.HOME);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    /**
     * Removes the search, cart and order fragments in one transaction and nulls their fields, so
     * the next selection of those tabs builds fresh fragments; home and member fragments stay, and
     * the stored tab index is not changed here.
     */
    public void logout() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : Arrays.asList(searchFragment, shopcartFragment, orderFragment)) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commit();
        searchFragment = null;
        shopcartFragment = null;
        orderFragment = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                setTabSelection(TabbarEnum.HOME);
                ((HomeFragment) homeFragment).setMessageCount();
                break;
            case R.id.ll_search:
                setTabSelection(TabbarEnum.SEARCH);
                break;
            case R.id.ll_shopcart:
                if (application.getMemberEntity() == null) {
                    startActivity(LoginActivity.class);
                    break;
                }
                setTabSelection(TabbarEnum.SHOPCART);
                ((ShopcartFragment) shopcartFragment).requestShopcart();
                break;
            case R.id.ll_member:
                setTabSelection(TabbarEnum.MEMBER);
                ((MemberFragment) memberFragment).update();
                break;
            case R.id.ll_order:
                if (application.getMemberEntity() == null) {
                    startActivity(LoginActivity.class);
                    break;
                }
                setTabSelection(TabbarEnum.ORDER);
                break;
        }
    }

    /**
     * clearSelection first queues hides and resets icons in the same transaction, then the chosen
     * tab is added under its tag on first use or shown otherwise. For example, the first SEARCH
     * tap adds a SearchFragment tagged "search", and a later tap only shows it, so its state is
     * kept. After commit, the index is written to the application object, which onResume reads
     * back.
     */
    private void setTabSelection(TabbarEnum index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先将所有的Fragment隐藏，恢复所有的图片
        clearSelection(transaction);
        switch (index) {
            case HOME:
                // 当点击了首页标签时，改变控件图片，并将首页的Fragment显示出来

                iv_home.setImageResource(R.drawable.tabbar_homepage_select);
                if (homeFragment == null) {
                    // 如果homeFragment为空，则创建一个并添加到界面上
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_content, homeFragment, "home");
                } else {
                    // 如果homeFragment不为空，则直接将它显示出来
                    transaction.show(homeFragment);
                }
                break;
            case SEARCH:
                // 当点击了搜索标签时，改变控件图片
                iv_search.setImageResource(R.drawable.tabbar_search_select);
                if (searchFragment == null) {
                    // 如果searchFragment为空，则创建一个并添加到界面上
                    searchFragment = new SearchFragment();
                    transaction.add(R.id.fl_content, searchFragment, "search");
                } else {
                    // 如果searchFragment不为空，则直接将它显示出来
                    transaction.show(searchFragment);
                }
                break;
            case SHOPCART:
                // 当点击了购物车标签时，改变控件的图片
                iv_shopcart.setImageResource(R.drawable.tabbar_shoppingcart_select);
                if (shopcartFragment == null) {
                    // 如果shopcartFragment为空，则创建一个并添加到界面上
                    shopcartFragment = new ShopcartFragment();
                    transaction.add(R.id.fl_content, shopcartFragment, "shopcart");
                } else {
                    // 如果shopcartFragment不为空，则直接将它显示出来
                    transaction.show(shopcartFragment);
                }
                break;
            case MEMBER:
                if (memberFragment == null) {
                    memberFragment = new MemberFragment();
                    transaction.add(R.id.fl_content, memberFragment, "member");
                } else {
                    transaction.show(memberFragment);
                }
                break;
            case ORDER:
                // 当点击了订单标签时，改变控件的图片
                iv_order.setImageResource(R.drawable.tabbar_myorder_select);
                if (orderFragment == null) {
                    // 如果orderFragment为空，则创建一个并添加到界面上
                    orderFragment = new OrderFragment();
                    transaction.add(R.id.fl_content, orderFragment, "order");
                } else {
                    // 如果orderFragment不为空，则直接将它显示出来
                    transaction.show(orderFragment);
                }
                break;
        }
        transaction.commit();

        application.setTabIndex(index);
    }

    /**
     * Only queues hide operations for fragments that exist and sets the home, search, cart and
     * order icons to their normal images; the caller commits the transaction.
     */
    private void clearSelection(FragmentTransaction transaction) {
        // 将所有的图片全部设置成未选中状态
        iv_home.setImageResource(R.drawable.tabbar_homepage_normal);
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        iv_search.setImageResource(R.drawable.tabbar_search_normal);
        if (searchFragment != null) {
            transaction.hide(searchFragment);
        }
        iv_shopcart.setImageResource(R.drawable.tabbar_shoppingcart_normal);
        if (shopcartFragment != null) {
            transaction.hide(shopcartFragment);
        }
        if (memberFragment != null) {
            transaction.hide(memberFragment);
        }
        iv_order.setImageResource(R.drawable.tabbar_myorder_normal);
        if (orderFragment != null) {
            transaction.hide(orderFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 is handled as a city choice: the "city" extra goes to the home
        // fragment, which then refreshes. Any other result code is ignored.
        if (resultCode == 100) {
            Toast.makeText(MainActivity.this, "第一次使用加载会稍慢，请耐心等待噢~", Toast.LENGTH_LONG)
                    .show();
            HomeFragment homeFragment = (HomeFragment) this.homeFragment;
            homeFragment.setCityText(data.getStringExtra("city"));
            homeFragment.refresh();
        }
    }

    @Override
    protected void onSuccess(String result, int tag) {
        super.onSuccess(result, tag);
        switch (tag) {
            case 0:
                newVersionEntity = JSON.parseObject(result, NewVersionEntity.class);
                if (newVersionEntity.getResult().equals(application.SUCCESS_CODE)) {
                    if (newVersionEntity.getUpgrade().equals("true")) {
                        // 强更新
                        if (newVersionEntity.getIsForce().equals("true")) {
                            showUpdateDialog(newVersionEntity.getSolveProblem(), true);

                        } else { // 非强更新
                            showUpdateDialog(newVersionEntity.getSolveProblem(), false);
                        }
                    }

                }
                break;
        }
    }

    /**
     * Creates a new dialog on each call and overwrites the field, so progress updates go to the
     * dialog of the current download.
     */
    private void showProgressDialog() {
        updateProgressDialog = new UpdateProgressDialog(this);
        updateProgressDialog.show();
    }

    /**
     * The right button either installs a file already at the sequence path or starts a download
     * and closes the dialog. Only forced updates get a left-button listener here, and it closes
     * the dialog and exits the app.
     */
    private void showUpdateDialog(String string, boolean isForce) {
        final UpdateDialog updateDialog = new UpdateDialog(this);
        updateDialog.show();
        updateDialog.setBodyText(string);
        updateDialog.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The APK path holds the upgrade sequence number, for example sequence 12 gives
                // /sdcard/telnorex/telnorex12.apk. If that file already exists it is installed without
                // downloading again. The dialog is dismissed only when a download starts.
                File file = new File("/sdcard/telnorex/telnorex"
                        + newVersionEntity.getUpgradeVersionSeq() + ".apk");
                if (!file.exists()) {
                    download(newVersionEntity.getDownLoadUrl());
                    updateDialog.dismiss();
                } else {
                    installApk();
                }
            }

        });
        if (isForce) {
            updateDialog.setLeftBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    application.getAppManager().AppExit(MainActivity.this);
                }

            });
        }

    }

    /**
     * Saves to the same per-sequence path that showUpdateDialog and installApk check (no renaming
     * after the name the server's headers give). A success goes straight to the install step.
     */
    private void download(String url) {
        HttpUtils http = new HttpUtils();
        http.download(url, "/sdcard/telnorex/telnorex" + newVersionEntity.getUpgradeVersionSeq() + ".apk",
                true, false, new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Percent done in integer math: for example, 3,000,000 of 12,000,000 bytes
                        // gives 300,000,000 / 12,000,000 = 25.
                        int i = (int) (current * 100 / total);
                        updateProgressDialog.setProgress(i);
                        updateProgressDialog.setProgressText(i);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        updateProgressDialog.dismiss();
                        installApk();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        updateProgressDialog.dismiss();
                        Toast.makeText(MainActivity.this, "下载失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Three outcomes are possible. With no file at the sequence path, a toast is shown. A file
     * whose package or signatures differ from this app is deleted and reported as a failed
     * download. Otherwise the system installer opens on the file and the app exits through the app
     * manager.
     */
    private void installApk() {
        File file = new File("/sdcard/telnorex/telnorex" + newVersionEntity.getUpgradeVersionSeq()
                + ".apk");
        if (!file.exists()) {
            Toast.makeText(MainActivity.this, "文件不存在！", Toast.LENGTH_SHORT).show();
        } else if (!hasSameSignature(file)) {
            file.delete();
            Toast.makeText(MainActivity.this, "下载失败！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
            application.getAppManager().AppExit(this);
        }
    }

    /**
     * Returns true only when the archive parses, names this package, and its signature array
     * equals the installed one element by element in order (Arrays.equals). An unparsable archive,
     * another package name, null signatures or a failed lookup of the installed package all give
     * false.
     */
    private boolean hasSameSignature(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
