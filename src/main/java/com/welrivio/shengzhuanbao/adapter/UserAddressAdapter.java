/*
 * Lists a user's saved addresses with edit, delete and set-default controls, passing each tap to
 * an AddressItemOnClick callback. getView recycles rows through a ViewHold tag and shows the name,
 * the phone as returned by LocalTextUtil.dealPhoneNumber, and the joined address. It styles the
 * default marker from the status field. Each control carries the row's TApiAddressListBean as its
 * tag and uses the adapter as its listener, so onClick gets both the record and the control from
 * the view alone and branches on the view's id.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.TApiAddressListBean;
import com.welrivio.shengzhuanbao.inter.AddressItemOnClick;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;

import java.util.List;

public class UserAddressAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Taken from the context once in the constructor and used for the colour lookups in getView.
     */
    private Resources resources;
    private List<TApiAddressListBean> addressList;
    /**
     * Rewritten on every getView call; clicks do not use it and read the view's tag instead.
     */
    private TApiAddressListBean addressItem;
    private AddressItemOnClick addressItemOnClick;

    public UserAddressAdapter(Context context, List<TApiAddressListBean> addressList, AddressItemOnClick addressItemOnClick) {
        this.context = context;
        this.addressList = addressList;
        resources = context.getResources();
        this.addressItemOnClick = addressItemOnClick;
    }

    @Override
    public int getCount() {
        return addressList == null ? 0 : addressList.size();
    }

    @Override
    public Object getItem(int position) {
        // Only this method and getCount guard against a null list; getView relies on getCount
        // being 0 so that it is not called then.
        return addressList == null ? null : addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.user_address_item, null);
            viewHold = new ViewHold();
            viewHold.name = (TextView) convertView.findViewById(R.id.name);
            viewHold.phone = (TextView) convertView.findViewById(R.id.phone);
            viewHold.address = (TextView) convertView.findViewById(R.id.address);
            viewHold.editAddress = (LinearLayout) convertView.findViewById(R.id.edit_address);
            viewHold.deleteAddress = (LinearLayout) convertView.findViewById(R.id.delete_address);
            viewHold.defaultStatusImage = (ImageView) convertView.findViewById(R.id.default_address_status);
            viewHold.defaultStatusText = (TextView) convertView.findViewById(R.id.default_address_text);
            viewHold.defaultStatusLayout = (LinearLayout) convertView.findViewById(R.id.default_status_layout);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        addressItem = addressList.get(position);
        if (addressItem != null) {
            viewHold.name.setText(addressItem.getName());
            viewHold.phone.setText(LocalTextUtil.dealPhoneNumber(addressItem.getPhone()));
            // Province, city, place and detail are joined in that order with no separator, and
            // StringBuilder appends a null part as the text "null".
            StringBuilder builder = new StringBuilder();
            builder.append(addressItem.getProvince());
            builder.append(addressItem.getCity());
            builder.append(addressItem.getPlace());
            builder.append(addressItem.getAddress());
            viewHold.address.setText(builder.toString());
            // Tags are rewritten on each bind so a recycled row's controls report the address now
            // shown, not an earlier one.
            viewHold.editAddress.setTag(addressItem);
            viewHold.editAddress.setOnClickListener(this);
            viewHold.deleteAddress.setTag(addressItem);
            viewHold.deleteAddress.setOnClickListener(this);
            viewHold.defaultStatusLayout.setTag(addressItem);
            viewHold.defaultStatusLayout.setOnClickListener(this);
            // Status "1" marks the default address with the checked icon and color_ff3f2b text.
            // Any other value, null included, gets the unchecked icon and color_999999 text, so
            // every bind sets all three views.
            if (TextUtils.equals(addressItem.getStatus(), "1")) {
                viewHold.defaultStatusImage.setImageResource(R.mipmap.checked);
                viewHold.defaultStatusText.setText(R.string.already_set_default_address);
                viewHold.defaultStatusText.setTextColor(resources.getColor(R.color.color_ff3f2b));
            } else {
                viewHold.defaultStatusImage.setImageResource(R.mipmap.uncheck);
                viewHold.defaultStatusText.setText(R.string.set_default_address);
                viewHold.defaultStatusText.setTextColor(resources.getColor(R.color.color_999999));
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        TApiAddressListBean addressInfo = (TApiAddressListBean) v.getTag();
        // Taps on a view without an address tag, or with no callback set, are ignored.
        if (addressInfo != null && addressItemOnClick != null) {
            // All three controls share this listener, so the id tells which one was tapped; any
            // other id matches no case and does nothing.
            switch (v.getId()) {
                case R.id.edit_address:
                    addressItemOnClick.onEidt(addressInfo);
                    break;
                case R.id.delete_address:
                    addressItemOnClick.onDelete(addressInfo);
                    break;
                case R.id.default_status_layout:
                    addressItemOnClick.setDefaultAddress(addressInfo);
                    break;
            }
        }
    }

    private static class ViewHold {
        private TextView name;
        private TextView phone;
        private TextView address;
        private ImageView defaultStatusImage;
        private TextView defaultStatusText;
        private LinearLayout editAddress;
        private LinearLayout deleteAddress;
        private LinearLayout defaultStatusLayout;
    }
}
