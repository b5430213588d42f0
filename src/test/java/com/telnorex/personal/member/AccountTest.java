/*
 * Drives the member screens against the in-process ShopServer and checks the results in its users
 * and codes lists. Server reads are done under the lock on ShopServer.state. Input is entered with
 * setText, and the tests wait with settle for whatever the screens load or send in the background.
 * code polls for the SMS code the server recorded for a phone and purpose. user finds a server
 * user row, and stored passwords are compared with StringEncrypt.encrypt(pw, null). assertToast
 * and payPassword wrap the refusal and pay-password flows the tests repeat.
 */
package com.telnorex.personal.member;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.android_wanzun.R;
import com.telnorex.personal.AppTestCase;
import com.telnorex.personal.activities.MainActivity;
import com.telnorex.personal.activities.buy_process.ShowH5Activity;
import com.telnorex.personal.activities.member.*;
import com.telnorex.personal.beans.result.MemberEntity;
import com.telnorex.personal.utils.StringEncrypt;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The member hub, login, registration and the login and pay passwords, against the server's users and SMS codes. */
public class AccountTest extends AppTestCase
{
	@Test
	public void memberHubShowsTheMemberAndItsRowsAndLogsOut()
	{
		MemberEntity m = loginAs("u0001");
		// The changed nickname is pushed back into the app, so the hub header shows 小明.
		m.setNickname("小明");
		app.setMemberEntity(m);
		MainActivity main = openMember();
		assertEquals("小明", text(main, R.id.tv_login));
		// The coupon count and the "set" pay-password label come from u0001's server data.
		assertEquals("2", text(main, R.id.tv_coupon));
		assertEquals("已设置", text(main, R.id.tv_noset));
		assertTrue(main.findViewById(R.id.rl_food_share).isShown() && !main.findViewById(R.id.rl_vip).isShown());
		// Parallel arrays: clicking rows[i] must start screens[i].
		Class<?>[] screens = { PayPasswordActivity.class, AddressManageActivity.class, MyCouponActivity.class, PersonInfoActivity.class,
				MessageActivity.class, ShowH5Activity.class };
		int[] rows = { R.id.rl_paypass, R.id.rl_address, R.id.ll_coupon, R.id.iv_portrait, R.id.ll_message, R.id.rl_food_share };
		for (int i = 0; i < rows.length; i++)
		{
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		// Logging out resets the header and clears the member, so the balance row then sends the
		// user to log in.
		main.findViewById(R.id.btn_out).performClick();
		assertEquals("登录/注册", text(main, R.id.tv_login));
		assertNull(app.getMemberEntity());
		main.findViewById(R.id.ll_balance).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void rowsWaitForThePersonalCentreWhoseLateReplyALogoutIgnores()
	{
		loginAs("u0001");
		chooseCity("330282", "慈溪市");
		MainActivity main = start(MainActivity.class, null);
		Dialog asking;
		// While this block holds the lock, the personal-centre reply has not come in. The balance
		// and pay-password rows start nothing, and the logout happens before the reply.
		synchronized (ShopServer.state) // the personal centre is not in yet
		{
			main.findViewById(R.id.ll_member).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The dialog shown once the main thread has run the member tab's click.
			asking = ShadowDialog.getLatestDialog();
			main.findViewById(R.id.ll_balance).performClick();
			main.findViewById(R.id.rl_paypass).performClick();
			assertNull(nextStarted());
			main.findViewById(R.id.btn_out).performClick();
		}
		// Once the lock is released the reply lands and the dialog closes. The balance stays "0"
		// rather than the member's 200.00.
		settle(() -> !asking.isShowing());
		assertEquals("0", text(main, R.id.tv_balance));
	}

	@Test
	public void loginKeepsThePhoneInTheHistoryPopup()
	{
		LoginActivity login = start(LoginActivity.class, null);
		// The history button stays invisible until some phone has logged in.
		assertEquals(View.INVISIBLE, login.findViewById(R.id.btn_record).getVisibility()); // no history yet
		type(login, R.id.et_mobile, "13800000001");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		settle(login::isFinishing);
		assertEquals("u0001", app.getUserCode());
		// A successful login finishes with result code 222.
		assertEquals(222, shadowOf(login).getResultCode());
		LoginActivity again = start(LoginActivity.class, null);
		// "139" matches no stored phone, yet the popup still lists 13800000001.
		type(again, R.id.et_mobile, "139");
		again.findViewById(R.id.btn_record).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView lv = popup.getContentView().findViewById(R.id.lv);
		assertEquals("13800000001", visibleText(lv.getAdapter().getView(0, null, lv)).trim());
		// Picking the row copies the phone into the field and closes the popup.
		lv.performItemClick(null, 0, 0);
		assertEquals("13800000001", text(again, R.id.et_mobile));
		assertFalse(popup.isShowing());
	}

	@Test
	public void registerWithTheSmsCodeAndAReferrer()
	{
		RegisterActivity reg = start(RegisterActivity.class, null);
		type(reg, R.id.et_mobile, "13900000009");
		reg.findViewById(R.id.btn_get_code).performClick();
		type(reg, R.id.et_password, "abc12345");
		type(reg, R.id.et_code, code("13900000009", "mobile/register")); // the code typed last
		// The register button is enabled only once phone, password and code are filled.
		assertTrue(reg.findViewById(R.id.makesure_register).isEnabled());
		reg.findViewById(R.id.check_image).performClick();
		type(reg, R.id.et_sharednum, "SHARE01");
		reg.findViewById(R.id.makesure_register).performClick();
		settle(reg::isFinishing);
		JSONObject u = user("mobile", "13900000009");
		assertEquals(StringEncrypt.encrypt("abc12345", null), u.getString("password"));
		// The share code SHARE01 is stored as the new user's referrer, u0001.
		assertEquals("u0001", u.getString("referrer"));
		assertEquals(u.getString("userCode"), app.getUserCode());
	}

	@Test
	public void forgottenLoginPasswordIsResetWithTheCode()
	{
		Location here = new Location(LocationManager.NETWORK_PROVIDER); // the phone is in 慈溪市, 宁波市
		here.setLatitude(30.1697);
		here.setLongitude(121.2664);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		FindPassWordActivity find = start(FindPassWordActivity.class, null);
		type(find, R.id.et_mobile, "13800000001");
		find.findViewById(R.id.btn_get_code).performClick();
		type(find, R.id.et_code, code("13800000001", "mobile/forgetPwd"));
		fill(find, "654321", "654321");
		find.findViewById(R.id.makesure_register).performClick();
		settle(find::isFinishing);
		assertEquals(StringEncrypt.encrypt("654321", null), user("mobile", "13800000001").getString("password"));
		// The request log shows the city name resolved from the simulated location sent with the
		// reset request.
		assertTrue(ShadowLog.getLogsForTag("request url:").stream().anyMatch(l -> l.msg.contains("forgetPwd.json{\"city\":\"宁波市\"")));
	}

	@Test
	public void loginPasswordIsChangedFromPersonalInfo()
	{
		loginAs("u0001");
		start(PersonInfoActivity.class, null).findViewById(R.id.rl_password).performClick();
		// The change-password screen is built from the intent the personal-info row started.
		ChagePasswordActivity change = start(ChagePasswordActivity.class, nextStarted());
		type(change, R.id.et_oldpassword, "123456");
		fill(change, "abcdef", "abcdef");
		change.findViewById(R.id.btn_saves).performClick();
		settle(change::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(StringEncrypt.encrypt("abcdef", null), user("userCode", "u0001").getString("password"));
	}

	@Test
	public void payPasswordIsSetThenChangedThenResetWithCodes()
	{
		loginAs("u0001");
		// Clearing the stored pay password makes the member row open the setting screen directly.
		user("userCode", "u0001").put("payPassword", "");
		openMember().findViewById(R.id.rl_paypass).performClick(); // not set yet: straight to setting it
		PaySetPasswordActivity set = start(PaySetPasswordActivity.class, nextStarted());
		// Each purpose string selects the SMS code sent for that flow: set to 111111, change
		// 111111 to 222222, then reset to 333333.
		payPassword(set, "account/settingPwd", null, "111111");
		PayPasswordActivity menu = start(PayPasswordActivity.class, null);
		menu.findViewById(R.id.rl_change).performClick();
		payPassword(start(PayChangePasswordActivity.class, nextStarted()), "account/updatePwd", "111111", "222222");
		menu.findViewById(R.id.rl_forget).performClick();
		payPassword(start(PayForgetPasswordActivity.class, nextStarted()), "account/forgetPwd", null, "333333");
	}

	@Test
	public void refusals()
	{
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.et_mobile, "13800000001");
		// Five characters fail the 6–20 length check. Seven pass the check but do not match the
		// stored password.
		assertToast(login, R.id.btn_login, "密码请输入6-20位字符！", R.id.et_password, "12345");
		assertToast(login, R.id.btn_login, "密码错误", R.id.et_password, "1234567");
		assertNull(app.getMemberEntity());
		RegisterActivity reg = start(RegisterActivity.class, null);
		type(reg, R.id.et_mobile, "13900000009");
		type(reg, R.id.et_password, "abc12345");
		// An empty code is refused before any code has been requested.
		assertToast(reg, R.id.makesure_register, "验证码不能为空！", R.id.et_code, "");
		reg.findViewById(R.id.btn_get_code).performClick();
		assertNotNull(code("13900000009", "mobile/register"));
		// The code has been sent, but 000000x is not it, so no user is created.
		assertToast(reg, R.id.makesure_register, "验证码错误", R.id.et_code, "000000x");
		assertNull(user("mobile", "13900000009"));
		assertNull(app.getMemberEntity());
		FindPassWordActivity find = start(FindPassWordActivity.class, null);
		type(find, R.id.et_mobile, "13800000001");
		type(find, R.id.et_code, "123456");
		fill(find, "654321", "654322");
		// Mismatched confirmation is refused first.
		assertToast(find, R.id.makesure_register, "您输入的密码不一致！", 0, null);
		fill(find, "654321", "654321");
		// Matched passwords pass, but 123456 was never sent as a code for this phone, so the
		// server refuses it.
		assertToast(find, R.id.makesure_register, "验证码错误", 0, null); // and the screen stays
		loginAs("u0001");
		ChagePasswordActivity change = start(ChagePasswordActivity.class, null);
		fill(change, "abcdef", "abcdef");
		assertToast(change, R.id.btn_saves, "原密码错误", R.id.et_oldpassword, "1234567");
		PayChangePasswordActivity pay = start(PayChangePasswordActivity.class, null);
		type(pay, R.id.et_oldpwd, "123456");
		type(pay, R.id.et_pwd_confirm, "222222");
		pay.findViewById(R.id.btn_get_code).performClick();
		assertNotNull(code("13800000001", "account/updatePwd"));
		assertToast(pay, R.id.makesure_register, "验证码错误", R.id.et_code, "x");
		PayForgetPasswordActivity forget = start(PayForgetPasswordActivity.class, null);
		fill(forget, "333333", "333333");
		assertToast(forget, R.id.makesure_register, "验证码错误", R.id.et_code, "x");
		// After every refusal the pay password is still the stored 123456.
		assertEquals(StringEncrypt.encrypt("123456", null), user("userCode", "u0001").getString("payPassword"));
	}

	private MainActivity openMember()
	{
		chooseCity("330282", "慈溪市");
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.ll_member).performClick();
		// A balance of 200.00 shows that the personal-centre data has loaded.
		settle(() -> "200.00".equals(text(main, R.id.tv_balance)));
		return main;
	}

	/** Fills a pay-password screen (the old one where it asks), fetches its code and checks the server keeps the new one. */
	private void payPassword(Activity screen, String purpose, String old, String pw)
	{
		// The change screen takes the old password and the confirmation, while the set and reset
		// screens take the new one and the confirmation.
		if (old != null)
			type(screen, R.id.et_oldpwd, old);
		else
			type(screen, R.id.et_new_pwd, pw);
		type(screen, R.id.et_pwd_confirm, pw);
		screen.findViewById(R.id.btn_get_code).performClick();
		type(screen, R.id.et_code, code("13800000001", purpose));
		screen.findViewById(R.id.makesure_register).performClick();
		settle(screen::isFinishing);
		assertEquals(StringEncrypt.encrypt(pw, null), user("userCode", "u0001").getString("payPassword"));
	}

	private void fill(Activity screen, String pw, String confirm)
	{
		type(screen, R.id.et_new_pwd, pw);
		type(screen, R.id.et_pwd_confirm, confirm);
	}

	/** Types text into field (when given), clicks button and waits for the toast. */
	private void assertToast(Activity screen, int button, String toast, int field, String text)
	{
		if (text != null)
			type(screen, field, text);
		// Clears earlier toasts, so one shown before this click cannot satisfy the wait.
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		settle(() -> ShadowToast.showedToast(toast));
		// A refusal must leave the screen open.
		assertFalse(screen.isFinishing());
	}

	/**
	 * setText fires the field's TextWatchers as typing would, which the register button's enabling
	 * depends on.
	 */
	private static void type(Activity screen, int id, String text)
	{
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The SMS code the server sent to mobile for purpose (waits for it). */
	private String code(String mobile, String purpose)
	{
		// A one-element array lets the lambda record the code. The last matching entry wins, so a
		// resent code replaces the earlier one.
		String[] code = new String[1];
		settle(() -> {
			synchronized (ShopServer.state)
			{
				for (Object o : ShopServer.list("codes"))
					if (((JSONObject) o).getString("mobile").equals(mobile) && ((JSONObject) o).getString("purpose").equals(purpose))
						code[0] = ((JSONObject) o).getString("code");
			}
			return code[0] != null;
		});
		return code[0];
	}

	private static JSONObject user(String field, String value)
	{
		// Holds the server lock for the lookup, like every other read of ShopServer.state.
		synchronized (ShopServer.state)
		{
			return ShopServer.find("users", field, value);
		}
	}
}
