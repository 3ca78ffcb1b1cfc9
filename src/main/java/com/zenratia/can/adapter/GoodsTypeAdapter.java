/*
 * Feeds a grid with one TextView cell for each GoodsType, showing its name. Tapping a cell first
 * stores that type as the checked item, then passes the tap to the single listener set by
 * setOnClickListener. The listener can then read the chosen type through getCheckItem.
 */
package com.zenratia.can.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.bean.GoodsType;

import java.util.List;

/**
 * The cells of the goods-type grid. A tap on a cell makes its type the checked item, then calls
 * the listener.
 */
public class GoodsTypeAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<GoodsType> mTypes;
    /**
     * Null until the first tap. No method here resets it.
     */
    private GoodsType mCheckItem;
    private View.OnClickListener mOnClickListener;

    public GoodsTypeAdapter(Context context, List<GoodsType> types) {
        mContext = context;
        mTypes = types;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public GoodsType getCheckItem() {
        return mCheckItem;
    }

    @Override
    public int getCount() {
        return mTypes == null ? 0 : mTypes.size();
    }

    @Override
    public GoodsType getItem(int position) {
        return mTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled or inflated view is cast to TextView, so the grid_item_goods_type root must
        // be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.grid_item_goods_type, parent, false));
        final GoodsType item = getItem(position);
        view.setText(item.getName());
        // A new listener is set on every bind, so a recycled cell reports the item it shows now,
        // not the one it first held.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckItem = item;
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
        return view;
    }
}
