/*
 * Drives a member-center screen: it shows the signed-in member's nickname, balance, coupon count,
 * credits, unread-message badge and portrait, and routes taps on its rows to other activities.
 * initData prepares the local database handle, the host MainActivity and the portrait loader
 * options, and setData makes this fragment the click listener for every row, so all taps end in
 * onClick, which dispatches by view id. onResume calls update while the member tab is current.
 * update paints from the MemberEntity cached in the application, then, for a signed-in member,
 * posts a personal-center request; the reply comes back through onSuccess with code 0 to
 * onRequestPersonSuccess, which refreshes the figures, writes them back into the cached entity and
 * shows or hides the optional feature rows. Logout clears the cached entity, the stored
 * MemberEntity rows and the screen.
 */
package com.telnorex.personal.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.MainActivity;
import com.telnorex.personal.activities.buy_process.ShowH5Activity;
import com.telnorex.personal.activities.member.AddMoneyToAccountActivity;
import com.telnorex.personal.activities.member.AddressManageActivity;
import com.telnorex.personal.activities.member.AppShareActivity;
import com.telnorex.personal.activities.member.FeedbackAndCommentsActivity;
import com.telnorex.personal.activities.member.IntegralQueryActivity;
import com.telnorex.personal.activities.member.LoginActivity;
import com.telnorex.personal.activities.member.MessageActivity;
import com.telnorex.personal.activities.member.MyBalanceAcyivity;
import com.telnorex.personal.activities.member.MyCouponActivity;
import com.telnorex.personal.activities.member.MyFavoriteActivity;
import com.telnorex.personal.activities.member.PayPasswordActivity;
import com.telnorex.personal.activities.member.PaySetPasswordActivity;
import com.telnorex.personal.activities.member.PersonInfoActivity;
import com.telnorex.personal.activities.member.ServiceCenterActivity;
import com.telnorex.personal.beans.request.RequestPerson;
import com.telnorex.personal.beans.result.MemberEntity;
import com.telnorex.personal.beans.result.PersonEntity;
import com.telnorex.personal.enums.TabbarEnum;
import com.example.android_wanzun.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MemberFragment extends BaseFragment {

    private Button btn_out;
    private DbUtils db;
    private ImageView iv_portrait;
    private LinearLayout ll_about_us;
    private LinearLayout ll_addmoney;
    private LinearLayout ll_appraisal;
    private LinearLayout ll_balance;
    private LinearLayout ll_coupon;
    private LinearLayout ll_intergration;
    private LinearLayout ll_login;
    private LinearLayout ll_message;
    private LinearLayout ll_service_center;
    private MainActivity mainActivity;
    private MemberEntity memberEntity;
    /**
     * Avatar URL last handed to the image loader, taken from the cached member in update.
     */
    private String path;
    /**
     * Latest parsed personal-center reply; it stays null until the first reply arrives, and the
     * balance and payment-password rows do nothing while it is null.
     */
    private PersonEntity personEntity;
    private RelativeLayout rl_address;
    private RelativeLayout rl_app_share;
    private RelativeLayout rl_favorite;
    private RelativeLayout rl_food_share;
    private RelativeLayout rl_message_num;
    private RelativeLayout rl_paypass;
    private RelativeLayout rl_recommend;
    private RelativeLayout rl_vip;
    private TextView tv_balance;
    private TextView tv_coupon;
    private TextView tv_integer;
    private TextView tv_integration;
    private TextView tv_login;
    private TextView tv_message_num;
    private TextView tv_noset;
    private ImageLoader imageLoader;
	private DisplayImageOptions options;

    @Override
    protected int getContentView() {
	return R.layout.fragment_member;
    }

    @Override
    protected void initData() {
	// Used only on logout, to delete the persisted MemberEntity rows.
	db = DbUtils.create(getActivity());
	// The cast requires this fragment to be hosted by MainActivity; logout calls back into it.
	mainActivity = (MainActivity) getActivity();
	imageLoader = ImageLoader.getInstance();
	// The default portrait covers loading, an empty URL and a failed load, which is why logout can
	// show it by passing an empty URL; loaded images get corners rounded with radius 20.
	options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_portrait)
		.showImageForEmptyUri(R.drawable.default_portrait)
		.showImageOnFail(R.drawable.default_portrait)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
    }

    @Override
    protected void setData() {
	ll_message.setOnClickListener(this);
	ll_addmoney.setOnClickListener(this);
	ll_balance.setOnClickListener(this);
	ll_coupon.setOnClickListener(this);
	ll_intergration.setOnClickListener(this);
	ll_service_center.setOnClickListener(this);
	ll_appraisal.setOnClickListener(this);
	ll_about_us.setOnClickListener(this);
	rl_address.setOnClickListener(this);
	rl_favorite.setOnClickListener(this);
	rl_app_share.setOnClickListener(this);
	rl_recommend.setOnClickListener(this);
	rl_food_share.setOnClickListener(this);
	rl_vip.setOnClickListener(this);
	rl_paypass.setOnClickListener(this);
	iv_portrait.setOnClickListener(this);
	ll_login.setOnClickListener(this);
	btn_out.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onResume() {
	super.onResume();
	// Only refreshes while the member tab is selected, so other tabs do not trigger the
	// personal-center request.
	if (application.getTabIndex() == TabbarEnum.MEMBER) {
	    update();
	}
    }

    /**
     * Two stages: cached values are painted at once, then for a signed-in member the server reply
     * overwrites them. With no member, only the login prompt, the hint text and the logout button
     * change; balance, coupon and credit texts keep whatever they showed before.
     */
    public void update() {
	if (application != null) {
	    if (application.getMemberEntity() == null) {
		tv_login.setText("登录/注册");
		tv_integer.setVisibility(View.VISIBLE);
		btn_out.setVisibility(View.GONE);
	    } else {
		tv_login.setText(application.getMemberEntity().getNickname());
		tv_integer.setVisibility(View.GONE);
		btn_out.setVisibility(View.VISIBLE);
		tv_balance.setText(application.getMemberEntity().getAccount());
		tv_coupon.setText(application.getMemberEntity().getDiscountCoupon());
		tv_integration
			.setText(application.getMemberEntity().getCredits());
		setMessageNum(application.getMemberEntity().getMessageCount());
		path = application.getMemberEntity().getAvator();
		imageLoader.displayImage(path, iv_portrait, options);
	    }
	    if (application.getMemberEntity() != null) {
		RequestPerson request = new RequestPerson(
			application.getUserCode());
		// Request code 0 is what onSuccess routes to onRequestPersonSuccess.
		request("mobile/goToPersonalCenter.json", request, 0, true);
	    }
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// Most rows open LoginActivity when no member is cached; service center, feedback, about us
	// and the three web rows open regardless.
	case R.id.iv_portrait:
	    if (application.getMemberEntity() == null) {
		startActivity(LoginActivity.class);
	    } else {
		startActivity(PersonInfoActivity.class);
	    }
	    break;
	case R.id.rl_address:
	    if (application.getMemberEntity() == null) {
		startActivity(LoginActivity.class);
	    } else {
		Intent intent = new Intent(getActivity(),
			AddressManageActivity.class);
		intent.putExtra("types", "1");
		startActivity(intent);
	    }
	    break;
	case R.id.rl_recommend:
	    Intent intent_recopmmend = new Intent(getActivity(),
		    ShowH5Activity.class);
	    intent_recopmmend.putExtra("title", "推荐所得");
	    // The row's tag holds the feature URL with the userCode query appended; it is set only in
	    // onRequestPersonSuccess when the feature's state is "true", and is null before that.
	    intent_recopmmend.putExtra("url", (String) rl_recommend.getTag());
	    startActivity(intent_recopmmend);
	    break;
	case R.id.ll_balance:
	    if (application.getMemberEntity() == null) {
		startActivity(LoginActivity.class);
	    } else if (personEntity != null) {
		// personEntity is assigned only in onRequestPersonSuccess, so until the personal-center
		// response has arrived the tap does nothing. A setPayPwd of 0 means no payment password yet,
		// so the user is sent to set one first.
		if (personEntity.getSetPayPwd() == 0) {
		    startActivity(PaySetPasswordActivity.class);
		} else {
		    startActivity(MyBalanceAcyivity.class);
		}

	    }
	    break;
	case R.id.ll_message:
	    if (application.getMemberEntity() == null) {
		startActivity(LoginActivity.class);
	    } else {
		startActivity(MessageActivity.class);
	    }
	    break;
	case R.id.ll_addmoney:
	    if (application.getMemberEntity() == null) {
		startActivity(LoginActivity.class);
	    } else {
		startActivity(AddMoneyToAccountActivity.class);
	    }
	    break;
	case R.id.ll_coupon:
	    if (application.getMemberEntity() == null) {
		startActivity(LoginActivity.class);
	    } else {
		Intent intent = new Intent(getActivity(), MyCouponActivity.class);
		intent.putExtra("isBack", 0);
		startActivity(intent);
	    }
	    break;
	case R.id.ll_intergration:
	    if (application.getMemberEntity() == null) {
		startActivity(LoginActivity.class);
	    } else {
		startActivity(IntegralQueryActivity.class);
	    }
	    break;
	case R.id.ll_login:
	    if (application.getMemberEntity() == null) {
		startActivity(LoginActivity.class);
	    }
	    break;
	case R.id.rl_favorite:
	    if (application.getMemberEntity() == null) {
		startActivity(LoginActivity.class);
	    } else {
		startActivity(MyFavoriteActivity.class);
	    }
	    break;
	case R.id.rl_app_share:
	    if (application.getMemberEntity() == null) {
		startActivity(LoginActivity.class);
	    } else {
		startActivity(AppShareActivity.class);
	    }
	    break;
	case R.id.rl_food_share:
	    Intent intent_food_share = new Intent(getActivity(),
		    ShowH5Activity.class);
	    intent_food_share.putExtra("title", "美食分享");
	    intent_food_share.putExtra("url", (String) rl_food_share.getTag());
	    startActivity(intent_food_share);
	    break;
	case R.id.rl_vip:
	    Intent intent_vip = new Intent(getActivity(), ShowH5Activity.class);
	    intent_vip.putExtra("title", "VIP特权");
	    intent_vip.putExtra("url", (String) rl_vip.getTag());
	    startActivity(intent_vip);
	    break;
	// Same gating as the balance row, except that a set password leads to PayPasswordActivity.
	case R.id.rl_paypass:
	    if (application.getMemberEntity() == null) {
		startActivity(LoginActivity.class);
	    } else if (personEntity != null) {
		if (personEntity.getSetPayPwd() == 0) {
		    startActivity(PaySetPasswordActivity.class);
		} else {
		    startActivity(PayPasswordActivity.class);
		}
	    }
	    break;
	case R.id.ll_service_center:
	    startActivity(ServiceCenterActivity.class);
	    break;
	case R.id.ll_appraisal:
	    startActivity(FeedbackAndCommentsActivity.class);
	    break;
	case R.id.ll_about_us:
	    Intent intent = new Intent(getActivity(), ShowH5Activity.class);
	    intent.putExtra("title", "关于我们");
	    intent.putExtra("url", "http://h5.shop.example:9999/h5/aboutUs.html");
	    startActivity(intent);
	    break;
	case R.id.btn_out:
	    // The feature rows are hidden because their tags carry the old user's code; they reappear
	    // only after a new personal-center reply.
	    rl_food_share.setVisibility(View.GONE);
	    rl_recommend.setVisibility(View.GONE);
	    rl_vip.setVisibility(View.GONE);
	    // With the cached member cleared, every login-gated row leads to LoginActivity and
	    // setMessageNum hides the badge whatever count it gets.
	    application.setMemberEntity(null);
	    Toast.makeText(getActivity(), "您已退出当前账号", Toast.LENGTH_SHORT).show();
	    tv_login.setText("登录/注册");
	    tv_balance.setText("0");
	    tv_coupon.setText("0");
	    tv_integration.setText("0");
	    // An empty URL makes the loader show the default portrait through showImageForEmptyUri.
	    imageLoader.displayImage("", iv_portrait, options);
	    tv_integer.setVisibility(View.VISIBLE);
	    setMessageNum("0");
	    btn_out.setVisibility(View.GONE);
	    mainActivity.logout();
	    try {
		// Removes the persisted member rows; a DbException is only printed, and the in-memory
		// logout above has already happened.
		db.deleteAll(MemberEntity.class);
	    } catch (DbException e) {
		e.printStackTrace();
	    }
	    break;
	}
    }

    @Override
    protected void onSuccess(String result, int code) {
	super.onSuccess(result, code);
	// Code 0 is the only request this fragment sends; other codes fall through unhandled.
	switch (code) {
	case 0:
	    onRequestPersonSuccess(result);
	    break;
	}
    }

    /**
     * The badge shows only for a signed-in member and a count other than the exact string "0": "3"
     * shows the badge with "3", "0" hides it.
     */
    private void setMessageNum(String num) {
	if (application != null && application.getMemberEntity() != null) {
	    if ("0".equals(num)) {
		rl_message_num.setVisibility(View.GONE);
	    } else {
		rl_message_num.setVisibility(View.VISIBLE);
		tv_message_num.setText(num);
	    }
	} else {
	    rl_message_num.setVisibility(View.GONE);
	}
    }

    private void onRequestPersonSuccess(String result) {
	personEntity = JSON.parseObject(result, PersonEntity.class);
	// "111" marks success. Any other result, or a logout while the request was under way, leaves
	// the screen unchanged, although personEntity has already been replaced.
	if (personEntity.getResult().equals(application.SUCCESS_CODE) && application.getMemberEntity() != null) {

	    // Numeric counts are turned into strings by concatenation with "", so a count of 5 becomes
	    // "5".
	    setMessageNum(personEntity.getMessageCount() + "");
	    // The server figures are written into the same cached instance so that the next update
	    // paints them before any reply.
	    MemberEntity memberEntity = application.getMemberEntity();
	    memberEntity
		    .setMessageCount(personEntity.getMessageCount() + "");
	    tv_balance.setText(personEntity.getAccount());
	    tv_coupon.setText(personEntity.getDiscountCoupon() + "");
	    tv_integration.setText(personEntity.getCredits() + "");

	    // A setPayPwd of 0 shows "未设置" (not set), any other value "已设置" (set).
	    if (personEntity.getSetPayPwd() == 0) {
		tv_noset.setText("未设置");
	    } else {
		tv_noset.setText("已设置");
	    }

	    memberEntity.setAccount(personEntity.getAccount());
	    memberEntity.setDiscountCoupon(personEntity.getDiscountCoupon());
	    memberEntity.setCredits(personEntity.getCredits() + "");
	    memberEntity.setMessageCount(personEntity.getMessageCount() + "");
	    application.setMemberEntity(memberEntity);

	    // Entries are matched by code "shareFood", "recommend" or "vip"; other codes are ignored,
	    // and a code missing from the list leaves its row as it was. A state other than the exact
	    // string "true" hides the row. The tag is url + "?userCode=" + user code, so a url ending
	    // "/share.html" for user code "u1" gives "/share.html?userCode=u1".
	    if (personEntity.getOpenList() != null) {
		for (PersonEntity.MemberFunctionEntity member : personEntity.getOpenList()) {
		    if (member.getCode().equals("shareFood")) {
			if (member.getState().equals("true")) {
			    rl_food_share.setVisibility(View.VISIBLE);
			    rl_food_share.setTag(member.getUrl() + "?"
				    + "userCode=" + application.getUserCode());
			} else {
			    rl_food_share.setVisibility(View.GONE);
			}
		    } else if (member.getCode().equals("recommend")) {
			if (member.getState().equals("true")) {
			    rl_recommend.setVisibility(View.VISIBLE);
			    rl_recommend.setTag(member.getUrl() + "?"
				    + "userCode=" + application.getUserCode());
			} else {
			    rl_recommend.setVisibility(View.GONE);
			}
		    } else if (member.getCode().equals("vip")) {
			if (member.getState().equals("true")) {
			    rl_vip.setVisibility(View.VISIBLE);
			    rl_vip.setTag(member.getUrl() + "?" + "userCode="
				    + application.getUserCode());
			} else {
			    rl_vip.setVisibility(View.GONE);
			}
		    }
		}
	    }
	}
    }
}
