/*
 * Binds each shipping address into a list row that has default, edit and delete controls, and
 * reports each user action to the owning screen through a Handler. Each action is a Message: what
 * 1 for set-default, 2 for edit and 0 for a confirmed delete, with arg1 holding the row position.
 * A delete tap first opens a bottom popup and dims the screen with a backdrop view. The confirm
 * and cancel buttons in that popup come back into this same onClick.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telnorex.personal.beans.AddressEntity;
import com.example.android_wanzun.R;

import java.util.List;

/**
 * 收货地址管理列表适配器
 *
 */

public class AddressManageListAdapter extends BaseAdapter<AddressEntity> implements View.OnClickListener {
    /**
     * The row treated as the current default, so tapping its default control sends nothing. It is
     * set only in the constructor and only from the first entry: if that entry is the default this
     * is 0, otherwise it is -1. For example, with row 0 as default, tapping row 2 sends what 1
     * with arg1 2.
     */
    public int last_selected_address = -1;
    private View container;//弹窗依附的布局
    private PopupWindow mPopupWindow;
    private View v_popup_bg;
    private Handler handler;

    public AddressManageListAdapter(Context context, List<AddressEntity> list, View container, View v_popup_bg, Handler handler) {
        super(context, list);
        this.container = container;//弹窗依附的布局
        this.v_popup_bg = v_popup_bg;
        this.handler = handler;
        // For a null or empty list the value stays -1.
        if (list != null && list.size() != 0) {
            if (list.get(0).getIsDefault() == 1) {
                last_selected_address = 0;
            } else {
                last_selected_address = -1;
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.item_address_manage;
    }

    @Override
    public void onInitView(View view, final int position) {
        AddressEntity address = getList().get(position);
        setText(R.id.tv_name, address.getConsigneeName());
        setText(R.id.tv_phone, address.getMobilePhone());
        setText(R.id.tv_address, address.getArea() + " " + address.getConsigneeAddress());
        // An isDefault value of 1 shows the red dot; any other value shows the empty dot.
        if (address.getIsDefault() == 1) {
            setBackground(R.id.iv_default, R.drawable.address_red_point);
        } else {
            setBackground(R.id.iv_default, R.drawable.address_empty_point);
        }
        // All three controls share this adapter's onClick, which reads the row position back from
        // the view tag.
        setOnClickListener(R.id.ll_default, position, this);
        setOnClickListener(R.id.ll_edit, position, this);
        setOnClickListener(R.id.ll_delete, position, this);
    }

    @Override
    public void onClick(View v) {
        Message msg = null;
        // The popup buttons carry the same Integer tag, set in showDeleteAddressDialog, so the
        // confirmed delete knows its row.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.ll_default:// 设为默认
                if (position != last_selected_address) {
                    msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
                break;
            case R.id.ll_edit:// 编辑
                msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = position;
                handler.sendMessage(msg);
                break;
            case R.id.ll_delete:// 删除
                showDeleteAddressDialog(position);
                break;
            // The popup is hidden before the message is sent, so the handler runs with the popup
            // already closed.
            case R.id.btn_certain:// 确定删除
                hidePopup();
                msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = position;
                handler.sendMessage(msg);
                break;
            case R.id.btn_cancel:// 取消删除
                hidePopup();
                break;
            default:
                break;
        }
    }

    private void showDeleteAddressDialog(int position) {
        // The backdrop is shown before the popup appears; the dismiss listener hides it again.
        v_popup_bg.setVisibility(View.VISIBLE);
        // A new popup is inflated on every delete tap, and mPopupWindow is replaced each time.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_delete_address, null);
        View certain = contentView.findViewById(R.id.btn_certain);
        certain.setTag(position);
        certain.setOnClickListener(this);
        View cancel = contentView.findViewById(R.id.btn_cancel);
        cancel.setTag(position);
        cancel.setOnClickListener(this);
        // Full width and content height; the last argument makes the popup focusable so it
        // receives key events.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.popwin_down_up);
        // The back key or a tap outside closes the popup too, and the backdrop goes with it.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v_popup_bg.setVisibility(View.GONE);
            }
        });
        mPopupWindow.update();
        // Anchored to container's window and pinned to the bottom edge with no offset.
        mPopupWindow.showAtLocation(container, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reached only from the popup buttons, so mPopupWindow is set. Dismissing the popup hides the
     * backdrop through its dismiss listener; this then blocks the calling thread for 300 ms before
     * hiding the backdrop again.
     */
    private void hidePopup() {
        mPopupWindow.dismiss();
        try {
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        v_popup_bg.setVisibility(View.GONE);
    }
}
