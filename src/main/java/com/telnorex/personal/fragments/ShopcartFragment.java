/*
 * Shows the user's shopping cart for the stored area code and keeps a running total against the
 * cart's minimum order price. It also lets the user change quantities, select rows, delete rows
 * and move on to order confirmation. Each server call goes through request() with an integer code,
 * and onSuccess routes the reply by that code: 0 reloads the cart, 1 to 3 add items or change
 * quantities, 4 deletes, and 5 fetches the pre-checkout recommendations. The list adapter posts
 * row indexes to MyHandler, which stores them in addIndex or lessIndex so the matching success
 * handler updates that row once the server confirms. The application's shopcart goods list mirrors
 * the selected rows and is what the checkout path checks; calculateTotalFee and judgeIsAllSelected
 * are rerun after changes to keep the total, the submit button and the select-all icon in step.
 */
package com.telnorex.personal.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.buy_process.ConfirmOrderActivity;
import com.telnorex.personal.activities.member.LoginActivity;
import com.telnorex.personal.adapters.ShopcartProductListAdapter;
import com.telnorex.personal.beans.request.AddShopcart;
import com.telnorex.personal.beans.request.DeleteShopcart;
import com.telnorex.personal.beans.request.RequestRecommendList;
import com.telnorex.personal.beans.request.RequestShopcart;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.telnorex.personal.beans.result.JudgeDispatchTime;
import com.telnorex.personal.beans.result.MultiCategoryEntity;
import com.telnorex.personal.beans.result.RecommendEntity;
import com.telnorex.personal.beans.result.ShopcartEntity;
import com.telnorex.personal.dialogs.CommonDialog;
import com.telnorex.personal.enums.TabbarEnum;
import com.telnorex.personal.utils.ArithUtil;
import com.telnorex.personal.utils.NumberUtils;
import com.telnorex.personal.utils.ScreenUtils;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.example.android_wanzun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopcartFragment extends BaseFragment {

	private ImageButton btn_delete;
	/**
	 * btn_submit asks the server whether to show recommendations before checkout, while
	 * ibtn_submit goes to the checkout path directly.
	 */
	private Button btn_submit, ibtn_submit;
	private ListView lv_shopcart;
	private TextView tv_total_fee;
	private TextView tv_free_tran;
	/**
	 * Acts as the select-all toggle; its background drawable is the only visible sign of the
	 * checked or unchecked state.
	 */
	private ImageView iv_message;
	private ImageView iv_recommend_bg;
	/**
	 * ll_recommend holds the suggestion rows from the cart reply, and ll_recommend_container holds
	 * the rows of the rl_recommend overlay.
	 */
	private LinearLayout ll_recommend;
	private LinearLayout ll_recommend_container;
	private LinearLayout ll_like;
	private RelativeLayout rl_recommend;

	/**
	 * Last parsed cart reply. The adapter is built from its cart list, and MyHandler looks rows up
	 * here by the adapter's index.
	 */
	private ShopcartEntity shopcartEntity;
	private ShopcartProductListAdapter shopcartListAdapter;
	private DisplayImageOptions options;
	private MyHandler handler = new MyHandler();
	private String areaCode;
	/**
	 * The replies to quantity changes carry no row index, so the tapped index is kept here until
	 * the reply arrives; only the most recent tap's index is kept.
	 */
	private int addIndex;
	private int lessIndex;
	/**
	 * Mirrors the select-all icon; onClick flips it and judgeIsAllSelected recomputes it from the
	 * rows.
	 */
	private boolean isAllSelected = false;
	/**
	 * Extras picked in the overlay, each with its own count, handed to ConfirmOrderActivity.
	 */
	private List<RecommendEntity> selectedRecommendList = new ArrayList<RecommendEntity>();
	private JudgeDispatchTime judgeDispatchTime;

	@Override
	protected int getContentView() {
		return R.layout.fragment_shopcart;
	}

	@Override
	protected void initData() {
		// RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory for the thumbnails.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Read once when the data is set up, with an empty default; every request below sends this
		// value.
		areaCode = (String) SharedPreferencesUtils.get(getActivity(),
				TelnoRexApplication.KEY_CITY_CODE, "");
	}

	@Override
	protected void setData() {
		btn_submit.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		iv_message.setOnClickListener(this);
		ibtn_submit.setOnClickListener(this);
		iv_recommend_bg.setOnClickListener(this);

		// Screens 480 px wide or narrower get smaller submit text.
		if (ScreenUtils.getScreenWidth(getActivity()) <= 480) {
			btn_submit.setTextSize(14);
		}
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cart is reloaded only while the cart tab is current, so resuming under another tab
		// sends no request.
		if (application.getTabIndex() == TabbarEnum.SHOPCART) {
			requestShopcart();
		}
	}

	public void showRecommendList() {
		rl_recommend.setVisibility(View.VISIBLE);
	}

	private void initRecommendList() {
		// The caller builds the overlay only while this container is empty, so the rows and their
		// counts survive later submit taps.
		ll_recommend_container.removeAllViews();

		for (final RecommendEntity recommendEntity : judgeDispatchTime
				.getRecommendList()) {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_takeout_recommend, null);
			TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
			// Names of five characters or fewer show whole; a seven-character name shows its first
			// four characters plus "...".
			if (recommendEntity.getProName().length() <= 5) {
				setText(tv_name, recommendEntity.getProName());
			} else {
				setText(
						tv_name,
						new StringBuilder(recommendEntity.getProName().substring(
								0, 4)).append("...").toString());
			}
			final TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
			if (recommendEntity.getSellPrise() != null) {
				tv_price.setText("￥" + recommendEntity.getSellPrise());
			}
			final TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
			ImageView iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
			displayImage(iv_pic, recommendEntity.getProImg(), 0.2f, 1f, options);
			final ImageButton btn_add = (ImageButton) v
					.findViewById(R.id.btn_add);
			final ImageButton btn_less = (ImageButton) v
					.findViewById(R.id.btn_less);
			// The entity rides on the view tag so the click handler reads it back from the tapped
			// view.
			btn_add.setTag(recommendEntity);
			btn_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RecommendEntity recommendListEntity = (RecommendEntity) v
							.getTag();

					// Picks are matched by product code: the first tap adds the entity with count
					// 1, and later taps raise that entry's count, e.g. a third tap shows 3.
					boolean isExist = false;
					for (RecommendEntity recommend : selectedRecommendList) {
						if (recommend.getProCode().equals(
								recommendListEntity.getProCode())) {
							recommend.setCount(recommend.getCount() + 1);
							tv_num.setText(new StringBuilder().append(
									recommend.getCount()).toString());
							isExist = true;
							break;
						}
					}

					if (!isExist) {
						recommendListEntity.setCount(1);
						selectedRecommendList.add(recommendListEntity);

						tv_num.setText("1");
					}

					// After any add, the minus button and the count become visible.
					btn_less.setVisibility(View.VISIBLE);
					tv_num.setVisibility(View.VISIBLE);
					btn_add.setBackgroundResource(R.drawable.btn_sc_add_selector);
				}
			});

			btn_less.setTag(recommendEntity);
			btn_less.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RecommendEntity recommendListEntity = (RecommendEntity) v
							.getTag();

					// A minus tap with no matching entry does nothing. Reaching 0 hides the minus
					// button and the count, restores the plain add icon and drops the entry; the
					// break right after remove ends the loop before the iterator advances again.
					for (RecommendEntity recommend : selectedRecommendList) {
						if (recommend.getProCode().equals(
								recommendListEntity.getProCode())) {
							recommend.setCount(recommend.getCount() - 1);
							if (recommend.getCount() == 0) {
								btn_less.setVisibility(View.INVISIBLE);
								tv_num.setVisibility(View.INVISIBLE);
								btn_add.setBackgroundResource(R.drawable.btn_white_jia);
								selectedRecommendList.remove(recommend);
							} else {
								btn_less.setVisibility(View.VISIBLE);
								tv_num.setVisibility(View.VISIBLE);
								btn_add.setBackgroundResource(R.drawable.btn_sc_add_selector);
								tv_num.setText(new StringBuilder().append(
										recommend.getCount()).toString());
							}
							break;
						}
					}
				}
			});

			ll_recommend_container.addView(v);
		}
	}

	public void requestShopcart() {
		if (application != null) {
			RequestShopcart requestShopcart = new RequestShopcart(
					application.getUserCode(), areaCode);
			// Code 0 routes the reply to onRequestShopcartSuccess.
			request("cart/findCarts.json", requestShopcart, 0, true);
		}
	}

	private void judgeIsAllSelected() {
		// With no adapter or list, the icon shows unchecked, but isAllSelected and the goods list
		// are left untouched.
		if (shopcartListAdapter == null
				|| shopcartListAdapter.getList() == null) {
			iv_message.setBackgroundResource(R.drawable.rbtn_payway_unchecked);
			return;
		}

		// The goods list is rebuilt from the selected rows, e.g. 3 rows with 2 selected give 2
		// goods, an unchecked icon and a false flag; an empty list leaves allSelected true and
		// shows checked.
		boolean allSelected = true;
		application.getShopcartGoods().clear();
		for (MultiCategoryEntity findAllCartsEntity : shopcartListAdapter
				.getList()) {
			if (!findAllCartsEntity.isSelected()) {
				iv_message
						.setBackgroundResource(R.drawable.rbtn_payway_unchecked);
				allSelected = false;
				isAllSelected = false;
			} else {
				application.getShopcartGoods().add(findAllCartsEntity);// 勾选时加入一个商品
			}
		}

		if (allSelected) {
			isAllSelected = true;
			iv_message.setBackgroundResource(R.drawable.rbtn_payway_checked);
		}
		return;
	}

	private void calculateTotalFee() {
		double totalFee = 0;

		if (shopcartListAdapter != null
				&& shopcartListAdapter.getList() != null
				&& shopcartListAdapter.getList().size() > 0) {
			for (MultiCategoryEntity findAllCartsEntity : shopcartListAdapter
					.getList()) {
				if (findAllCartsEntity.isSelected()) {
					// presentPrice arrives as a string, so every selected row must carry a numeric
					// price or parsing throws.
					double presentPrice = Double
							.parseDouble(findAllCartsEntity.getPresentPrice());
					// The total sums quantity times price over the selected rows only, e.g. 2 ×
					// 12.5 plus 1 × 3 gives 28.00.
					totalFee = ArithUtil.add(totalFee,
							(findAllCartsEntity.getNumber() * presentPrice));
				}
			}
		}
		tv_total_fee.setText("￥" + NumberUtils.keepPrecision(totalFee, 2));

		// Before the cart's first reply there is no base price, and the button stays as it is.
		if (shopcartEntity == null) {
			return;
		}

		Double basePrice = Double
				.parseDouble(shopcartEntity.getSystemBasePrice());
		// Reaching the base price exactly counts as enough. With a base of 20 and a total of 15.5,
		// the button is disabled and shows 4.50 remaining.
		if (totalFee >= basePrice) {
			btn_submit.setText("起送了");
			btn_submit.setTextColor(getResources().getColor(R.color.white));
			btn_submit.setEnabled(true);
		} else {
			btn_submit.setText("还差"
					+ NumberUtils.keepPrecision(basePrice - totalFee, 2) + "元起送");
			btn_submit
					.setTextColor(getResources().getColor(R.color.half_white));
			btn_submit.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Collects the selected product codes for deletion.
		String ids = "";

		switch (v.getId()) {
		case R.id.iv_recommend_bg:
			rl_recommend.setVisibility(View.GONE);
			break;
		case R.id.ibtn_submit:
			switchToConfirmOrderActivity();
			break;
		// Submit does not go to checkout at once; the code 5 reply decides between the overlay and
		// checkout.
		case R.id.btn_submit:
			// 判断是否需要显示推荐
			RequestRecommendList requestRecommendList = new RequestRecommendList(
					areaCode);
			request("mobile/getCosSelfProduct.json", requestRecommendList,
					5, true);
			break;
		case R.id.btn_delete:
			// Reads the rows from shopcartEntity's list; a comma goes only between codes, giving
			// e.g. "A,B".
			int length = shopcartEntity.getFindAllCarts().size();
			for (int i = 0; i < length; i++) {
				if (shopcartEntity.getFindAllCarts().get(i).isSelected()) {
					if (!ids.equals("")) {
						ids += ",";
					}
					ids += shopcartEntity.getFindAllCarts().get(i)
							.getProductCode();
				}
			}
			if (ids.equals("")) {
				Toast.makeText(getActivity(), "未选中任何商品！", Toast.LENGTH_SHORT)
						.show();
			} else {
				showDeleteDialog(ids);
			}
			break;
		case R.id.iv_message:
			// The flag flips first and is then applied to every row; when deselecting, the goods
			// list is left empty.
			isAllSelected = !isAllSelected;

			if (isAllSelected) {
				iv_message.setBackgroundResource(R.drawable.rbtn_payway_checked);
			} else {
				iv_message
						.setBackgroundResource(R.drawable.rbtn_payway_unchecked);
			}

			if (shopcartListAdapter != null) {
				application.getShopcartGoods().clear();
				for (MultiCategoryEntity findAllCartsEntity : shopcartListAdapter
						.getList()) {
					findAllCartsEntity.setSelected(isAllSelected);
					if (isAllSelected) {
						application.getShopcartGoods().add(findAllCartsEntity);// 全选时加入一组商品
					}
				}
				shopcartListAdapter.notifyDataSetChanged();
			}

			// The selection changed, so the total and the button state are recomputed.
			calculateTotalFee();
			break;
		default:
			break;
		}
	}

	private void switchToConfirmOrderActivity() {
		// Without a member, the user goes to login instead.
		if (application.getMemberEntity() == null) {
			startActivity(LoginActivity.class);
		} else {
			if (application.getShopcartGoods() == null
					|| application.getShopcartGoods().size() == 0) {
				Toast.makeText(getActivity(), "请选择商品！", Toast.LENGTH_SHORT).show();
			} else {
				// The goods list can be non-empty while all its entries have their flag cleared,
				// so each entry's own flag is checked as well.
				boolean isEmpty = true;
				for (MultiCategoryEntity multi : application.getShopcartGoods()) {
					if (multi.isSelected()) {
						isEmpty = false;
					}
				}

				if (isEmpty) {
					Toast.makeText(getActivity(), "请选择商品！", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				Intent it = new Intent(getActivity(),
						ConfirmOrderActivity.class);
				it.putExtra("productType", 0);
				// Passed as a Serializable extra, so RecommendEntity must be serializable for the
				// intent to carry it.
				it.putExtra("recommendList",
						(Serializable) selectedRecommendList);
				startActivity(it);
			}
		}
	}

	/**
	 * The delete request (code 4) is sent only after the user confirms with the dialog's right
	 * button.
	 */
	private void showDeleteDialog(final String ids) {
		final CommonDialog dialog = new CommonDialog(getActivity(),
				"确认要从购物车中删除吗？");
		dialog.show();
		dialog.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				DeleteShopcart deleteShopcart = new DeleteShopcart(
						application.getUserCode(), ids, areaCode);
				request("cart/delCart.json", deleteShopcart, 4, true);
			}
		});
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		// Codes match the ones passed to request in this class.
		switch (code) {
		case 0:
			onRequestShopcartSuccess(result);
			break;
		case 1:
			onAddShopcartSuccess(result);
			break;
		case 2:
			onAddSuccess(result);
			break;
		case 3:
			onLessSuccess(result);
			break;
		case 4:
			onDeleteSuccess(result);
			break;
		case 5:
			onGetRecommendListSuccess(result);
			break;
		default:
			break;
		}
	}

	private void onGetRecommendListSuccess(String result) {
		// Reply 1 with a list shows the overlay and with a null list goes to checkout; reply 0
		// goes to checkout; any other value or a failed result does nothing.
		judgeDispatchTime = JSON.parseObject(result, JudgeDispatchTime.class);

		if (judgeDispatchTime.getResult().equals(application.SUCCESS_CODE)) {
			if (judgeDispatchTime.getIsRecomend() == 1) {// 需要推荐
				if (judgeDispatchTime.getRecommendList() == null) {
					switchToConfirmOrderActivity();
				} else {
					if (ll_recommend_container.getChildCount() == 0) {
						initRecommendList();
					}
					showRecommendList();
				}
			} else if (judgeDispatchTime.getIsRecomend() == 0) {// 不需要推荐
				switchToConfirmOrderActivity();
			}
		}
	}

	private void onRequestShopcartSuccess(String result) {
		// The field is replaced even when the result is not a success.
		shopcartEntity = JSON.parseObject(result, ShopcartEntity.class);

		if (shopcartEntity.getResult().equals(application.SUCCESS_CODE)) {
			if (shopcartEntity.getSystemCart() != null) {
				setText(tv_free_tran,
						"购物满￥" + shopcartEntity.getSystemCart() + "免配送费");
			}
			// 初始化购物车列表
			if (shopcartEntity.getFindAllCarts() == null
					|| shopcartEntity.getFindAllCarts().size() == 0) {
				btn_delete.setVisibility(View.GONE);
				lv_shopcart.setVisibility(View.GONE);
				// The rows of an earlier load are gone, so nothing is left to count or select.
				shopcartListAdapter = null;
				application.getShopcartGoods().clear();
			} else {
				// Restores selection across reloads: a row is selected exactly when its product
				// code is in the goods list. judgeIsAllSelected later refills that list with these
				// new row objects.
				if (application.getShopcartGoods() != null) {
					for (MultiCategoryEntity multi : shopcartEntity
							.getFindAllCarts()) {
						boolean isCheck = false;
						for (MultiCategoryEntity multiCategoryEntity : application
								.getShopcartGoods()) {
							if (multiCategoryEntity.getProductCode().equals(
									multi.getProductCode())) {
								multi.setSelected(true);
								isCheck = true;
								break;
							}
						}
						if (!isCheck)
							multi.setSelected(false);
					}
				}

				btn_delete.setVisibility(View.VISIBLE);
				lv_shopcart.setVisibility(View.VISIBLE);
				// A fresh adapter is bound on each reload, wired to the handler for quantity and
				// selection messages.
				shopcartListAdapter = new ShopcartProductListAdapter(
						getActivity(), shopcartEntity.getFindAllCarts(),
						handler);
				lv_shopcart.setAdapter(shopcartListAdapter);
			}

			// 初始化推荐商品列表
			if (shopcartEntity.getRecommendList() == null
					|| shopcartEntity.getRecommendList().size() == 0) {
				ll_like.setVisibility(View.GONE);
			} else {
				ll_like.setVisibility(View.VISIBLE);
				// Cleared first so reloads do not duplicate suggestion rows.
				ll_recommend.removeAllViews();
				for (final MultiCategoryEntity recommendEntity : shopcartEntity
						.getRecommendList()) {
					View v = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_sc_recommend, null);
					TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
					if (recommendEntity.getProductName().length() <= 5) {
						setText(tv_name, recommendEntity.getProductName());
					} else {
						setText(
								tv_name,
								new StringBuilder(recommendEntity.getProductName()
										.substring(0, 4)).append("...")
										.toString());
					}
					TextView tv_price = (TextView) v
							.findViewById(R.id.tv_price);
					if (recommendEntity.getPresentPrice() != null) {
						tv_price.setText("￥" + recommendEntity.getPresentPrice());
					}
					ImageView iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
					displayImage(iv_pic, recommendEntity.getImageZoomIn(), 0.2f,
							1f, options);
					Button btn_sc_add = (Button) v
							.findViewById(R.id.btn_sc_add);
					btn_sc_add.setTag(recommendEntity);
					btn_sc_add.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MultiCategoryEntity recommendListEntity = (MultiCategoryEntity) v
									.getTag();

							// A suggestion is added with quantity "1" under code 1, and that
							// success reloads the whole cart.
							AddShopcart addShopcart = new AddShopcart(
									application.getUserCode(),
									recommendListEntity.getProductCode(),
									recommendListEntity.getPresentPrice(), "1",
									areaCode);
							request("cart/saveCart.json", addShopcart, 1, true);
						}
					});
					ll_recommend.addView(v);
				}
			}

			// The total is computed first, then judgeIsAllSelected rebuilds the goods list and the
			// icon.
			calculateTotalFee();
			judgeIsAllSelected();

		}
	}

	private void onAddShopcartSuccess(String result) {
		IsSuccessEntity isSuccessEntity = JSON.parseObject(result,
				IsSuccessEntity.class);
		if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
			// Same reload request as requestShopcart, but without its null check on application.
			RequestShopcart requestShopcart = new RequestShopcart(
					application.getUserCode(), areaCode);
			request("cart/findCarts.json", requestShopcart, 0, true);
		}
	}

	private void onAddSuccess(String result) {
		IsSuccessEntity isSuccessEntity = JSON.parseObject(result,
				IsSuccessEntity.class);
		// The row count rises only after the server confirms, and the goods entry with the same
		// product code gets the new number.
		if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
			(shopcartListAdapter.getList().get(addIndex)).setNumber(shopcartListAdapter
					.getList().get(addIndex).getNumber() + 1);
			shopcartListAdapter.notifyDataSetChanged();
			calculateTotalFee();

			for (MultiCategoryEntity multi : application.getShopcartGoods()) {
				if (multi.getProductCode().equals(
						shopcartListAdapter.getList().get(addIndex)
								.getProductCode())) {
					multi.setNumber(shopcartListAdapter.getList()
							.get(addIndex).getNumber());
					break;
				}
			}
		}
		// Runs whether or not the add succeeded.
		judgeIsAllSelected();
	}

	private void onLessSuccess(String result) {
		IsSuccessEntity isSuccessEntity = JSON.parseObject(result,
				IsSuccessEntity.class);
		if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
			// With quantity 1, num becomes 0, so the row is removed rather than set to zero.
			int num = shopcartListAdapter.getList().get(lessIndex).getNumber() - 1;

			if (num > 0) {
				shopcartListAdapter.getList().get(lessIndex).setNumber(num);
				shopcartListAdapter.notifyDataSetChanged();

				for (MultiCategoryEntity multi : application.getShopcartGoods()) {
					if (multi.getProductCode().equals(
							shopcartListAdapter.getList().get(lessIndex)
									.getProductCode())) {
						multi.setNumber(num);
						break;
					}
				}
			} else {
				// The matching goods entry is dropped too; the break right after remove stops
				// iteration over the list just changed.
				for (MultiCategoryEntity multi : application.getShopcartGoods()) {
					if (multi.getProductCode().equals(
							shopcartListAdapter.getList().get(lessIndex)
									.getProductCode())) {
						application.getShopcartGoods().remove(multi);
						break;
					}
				}

				shopcartListAdapter.getList().remove(lessIndex);
				shopcartListAdapter.notifyDataSetChanged();

				// The delete button hides when the last row goes.
				if (shopcartListAdapter.getList().size() == 0) {
					btn_delete.setVisibility(View.GONE);
				} else {
					btn_delete.setVisibility(View.VISIBLE);
				}
			}

			calculateTotalFee();
			judgeIsAllSelected();
		}
	}

	private void onDeleteSuccess(String result) {
		IsSuccessEntity isSuccessEntity = JSON.parseObject(result,
				IsSuccessEntity.class);
		if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
			// The server removed the selected rows, so only the unselected ones are kept locally.
			List<MultiCategoryEntity> leftGoods = new ArrayList<MultiCategoryEntity>();
			for (MultiCategoryEntity findAllCartsEntity : shopcartListAdapter
					.getList()) {
				if (!findAllCartsEntity.isSelected()) {
					leftGoods.add(findAllCartsEntity);
				}
			}

			// Every remaining row is unselected, so the goods list empties and the icon shows
			// unchecked.
			application.getShopcartGoods().clear();
			iv_message.setBackgroundResource(R.drawable.rbtn_payway_unchecked);

			shopcartListAdapter.setList(leftGoods);
			// Adapter and entity get the same list, so later handler indexes resolve to the same
			// rows.
			shopcartEntity.setFindAllCarts(leftGoods);
			shopcartListAdapter.notifyDataSetChanged();
			calculateTotalFee();
			judgeIsAllSelected();
		}
	}

	/**
	 * Receives adapter messages on the thread that created it. Overriding dispatchMessage still
	 * runs the normal handling through super before the switch.
	 */
	public class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:// 增加商品数量
				addIndex = msg.arg1;
				// arg1 indexes shopcartEntity's cart list; the fourth AddShopcart argument is "1"
				// for an increase (code 2) and "0" for a decrease (code 3).
				MultiCategoryEntity findAllCartsEntityAdd = shopcartEntity
						.getFindAllCarts().get(msg.arg1);
				AddShopcart addShopcart = new AddShopcart(
						application.getUserCode(),
						findAllCartsEntityAdd.getProductCode(),
						findAllCartsEntityAdd.getPresentPrice(), "1", areaCode);
				request("cart/saveCart.json", addShopcart, 2, true);
				break;
			case 1:// 减少商品数量
				lessIndex = msg.arg1;
				MultiCategoryEntity findAllCartsEntityLess = shopcartEntity
						.getFindAllCarts().get(msg.arg1);
				AddShopcart addShopcartLess = new AddShopcart(
						application.getUserCode(),
						findAllCartsEntityLess.getProductCode(),
						findAllCartsEntityLess.getPresentPrice(), "0", areaCode);
				request("cart/saveCart.json", addShopcartLess, 3, true);
				break;
			// Message 2 sends no request; it only recomputes the selection state and then the
			// total.
			case 2:
				judgeIsAllSelected();
				calculateTotalFee();
				break;
			default:
				break;
			}
		}
	}

}
