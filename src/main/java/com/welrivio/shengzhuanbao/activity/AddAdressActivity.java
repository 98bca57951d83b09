/*
 * Screen for adding a new delivery address or editing an existing one, with the result sent back
 * to the caller. Four text watchers and the checkbox copy the form into fields, and the save
 * button is enabled only while all six address values are non-blank. The city picker fills in
 * province, city and district. Saving checks the input, then NetWorkTask posts the fields as JSON
 * on a background thread. parseResult either returns the response to the caller, or sends the user
 * to log in and resubmits once login returns RESULT_OK.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.TApiAddressListBean;
import com.welrivio.shengzhuanbao.util.ByteUtil;
import com.welrivio.shengzhuanbao.util.Log;
import com.google.gson.JsonObject;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;

import java.io.Serializable;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONObject;

/**
 * Callers open this screen by this path and may pass "data" (the address to edit) and "isEdit".
 */
@Route(path = "/app/AddAdressActivity")
public class AddAdressActivity extends MainOtherBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {
    private static final String TAG = "AddAdressActivity";
    /**
     * Request code for the login screen, so that onActivityResult can tell this login apart and
     * resend the request.
     */
    private static final int LOGIN_FOR_COMMIT_INFO = 31;
    private TextView cityInfo;
    private TextView saveAddress;
    private EditText userNameEditText;
    private EditText userPhoneEditText;
    private EditText detailAddressEditText;
    private CheckBox cbIsCommonAddress;
    /**
     * Non-null while a request is in flight, which makes startNetWork ignore further taps;
     * onPostExecute clears it.
     */
    private NetWorkTask netWorkTask;
    /**
     * province, city and district are set only by the picker or by the edit-mode prefill, never by
     * typing.
     */
    private String province;
    private String city;
    private String district;
    private String userName;
    private String userPhone;
    private String detailAddress;
    /**
     * Sent as status "1" for a default address and "0" otherwise.
     */
    private boolean isDefaultAddress;
    @Autowired(name = "data")
    Serializable data;
    @Autowired(name = "isEdit")
    boolean isEditAddress;
    /**
     * Server id of the address being edited; sent only in edit mode.
     */
    private int id;

    @Override
    protected int initLayout() {
        return R.layout.activity_add_adress;
    }

    @Override
    protected void initViews() {
        cityInfo = (TextView) findViewById(R.id.city_info);
        saveAddress = (TextView) findViewById(R.id.save_address);
        userNameEditText = (EditText) findViewById(R.id.et_name);
        userPhoneEditText = (EditText) findViewById(R.id.et_phone);
        detailAddressEditText = (EditText) findViewById(R.id.detail_address);
        cbIsCommonAddress = (CheckBox) findViewById(R.id.cb_is_common_address);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListeners();
        setStatusBarColor();
        initProgressDialog();
        initData();
    }

    private void setListeners() {
        cityInfo.setOnClickListener(this);
        saveAddress.setOnClickListener(this);
        cityInfo.addTextChangedListener(this);
        cbIsCommonAddress.setOnCheckedChangeListener(this);
        userNameEditText.addTextChangedListener(this);
        userPhoneEditText.addTextChangedListener(this);
        detailAddressEditText.addTextChangedListener(this);
    }

    private void initData() {
        // Starts disabled; afterTextChanged enables it once every required value is present.
        saveAddress.setEnabled(false);
        if (isEditAddress) {
            if (data != null && data instanceof TApiAddressListBean) {
                TApiAddressListBean addressListBean = (TApiAddressListBean) data;
                id = addressListBean.getId();
                // setText triggers afterTextChanged, which fills userName
                userNameEditText.setText(addressListBean.getName());
                // Puts the cursor after the prefilled name.
                userNameEditText.setSelection(userName.length());
                userPhoneEditText.setText(addressListBean.getPhone());
                detailAddressEditText.setText(addressListBean.getAddress());
                // Only the exact status "1" checks the box; any other value, including null,
                // leaves it unchecked.
                isDefaultAddress = TextUtils.equals(addressListBean.getStatus(), "1");
                cbIsCommonAddress.setChecked(isDefaultAddress);
                // These three are assigned after the text fields, so the earlier afterTextChanged
                // calls still see them blank and keep save disabled. The cityInfo.setText below
                // fires afterTextChanged again with all six values set, for example "Guangdong
                // Shenzhen   Nanshan", and that call enables save.
                city = addressListBean.getCity();
                district = addressListBean.getPlace();
                province = addressListBean.getProvince();
                cityInfo.setText(province + "  " + city + "   " + district);
            }
        }
        setTopTitie(isEditAddress ? R.string.edit_address : R.string.add_adress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_info:
                hideKeyboard();
                showSelectCityInfo();
                break;
            case R.id.save_address:
                saveAddress();
                break;
        }
    }

    public void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void showSelectCityInfo() {
        final JDCityPicker cityPicker = new JDCityPicker();
        JDCityConfig cityConfig = new JDCityConfig.Builder().build();
        // Province, city and district mode, so onSelected receives all three beans.
        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean selectProvince, CityBean selectCity, DistrictBean selectDistrict) {
                city = selectCity.getName();
                district = selectDistrict.getName();
                province = selectProvince.getName();
                // cityInfo is a watched view, so this text change re-runs afterTextChanged and
                // updates the save button.
                cityInfo.setText(province + "  " + city + "   " + district);
            }

