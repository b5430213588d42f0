/*
 * Shows one of two address fragments in a single container, switched by a radio group: the user's
 * saved addresses and a delivery-address form. Each fragment is created on first selection under a
 * tag, then only hidden and shown. The delivery form is seeded with the consignee name and phone
 * of the saved default address. Activity results are passed on to whichever fragments exist.
 */
package com.telnorex.personal.activities.buy_process;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.fragments.DeliveryAddressFragment;
import com.telnorex.personal.fragments.MyAddressFragment;
import com.example.android_wanzun.R;

/**
 * @category 收货地址管理,包括选择送货地址
 */
public class DeliveryManageActivity extends BaseActivity {

	private RadioGroup rg_address;
	private RadioButton rbtn_my_address;
	private FrameLayout fl_content;
	private MyAddressFragment myAddressFragment;
	private DeliveryAddressFragment deliveryAddressFragment;
	/**
	 * Taken at construction time; the same manager serves every transaction and the tag lookups.
	 */
	private FragmentManager fragmentManager=getSupportFragmentManager();

	@Override
	protected int getContentView() {
		return R.layout.activity_delivery_manage;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragments the fragment manager restored (the screen recreated) are taken up again, so
		// the listener shows them instead of adding new ones over them.
		myAddressFragment = (MyAddressFragment) fragmentManager.findFragmentByTag("my");
		deliveryAddressFragment = (DeliveryAddressFragment) fragmentManager.findFragmentByTag("delivery");
		
		// Checking this button fires the radio group listener if setData has registered it, which
		// adds or shows the saved-addresses fragment as the first screen.
		rbtn_my_address.setChecked(true);		
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void setData() {
		rg_address.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentTransaction transaction=fragmentManager.beginTransaction();

				if(checkedId==R.id.rbtn_my_address){
					if(deliveryAddressFragment!=null){
						transaction.hide(deliveryAddressFragment);
						// Also collapses the street list of the delivery form, so it is not left
						// open behind the other tab.
						deliveryAddressFragment.hideStreets();
					}
					if(myAddressFragment==null){
						myAddressFragment=new MyAddressFragment();
						transaction.add(R.id.fl_content, myAddressFragment, "my");
					}else{
						transaction.show(myAddressFragment);
					}
				}else if(checkedId==R.id.rbtn_delivery_address){
					if(myAddressFragment!=null){
						transaction.hide(myAddressFragment);
					}
					if(deliveryAddressFragment==null){
						deliveryAddressFragment=new DeliveryAddressFragment();
						Bundle bundle=new Bundle();
						// The delivery form's name and mobile come from the saved default address
						// when one exists, else empty strings; they are read only when the form is
						// first created.
						if(myAddressFragment.getDefaultAddress()==null){
							bundle.putString("name", "");
							bundle.putString("mobile", "");
						}else{
							bundle.putString("name", myAddressFragment.getDefaultAddress().getConsigneeName());
							bundle.putString("mobile", myAddressFragment.getDefaultAddress().getMobilePhone());
						}
						deliveryAddressFragment.setArguments(bundle);
						transaction.add(R.id.fl_content, deliveryAddressFragment, "delivery");
					}else{
						transaction.show(deliveryAddressFragment);
					}
				}
				
				transaction.commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(myAddressFragment!=null)
			myAddressFragment.onActivityResult(requestCode, resultCode, data);
		if(deliveryAddressFragment!=null)
			deliveryAddressFragment.onActivityResult(requestCode, resultCode, data);
	}
}
