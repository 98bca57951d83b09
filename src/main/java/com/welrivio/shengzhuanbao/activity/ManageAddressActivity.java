/*
 * Lists the user's saved addresses and lets them return one to the caller, add or edit an address
 * in another screen, delete one after a confirm dialog, or mark one as the default. All server
 * calls go through one NetWorkTask, started by startNetWork. The task's first parameter picks the
 * endpoint, and the same value later routes the reply to one of three parse methods. Each
 * successful reply carries the full list, so the adapter is rebuilt from it every time. When the
 * server asks for a login, onActivityResult replays the pending action with the address id kept in
 * a field.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.UserAddressAdapter;
import com.welrivio.shengzhuanbao.data.TApiAddressListBean;
import com.welrivio.shengzhuanbao.data.UserAddressItem;
import com.welrivio.shengzhuanbao.inter.AddressItemOnClick;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.view.TDialogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;

import java.util.List;

@Route(path = "/app/ManageAddressActivity")
public class ManageAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AddressItemOnClick, OnBindViewListener {
    private static final String TAG = "ManageAddressActivity";
    /**
     * Local operation codes passed as the task's first parameter; they choose the endpoint in
     * doInBackground and the parser in onPostExecute, and are not added to the request body.
     */
    private static final String TYPE_LOAD_INFO = "2";
    private static final String TYPE_DELETE_INFO = "3";
    private static final String TYPE_SET_DEFAULT_ADDRESS = "5";
    /**
     * Request codes for onActivityResult; the LOGIN_FOR_* values tell which action to resend once
     * the user has logged in.
     */
    private static final int REQUEST_FOR_ADD_ADDRESS = 0x24;
    private static final int REQUEST_FOR_EDIT_ADDRESS = 0x25;
    private static final int LOGIN_FOR_SET_DEFAULT = 0x2c;
    private static final int LOGIN_FOR_DELETE_ADDRESS = 0x2d;
    private static final int LOGIN_FOR_LOAD_ADDRESS = 0x2e;
    private ListView addressListView;
    private List<TApiAddressListBean> addressList;
    private UserAddressAdapter userAddressAdapter;
    /**
     * Non-null exactly while a request is running; startNetWork uses it to allow one request at a
     * time, and onPostExecute clears it.
     */
    private NetWorkTask netWorkTask;
    /**
     * Confirm dialog for the current delete, rebuilt on each showDeleteConfirmDialog call.
     */
    private TDialog tDialog;
    /**
     * Address picked for deletion; kept so both the confirm button and a post-login retry send the
     * same id.
     */
    private TApiAddressListBean addressListBean;
    /**
     * Id of the address last asked to become default, as a string, so onActivityResult can resend
     * it after a login.
     */
    private String itemId;

    @Override
    protected void initViews() {
        addressListView = (ListView) findViewById(R.id.address_list);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();
        initProgressDialog();
        setListeners();
        setTopTitie(R.string.manage_address);
    }

    private void setListeners() {
        addressListView.setOnItemClickListener(this);
        findViewById(R.id.add_new_address).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次回到该界面时都重新加载地址列表
        startNetWork(TYPE_LOAD_INFO);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_new_address:
                // Because the add screen is opened for a result, onActivityResult's last branch
                // reloads the list when it returns.
                ARouter.getInstance().build("/app/AddAdressActivity").navigation(ManageAddressActivity.this, REQUEST_FOR_ADD_ADDRESS, new InterceptCallback());
                break;
            // Cancel and delete both just close the dialog; only confirm sends the delete, and the
            // dialog stays open until parseDeleteResult sees success.
            case R.id.cancel:
            case R.id.delete:
                tDialog.dismiss();
                break;
            case R.id.confirm:
                startNetWork(TYPE_DELETE_INFO, String.valueOf(addressListBean.getId()));
                break;
        }
    }

    /**
     * A call made while another request is running is dropped, so for example tapping set-default
     * during a list load does nothing. params[0] is an operation code and params[1], where needed,
     * is the address id.
     */
    private void startNetWork(String... params) {
        if (netWorkTask == null) {
            netWorkTask = new NetWorkTask();
            netWorkTask.execute(params);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.i(TAG, "onItemClick");
        // addressList stays null until a load succeeds; the tapped address goes back to the caller
        // under the key address and the screen closes.
        if (addressList != null) {
            Intent intent = new Intent();
            intent.putExtra("address", addressList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onEidt(TApiAddressListBean address) {
        Log.i(TAG, "onEidt");
        ARouter.getInstance().build("/app/AddAdressActivity")
                .withBoolean("isEdit", true)
                .withSerializable("data", address)
                .navigation(ManageAddressActivity.this, REQUEST_FOR_EDIT_ADDRESS, new InterceptCallback());
    }

    @Override
    public void onDelete(TApiAddressListBean address) {
        Log.i(TAG, "onDelete");
        this.addressListBean = address;
        showDeleteConfirmDialog();
    }

    @Override
    public void setDefaultAddress(TApiAddressListBean address) {
        Log.i(TAG, "setDefaultAddress");
        // Stored before the status check because onActivityResult reads this field when it replays
        // the request after a login.
        this.itemId = "" + address.getId();
        //只有当状态是非默认地址的时候在向服务器端动态设置为默认地址，当已经是默认地址时不需要再向服务器端发送请求。
        if (!TextUtils.equals(address.getStatus(), "1")) {
            startNetWork(TYPE_SET_DEFAULT_ADDRESS, itemId);
        }
    }

    @Override
    public void bindView(BindViewHolder holder) {
        // Sends all three dialog buttons to onClick, which tells them apart by view id.
        holder.getView(R.id.confirm).setOnClickListener(this);
        holder.getView(R.id.cancel).setOnClickListener(this);
        holder.getView(R.id.delete).setOnClickListener(this);
    }

    private void parseSetDefaultAddressResult(String result) {
        // An empty reply means the request failed; the toast blames the network only when
        // isNetWorkEnable reports it unavailable.
        if (TextUtils.isEmpty(result)) {
            showToast(isNetWorkEnable() ? R.string.set_default_address_failed : R.string.net_work_is_not_avaliable);
        } else {
            UserAddressItem userAddressItem = parseAnswer(result, UserAddressItem.class);
            if (userAddressItem != null) {
                String code = userAddressItem.getCode();
                if (isRequestOk(code)) {
                    // The reply holds the whole updated list, so a new adapter replaces the old
                    // one instead of the old list being changed in place.
                    addressList = userAddressItem.getTApiAddressList();
                    userAddressAdapter = new UserAddressAdapter(this, addressList, this);
                    addressListView.setAdapter(userAddressAdapter);
                    showToast(R.string.set_success);
                } else if (isLoginCode(code)) {
                    // Marks set-default as the action to retry; onActivityResult resends it with
                    // itemId after a successful login.
                    startLogin(LOGIN_FOR_SET_DEFAULT);
                } else {
                    showToast(userAddressItem.getMsg());
                }
            } else {
                showToast(R.string.set_default_address_failed);
            }
        }
    }

    private void parseDeleteResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showToast(isNetWorkEnable() ? R.string.delete_fail : R.string.net_work_is_not_avaliable);
        } else {
            UserAddressItem userAddressItem = parseAnswer(result, UserAddressItem.class);
            if (userAddressItem != null) {
                String code = userAddressItem.getCode();
                if (isRequestOk(code)) {
                    addressList = userAddressItem.getTApiAddressList();
                    userAddressAdapter = new UserAddressAdapter(this, addressList, this);
                    addressListView.setAdapter(userAddressAdapter);
                    showToast(R.string.delete_success);
                    // Only a successful delete closes the dialog; after a server error it stays
                    // open, so the user can confirm again or cancel.
                    tDialog.dismiss();
                } else if (isLoginCode(code)) {
                    startLogin(LOGIN_FOR_DELETE_ADDRESS);
                } else {
                    showToast(userAddressItem.getMsg());
                }
            } else {
                showToast(R.string.delete_fail);
            }

        }
    }

    private void parseLoadInfoResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showToast(isNetWorkEnable() ? R.string.load_info_error : R.string.net_work_is_not_avaliable);
        } else {
            // Parses with Gson directly and catches a syntax error here, while the other two
            // parsers use parseAnswer; a reply that parses to null shows nothing.
            Gson gson = new Gson();
            UserAddressItem userAddressItem;
            try {
                userAddressItem = gson.fromJson(result, UserAddressItem.class);
            } catch (JsonSyntaxException e) {
                showToast(R.string.load_info_error);
                return;
            }
            if (userAddressItem != null) {
                String code = userAddressItem.getCode();
                if (isRequestOk(code)) {
                    addressList = userAddressItem.getTApiAddressList();
                    userAddressAdapter = new UserAddressAdapter(this, addressList, this);
                    addressListView.setAdapter(userAddressAdapter);
                } else if (isLoginCode(code)) {
                    startLogin(LOGIN_FOR_LOAD_ADDRESS);
                } else {
                    showToast(userAddressItem.getMsg());
                }
            }

        }
    }


    private void showDeleteConfirmDialog() {
        // Registering this activity as the bind listener lets bindView attach the button handlers
        // to the dialog's views.
        TDialog.Builder builder = TDialogUtil.createBuilder(this, R.layout.delete_address_confirm_layout, true, Gravity.CENTER);
        builder.setOnBindViewListener(this);
        tDialog = builder.create();
        tDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Android calls this before onResume, so the request started here runs and onResume's
        // reload is dropped by startNetWork's guard. A declined list login closes the screen. Any
        // other result reloads the list, including a return from the add or edit screen and a
        // declined set-default or delete login.
        if (resultCode == RESULT_OK && requestCode == LOGIN_FOR_LOAD_ADDRESS) {
            startNetWork(TYPE_LOAD_INFO);
        } else if (resultCode == RESULT_OK && requestCode == LOGIN_FOR_SET_DEFAULT) {
            startNetWork(TYPE_SET_DEFAULT_ADDRESS, itemId);
        } else if (resultCode == RESULT_OK && requestCode == LOGIN_FOR_DELETE_ADDRESS) {
            startNetWork(TYPE_DELETE_INFO, String.valueOf(addressListBean.getId()));
        } else if (requestCode == LOGIN_FOR_LOAD_ADDRESS) {
            // login refused: no addresses to show, and a reload would only ask for the login again
            finish();
        } else {
            startNetWork(TYPE_LOAD_INFO);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_user_receiver_adress;
    }

    /**
     * 负责处理网络请求的异步任务类
     */
    private class NetWorkTask extends AsyncTask<String, Void, String> {
        /**
         * Set on the worker thread in doInBackground and read in onPostExecute; AsyncTask orders
         * these calls, so the main thread sees the value.
         */
        private String type;

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // An unknown code falls through to a null return, and onPostExecute then matches it to
            // no parser.
            type = params[0];
            JsonObject postDataObject = new JsonObject();
            postDataObject.addProperty("accessToken", getAccessToken());
            if (TYPE_LOAD_INFO.equals(type)) {
                postDataObject.addProperty("status", "0");
                return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/appUserAddresses", postDataObject);
            } else if (TYPE_DELETE_INFO.equals(type)) {
                postDataObject.addProperty("id", params[1]);
                return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/delAddressDetail", postDataObject);
            } else if (TYPE_SET_DEFAULT_ADDRESS.equals(type)) {
                postDataObject.addProperty("id", params[1]);
                return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/setCommonlyUsedAddress", postDataObject);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            hideDialog();
            // Cleared before parsing, so a parser or a later login retry can start the next
            // request.
            netWorkTask = null;
            Log.i(TAG, "result is: " + result);
            if (TYPE_LOAD_INFO.equals(type)) {
                parseLoadInfoResult(result);
            } else if (TYPE_DELETE_INFO.equals(type)) {
                parseDeleteResult(result);
            } else if (TYPE_SET_DEFAULT_ADDRESS.equals(type)) {
                parseSetDefaultAddressResult(result);
            }
        }
    }
}
