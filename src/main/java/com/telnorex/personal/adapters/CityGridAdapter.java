/*
 * Shows each Area as a city button in an item_city grid cell. A tap is reported to the Handler
 * given at construction as a message with what 0 and the tapped Area as obj.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telnorex.personal.beans.result.Area;
import com.example.android_wanzun.R;

import java.util.List;

public class CityGridAdapter extends BaseAdapter<Area> {

    /**
     * Receives the selection messages, so it must be non-null by the time a button is tapped.
     */
    private Handler handler;

    public CityGridAdapter(Context context,
                           List<Area> list,Handler handler) {
        super(context, list);
        this.handler = handler;
    }

    @Override
    public int getContentView() {
        return R.layout.item_city;
    }

    @Override
    public void onInitView(View view, int position) {
        Area area = getList().get(position);
        setText(R.id.btn_city, area.getArea());
        setOnClickListener(R.id.btn_city, position, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read from the button's tag, not the enclosing position, so the tag
                // must hold that row's Integer position.
                int position = (Integer) v.getTag();
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = getList().get(position);
                handler.sendMessage(msg);
            }
        });
    }
}