            @Override
            public void onCancel() {
            }
        });
        //显示
        cityPicker.showCityPicker();
    }

    private void saveAddress() {
        // The checks run in this order, so only the first missing value is reported. Unlike the
        // button check they use isEmpty, not trim.
        if (TextUtils.isEmpty(userName)) {
            showToast(R.string.please_input_receiver_name);
            return;
        }
        if (TextUtils.isEmpty(userPhone)) {
            showToast(R.string.please_input_receiver_phone);
            return;
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            showToast(R.string.please_select_receiver_city);
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            showToast(R.string.please_input_receiver_detail_address);
            return;
        }
        // The phone format is checked only after every field is present.
        if (ByteUtil.isMatchPhoneNumber(userPhone)) {
            // doInBackground ignores the argument; it reads the activity's fields instead.
            startNetWork("");
        } else {
            showToast(R.string.phone_format_error);
        }
    }

    private void startNetWork(String... params) {
        // While a task is running this call does nothing, so repeated taps cannot send duplicate
        // requests.
        if (netWorkTask == null) {
            netWorkTask = new NetWorkTask();
            netWorkTask.execute(params);
        }
    }

    private class NetWorkTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // Field values are read on the background thread when the task runs, not when save was
            // tapped.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("province", province);
            jsonObject.addProperty("city", city);
            jsonObject.addProperty("place", district);
            jsonObject.addProperty("name", userName);
            jsonObject.addProperty("phone", userPhone);
            jsonObject.addProperty("address", detailAddress);
            jsonObject.addProperty("accessToken", getAccessToken());
            jsonObject.addProperty("status", isDefaultAddress ? "1" : "0");
            // When adding, id is sent as an empty string; when editing, the stored id is sent as
            // text.
            jsonObject.addProperty("id", isEditAddress ? String.valueOf(id) : "");
            return doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/addAddress", jsonObject);
        }

        @Override
        protected void onPostExecute(String result) {
            // Clearing the task first allows a later startNetWork, such as the resend after login.
            netWorkTask = null;
            hideDialog();
            parseResult(result);
        }
    }

    private void parseResult(String result) {
        Log.i(TAG, "result is: " + result);
        // An empty result means no usable response. It is reported as a connectivity problem only
        // when the network is actually down.
        if (TextUtils.isEmpty(result)) {
            if (!isNetWorkEnable()) {
                showToast(R.string.net_work_is_not_avaliable);
            } else {
                showErrorInfo();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String resultCode = jsonObject.optString("code");
                if (isRequestOk(resultCode)) {
                    showToast(isEditAddress ? R.string.edit_success : R.string.add_success);
                    Intent intent = new Intent();
                    // The caller receives the raw response string under "data".
                    intent.putExtra("data", result);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (isLoginCode(resultCode)) {
                        // After login returns RESULT_OK, onActivityResult resends the same form
                        // values.
                        startLogin(LOGIN_FOR_COMMIT_INFO);
                    } else {
                        showToast(jsonObject.optString("msg"));
                    }
                }
            } catch (Exception e) {
                // Malformed JSON is reported to the user as a general add or edit failure.
                e.printStackTrace();
                showErrorInfo();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other request code, or a cancelled login, leaves the form as it is for the user to
        // retry.
        if (requestCode == LOGIN_FOR_COMMIT_INFO && resultCode == RESULT_OK) {
            startNetWork("");
        }
    }

    private void showErrorInfo() {
        showToast(isEditAddress ? R.string.edit_address_failed : R.string.add_address_failed);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only records the choice; the checkbox does not affect whether save is enabled.
        isDefaultAddress = isChecked;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // One handler serves all four watched views, so it re-reads every field no matter which
        // one changed.
        userName = userNameEditText.getText().toString();
        userPhone = userPhoneEditText.getText().toString();
        detailAddress = detailAddressEditText.getText().toString();
        // Null, empty or whitespace-only text all count as empty; for example "  " leaves the
        // button disabled.
        boolean isCityEmpty = TextUtils.isEmpty(city) || city.trim().length() == 0;
        boolean isDistrictEmpty = TextUtils.isEmpty(district) || district.trim().length() == 0;
        boolean isUserNameEmpty = TextUtils.isEmpty(userName) || userName.trim().length() == 0;
        boolean isProvinceEmpty = TextUtils.isEmpty(province) || province.trim().length() == 0;
        boolean isUserPhoneEmpty = TextUtils.isEmpty(userPhone) || userPhone.trim().length() == 0;
        boolean isDetailEmpty = TextUtils.isEmpty(detailAddress) || detailAddress.trim().length() == 0;
        // Save is enabled only when none of the six values is blank.
        if (!(isUserNameEmpty || isUserPhoneEmpty || isDetailEmpty || isProvinceEmpty || isCityEmpty || isDistrictEmpty)) {
            saveAddress.setEnabled(true);
            saveAddress.setTextColor(resources.getColor(R.color.white));
            saveAddress.setBackgroundResource(R.drawable.save_address_btn_enable_background);
        } else {
            saveAddress.setEnabled(false);
            saveAddress.setTextColor(resources.getColor(R.color.color_999999));
            saveAddress.setBackgroundResource(R.drawable.save_address_btn_unenbale_background);
        }
    }
}
